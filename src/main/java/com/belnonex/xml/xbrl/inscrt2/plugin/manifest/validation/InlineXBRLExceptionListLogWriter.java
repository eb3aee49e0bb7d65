/*
 * Turns the validation results for one tested document, held in an InlineXBRLExceptionList, into
 * four report forms: plain text, CSV, HTML and one sheet of an XMLSS workbook. The file-based
 * writeTo methods build the whole report as one String, then write it to a file under baseDir
 * whose name comes from LOG_FILE_BODY_INLINE. The writer-based methods write the same String to
 * the caller's stream. Every formatter lists errors first and then warnings, one section per
 * category name in the order the list's name enumeration gives. Each exception becomes one line
 * through concatUserMessageAndDefaultMessage, which is inherited from AbstractLogWriter. The sysid
 * and the list are set once in the constructor and are only read after that.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.manifest.validation;

import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.service.util.report.CSVUtils;
import com.belnonex.xml.xbrl.service.util.report.HTMLFrameInfo;
import com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler;
import com.belnonex.xml.xbrl.service.validation.util.AbstractLogWriter;
import com.belnonex.xml.xbrl.service.validation.util.XMLSSUtils;
import com.belnonex.xml.xbrl.util.message.ExceptionMessageMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.List;

/**
 * Inline XBRL 例外情報生成ユーティリティクラス<br>
 * インラインXBRL例外情報を指定のフォーマットでフォーマットする<br>
 *
 *
 */
public class InlineXBRLExceptionListLogWriter extends AbstractLogWriter implements ReportCreationEventHandler {

	/**
	 * システム標準の改行コード
	 */
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * Base name shared by the text, CSV and HTML outputs, so the files are inline.txt, inline.csv
	 * and inline.html in the given directory.
	 */
	private static final String LOG_FILE_BODY_INLINE = "inline";

	private static final String LOG_NAME_INLINE = "inline";
	/**
	 * Label under which the HTML page is registered with the frame info in writeToHTML.
	 */
	private static final String REPORT_TITLE_INLINE = "inline";

	/**
	 * テスト対象SYSID
	 */
	private String testedSysid;

	/**
	 * Inline XBRL validation 例外情報
	 */
	private InlineXBRLExceptionList inlineExceptionList;

	/**
	 * コンストラクタ
	 * @param testedSysid
	 * @param inlineExceptionList
	 * @param mapper
	 */
	public InlineXBRLExceptionListLogWriter(String testedSysid, InlineXBRLExceptionList inlineExceptionList, ExceptionMessageMapper mapper) {
		super(mapper);
		this.testedSysid = testedSysid;
		this.inlineExceptionList = inlineExceptionList;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler#writeToText(java.lang.String)
	 */
	@Override
	public void writeToText(String baseDir) throws IOException {
		File outputTo=new File( baseDir , LOG_FILE_BODY_INLINE+".txt");
		// Goes through output, which opens the file without append, so a report left by an earlier
		// run is replaced rather than extended.
		output( formatExceptionListToText(), outputTo );
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler#writeToText(java.io.OutputStreamWriter)
	 */
	@Override
	public void writeToText(OutputStreamWriter out) throws IOException {
		// Only writes the report text; this method neither flushes nor closes the writer, so the
		// caller must do both.
		out.write(formatExceptionListToText());
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler#writeToCSV(java.lang.String)
	 */
	@Override
	public void writeToCSV(String baseDir) throws IOException {
		File outputTo=new File( baseDir , LOG_FILE_BODY_INLINE+".csv" );
		output( formatExceptionListToCSV(), outputTo );
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler#writeToCSV(java.io.OutputStreamWriter)
	 */
	@Override
	public void writeToCSV(OutputStreamWriter out) throws IOException {
		out.write(formatExceptionListToCSV());
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler#writeToHTML(java.lang.String, com.belnonex.xml.xbrl.service.util.report.HTMLFrameInfo)
	 */
	@Override
	public void writeToHTML(String baseDir, HTMLFrameInfo frameInfo) throws IOException {
		String logFileName=LOG_FILE_BODY_INLINE+".html";
		// The page is registered under its bare file name, not the full path, so the frame links
		// to inline.html relative to baseDir. Registration happens before the file is written.
		frameInfo.addPage( REPORT_TITLE_INLINE , logFileName );
		File outputTo=new File( baseDir , logFileName );
		//ここでレポートファイルが作成される
		output( formatExceptionListToHTML(), outputTo );
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler#writeToXMLSS(com.belnonex.xml.xbrl.report.xmlss.model.Workbook)
	 */
	@Override
	public void writeToXMLSS(Workbook workbook) {
		// Each call adds a new worksheet named inlineXBRL, so calling this twice on one workbook
		// gives two sheets with the same name.
		formatExceptionListToWorkBook( workbook );
	}

	/**
	 * String をファイルに出力する
	 * @param toWrite
	 * @param outputTo
	 * @throws IOException 
	 */
	public void output( String toWrite , File outputTo ) throws IOException {
		// Only the FileOutputStream constructor can throw here. PrintWriter does not throw
		// IOException on write; it records the error internally instead. Characters are encoded
		// with the platform default charset.
		PrintWriter p=new PrintWriter( new FileOutputStream(outputTo) );
		p.write(toWrite);
		p.flush();
		p.close();
	}
	
	/**
	 * 例外情報をHTMLフォーマットに変換します。<br>
	 * @return 例外情報の文字列
	 */
	private String formatExceptionListToHTML() {
		// The page is built by String concatenation in this order: title, main heading, document
		// name, error count, error sections, warning count, warning sections.
		String html;
		int i,cnt;

		html="<html>"+LINE_SEPARATOR;
		html=html+"<header>"+LINE_SEPARATOR;
		// The sysid is escaped wherever it reaches the markup; see escapeHTML for how a null value
		// is handled.
		html=html+"<title>"+"Inline XBRL Validation Result - "+escapeHTML(testedSysid)+"</title>"+LINE_SEPARATOR;
		html=html+"</header>"+LINE_SEPARATOR;
		html=html+"<body>"+LINE_SEPARATOR;

		int errorCount;
		List errorList;
		InlineXBRLException inlineException;


		// エラー情報

		// エラー件数を取得
		errorCount = inlineExceptionList.getErrorCount();

		html=html+"<h1>Inline XBRL Validation Result</h1>";
		html=html+LINE_SEPARATOR;

		//ドキュメント名のタイトルを追加
		html=html+"<h3>Document: "+escapeHTML(testedSysid)+"</h3>";
		html=html+LINE_SEPARATOR;

		//ErrorカウントのHTML
		html=html+"<h2>Error  Count="+errorCount+"</h2>";
		html=html+LINE_SEPARATOR;

		String tmpStr;
		boolean toggle;
		// A category whose list lookup returns null produces no heading and no table at all, but
		// it is still counted in whatever getErrorCount reports.
		for(Enumeration errorNames=inlineExceptionList.getErrorNames();errorNames.hasMoreElements();){
			String errName=(String)errorNames.nextElement();
			errorList=inlineExceptionList.getErrors(errName);

			//エラーが存在しない場合は表示しない
			if(errorList!=null){
				//個別エラーの件名と合計数のHTML作成
				html=html+"<h3>"+escapeHTML(errName)+"   count="+errorList.size()+"</h3>";
				html=html+LINE_SEPARATOR;

				// Each category gets its own table, and toggle is reset for each one, so every
				// table starts on a shaded row.
				html=html+"<center><table width='80%'>"+LINE_SEPARATOR;//テーブル幅を80%に指定

				// 行の色分けはテーブルごとに先頭から始める
				toggle=false;
				// リスト内のエラーを文字列に連結
				for (i = 0; i < errorList.size(); i++) {

					inlineException = (InlineXBRLException) errorList.get(i);
					// 奇数行
					toggle=!toggle;
					// toggle flips before it is tested, so rows 1, 3, 5 get #e0e0ff and rows 2, 4
					// get white.
					if (toggle) {
						html=html+"<tr><td bgcolor='#e0e0ff'>";
					}
					else {
						html=html+"<tr><td bgcolor='#FFFFFF'>";
					}

					tmpStr = getUserMessage( inlineException );
					if (tmpStr.length() > 0) {
						tmpStr = tmpStr + " (details) ";
					}
					tmpStr=concatUserMessageAndDefaultMessage( inlineException , inlineException.getMessage() );

					// The message is escaped so that characters such as < or & in it show as text
					// and cannot break the table markup.
					html=html+escapeHTML(tmpStr)+"</td></tr>"+LINE_SEPARATOR;
				}
				html=html+"</table></center>"+LINE_SEPARATOR;
			}
		}

		// 警告の件名を追加
		// 警告件数を取得
		cnt = inlineExceptionList.getWarningCount();

		html=html+"<h2>Warning  Count="+cnt+"</h2>";
		html=html+LINE_SEPARATOR;

		for(Enumeration warnEnum=inlineExceptionList.getWarningNames();warnEnum.hasMoreElements();){
			String warnName=(String)warnEnum.nextElement();
			List warnList=inlineExceptionList.getWarnings(warnName);

			//警告が存在しない場合は表示しない
			if(warnList!=null){
				//個別警告の件名と合計数のHTML作成
				html=html+"<h3>"+escapeHTML(warnName)+"   count="+warnList.size()+"</h3>";
				html=html+LINE_SEPARATOR;

				html=html+"<center><table width='80%'>"+LINE_SEPARATOR;//テーブル幅を80%に指定

				// 行の色分けはテーブルごとに先頭から始める
				toggle=false;
				// リスト内の警告を文字列に連結
				for (i = 0; i < warnList.size(); i++) {

					inlineException = (InlineXBRLException) warnList.get(i);
					// 奇数行
					toggle=!toggle;
					if (toggle) {
						html=html+"<tr><td bgcolor='#e0e0ff'>";
					}
					else {
						html=html+"<tr><td bgcolor='#FFFFFF'>";
					}

					// Warnings go straight to the combined message, with no getUserMessage step.
					tmpStr = concatUserMessageAndDefaultMessage( inlineException , inlineException.getMessage() );

					html=html+escapeHTML(tmpStr)+"</td></tr>"+LINE_SEPARATOR;
				}
				html=html+"</table></center>"+LINE_SEPARATOR;
			}
		}


		html=html+"</body>"+LINE_SEPARATOR;
		html=html+"</html>";

		return html;
	}

	/**
	 * 文字列を HTML のテキストとして出力できる形に変換します。
	 * @param s 変換対象の文字列
	 * @return 変換後の文字列
	 */
	static String escapeHTML(String s) {
		// String.valueOf turns a null argument into the text "null", so escaping never throws and
		// a missing sysid shows as the word null.
		String str = String.valueOf(s);
		// The length is only an initial capacity. The builder grows when entities make the result
		// longer, e.g. "a&b" (3 chars) becomes "a&amp;b" (7).
		StringBuilder b = new StringBuilder(str.length());
		for (int k = 0; k < str.length(); k++) {
			char c = str.charAt(k);
			// Five characters are replaced by entities and all others pass through unchanged. For
			// example, <a href='x'> becomes &lt;a href=&#39;x&#39;&gt;.
			switch (c) {
			case '&': b.append("&amp;"); break;
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '"': b.append("&quot;"); break;
			case '\'': b.append("&#39;"); break;
			default: b.append(c);
			}
		}
		return b.toString();
	}

	/**
	 * 例外情報をテキストフォーマットに変換します。
	 * @return 例外情報の文字列
	 */
	private String formatExceptionListToText() {

		int i, cnt;

		// Plain-text layout: a count line framed by lines of = for each kind, then for each
		// category a dashed banner holding the name and its count, then one indented "    - " line
		// per exception. Every line ends with LINE_SEPARATOR.
		String sb = "";

		int errorCount;
		List errorList;

		InlineXBRLException inlineException;
		//個別エラーの内容を挿入
		String tmpStr;


		// エラーカウントを表示
		errorCount = inlineExceptionList.getErrorCount();
		sb=sb+"================================================================"+LINE_SEPARATOR;
		sb=sb+"Error Count="+errorCount+LINE_SEPARATOR;
		sb=sb+"================================================================"+LINE_SEPARATOR;

		//エラー文字列を表示
		for(Enumeration errEnum=inlineExceptionList.getErrorNames();errEnum.hasMoreElements();){
			String errName = (String)errEnum.nextElement();
			errorList=inlineExceptionList.getErrors(errName);

			//エラーが存在しない場合は表示しない
			if(errorList!=null){
				//個別エラーの内容を挿入
				// リスト内のエラーを文字列に連結
				sb=sb+"  ----------------------------------------------------"+LINE_SEPARATOR;
				// Category names are written as they are, with no escaping, because the output is
				// plain text.
				sb=sb+"  "+errName+"   count="+errorList.size()+LINE_SEPARATOR;
				sb=sb+"  ----------------------------------------------------"+LINE_SEPARATOR;

				for (i = 0; i < errorList.size(); i++) {

					inlineException = (InlineXBRLException) errorList.get(i);
					tmpStr = concatUserMessageAndDefaultMessage( inlineException , inlineException.getMessage() );

					sb=sb+"    - "+tmpStr+LINE_SEPARATOR;
				}
			}
		}

		// 警告カウントを表示
		cnt = inlineExceptionList.getWarningCount();
		sb=sb+"================================================================"+LINE_SEPARATOR;
		sb=sb+"Warning Count="+cnt+LINE_SEPARATOR;
		sb=sb+"================================================================"+LINE_SEPARATOR;

		//警告文字列を表示
		for(Enumeration warnEnum=inlineExceptionList.getWarningNames();warnEnum.hasMoreElements();){
			String warnName = (String)warnEnum.nextElement();
			List warnList=inlineExceptionList.getWarnings(warnName);

			if(warnList!=null){
				//個別警告の内容を挿入
				// リスト内の警告を文字列に連結
				sb=sb+"  ----------------------------------------------------"+LINE_SEPARATOR;
				sb=sb+"  "+warnName+"   count="+warnList.size()+LINE_SEPARATOR;
				sb=sb+"  ----------------------------------------------------"+LINE_SEPARATOR;

				for (i = 0; i < warnList.size(); i++) {

					inlineException = (InlineXBRLException) warnList.get(i);
					tmpStr = concatUserMessageAndDefaultMessage( inlineException , inlineException.getMessage() );

					sb=sb+"    - "+tmpStr+LINE_SEPARATOR;
				}
			}
		}

		return sb;
	}

	/**
	 * 例外情報をCSVフォーマットに変換します。
	 * @return 例外情報の文字列
	 */
	private String formatExceptionListToCSV() {
		// The CSV has no header row. Each exception gives one row with three cells: the kind
		// ("error" or "warning"), the category name and the combined message. Errors come before
		// warnings. If both lists are empty the result is "", so writeToCSV then creates an empty
		// file.
		String sb = "";
		int i;
		List errorList;
		InlineXBRLException inlineException;
		//個別エラーの内容を挿入
		String tmpStr;
		String[] cellArray;
		for(Enumeration errorNames=inlineExceptionList.getErrorNames();errorNames.hasMoreElements();){
			String errorName=(String)errorNames.nextElement();
			errorList = inlineExceptionList.getErrors(errorName);
			if(errorList!=null){
				for (i = 0; i < errorList.size(); i++) {
					inlineException = (InlineXBRLException) errorList.get(i);
					tmpStr = concatUserMessageAndDefaultMessage( inlineException , inlineException.getMessage() );
					cellArray = new String[] { "error", errorName , tmpStr };
					// CSVUtils.escapeCSVLine quotes the cells as needed and is given
					// LINE_SEPARATOR as the line ending, so a message containing commas or quotes
					// still fills exactly one cell.
					sb=sb+CSVUtils.escapeCSVLine( cellArray , LINE_SEPARATOR );
				}
			}
		}

		for(Enumeration warnEnum=inlineExceptionList.getWarningNames();warnEnum.hasMoreElements();){
			String warnName=(String)warnEnum.nextElement();
			List warnList=inlineExceptionList.getWarnings(warnName);

			if(warnList!=null){
				// リスト内の警告を文字列に連結
				for (i = 0; i < warnList.size(); i++) {
					inlineException = (InlineXBRLException) warnList.get(i);
					tmpStr = concatUserMessageAndDefaultMessage( inlineException , inlineException.getMessage() );
					cellArray = new String[] { "warning", warnName , tmpStr };
					sb=sb+CSVUtils.escapeCSVLine( cellArray , LINE_SEPARATOR );
				}
			}
		}
		return sb;
	}

	/**
	 * 例外情報をEXCELフォーマットに変換し、ワークブックに追加します。
	 * @param workbook 出力先のワークブック
	 */
	private void formatExceptionListToWorkBook( Workbook workbook ) {

		int i;
		List errorList;
		InlineXBRLException inlineException;
		String tmpStr;

		// The sheet is added to the workbook before any row is written, and all later rows go into
		// this sheet's table.
		Worksheet worksheet = new Worksheet();
		worksheet.setName("inlineXBRL");
		workbook.getWorksheets().add(worksheet);

		Table table = worksheet.getTable();

		table.setDefaultRowHeight(null);

		// The single-column layout is set before the first line is added, and every later row is
		// one cell wide.
		XMLSSUtils.putSingleColumnSheetColumnInfo(table);

		// Sheet order: title, document subtitle, the red "Error Details" and count pair, then per
		// category a section top (name) and bottom (count) followed by its detail rows, then one
		// blank row, the orange warning pair and the warning sections.
		XMLSSUtils.putSingleColumnLine( XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_TITLE , "Inline XBRL Validation Result Details" ,table );

		tmpStr="Document: "+testedSysid;
		XMLSSUtils.putSingleColumnLine( XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SUB_TITLE , tmpStr ,table );

		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_TOP_TITLE, "Error Details" ,table );
		tmpStr="Count="+inlineExceptionList.getErrorCount();//エラー件数を挿入
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_BOTTOM_TITLE, tmpStr ,table );


		//エラー文字列を表示
		Style style;
		for(Enumeration errEnum=inlineExceptionList.getErrorNames();errEnum.hasMoreElements();){
			String errName = (String)errEnum.nextElement();
			errorList=inlineExceptionList.getErrors(errName);

			//エラーが存在しない場合は表示しない
			if(errorList!=null){
				//個別エラーの内容を挿入
				// リスト内のエラーを文字列に連結

				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP,errName ,table );
				// The count here is the size of this category's list, while the count under "Error
				// Details" comes from getErrorCount.
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM, "count=" + errorList.size() ,table );
				// 行のスタイルはセクションごとに奇数行から始める
				style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
				for (i = 0; i < errorList.size(); i++) {
					inlineException = (InlineXBRLException) errorList.get(i);
					tmpStr = concatUserMessageAndDefaultMessage( inlineException , inlineException.getMessage() );
					XMLSSUtils.putSingleColumnLine( style , tmpStr , table );

					// Rows alternate ODD, EVEN, ODD, starting from ODD in each section. Comparing
					// with == works because style only ever holds one of these two constants.
					if (style == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD) {
						style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
					} else {
						style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
					}
				}
			}
		}

		// 警告カウントを表示
		XMLSSUtils.addEmptyLines(table, 1);
		// The warning block is built the same way as the error block, with an orange banner
		// instead of a red one; the blank row just above keeps the two blocks apart.
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_TOP_TITLE, "Warning Details" ,table );
		tmpStr = "Count=" + inlineExceptionList.getWarningCount();
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_BOTTOM_TITLE, tmpStr ,table );

		//警告文字列を表示
		for(Enumeration warnEnum=inlineExceptionList.getWarningNames();warnEnum.hasMoreElements();){
			String warnName = (String)warnEnum.nextElement();
			List warnList=inlineExceptionList.getWarnings(warnName);

			if(warnList!=null){
				//個別警告の内容を挿入
				// リスト内の警告を文字列に連結
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP,warnName ,table );
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM, "count=" + warnList.size() ,table );

				// 行のスタイルはセクションごとに奇数行から始める
				style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
				for (i = 0; i < warnList.size(); i++) {
					inlineException = (InlineXBRLException) warnList.get(i);
					tmpStr = concatUserMessageAndDefaultMessage( inlineException , inlineException.getMessage() );
					XMLSSUtils.putSingleColumnLine(style, tmpStr ,table );
					// Same alternation as for errors, reset to ODD at the start of each warning
					// section.
					if (style == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD) {
						style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
					} else {
						style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
					}
				}
			}
		}

	}
}
