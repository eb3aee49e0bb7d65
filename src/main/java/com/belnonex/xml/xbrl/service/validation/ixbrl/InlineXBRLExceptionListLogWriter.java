/*
 * Renders the errors and warnings held in an InlineXBRLExceptionList as plain text, CSV, HTML or a
 * spreadsheet worksheet. Each format walks errors first, then warnings. Within each group it goes
 * through code names in the sorted order returned by getErrorNames and getWarningNames, then
 * through each name's exceptions in the order they were added. Every entry's line comes from
 * concatUserMessageAndDefaultMessage, which is inherited from AbstractLogWriter and uses the
 * mapper passed to the constructor. The file-based writers build the whole report as one String
 * and hand it to output, which writes it to a fixed file name in the given directory.
 */
package com.belnonex.xml.xbrl.service.validation.ixbrl;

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
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.message.ExceptionMessageMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.List;

/**
 * Inline XBRL バリデータのエラー／警告をテキスト、CSV、HTML、XMLSSへ出力するクラス。<br>
 *
 */
public class InlineXBRLExceptionListLogWriter extends AbstractLogWriter implements ReportCreationEventHandler {

	/**
	 * Platform line separator used between every emitted line in the text, CSV and HTML forms.
	 */
	private static final String lineSeparator = System.getProperty("line.separator");

	/**
	 * Inline XBRLドキュメントのファイルパス。
	 */
	private String[] documentPaths;

	/**
	 * Inline XBRL 検証で検出されたエラー／警告のリスト。
	 */
	private InlineXBRLExceptionList exceptionList;

	/**
	 * Both arrays are kept by reference, not copied. toHtml and fillWorksheet read
	 * documentPaths[0], so they need at least one path.
	 */
	public InlineXBRLExceptionListLogWriter(String[] pDocumentPaths, InlineXBRLExceptionList pExceptionList, ExceptionMessageMapper exceptionMessageMapper) {
		super(exceptionMessageMapper);
		this.documentPaths = pDocumentPaths;
		this.exceptionList = pExceptionList;
	}

	/**
	 * Inline XBRL バリデータのエラー／警告をテキストへ出力する。<br>
	 * 出力ファイル名は inline.txt に決め打ちする。
	 *
	 * @param outputPath 出力先ディレクトリパス
	 * @throws IOException 入出力例外が発生した場合
	 */
	public void writeToText(String outputPath) throws IOException {
		// Output goes to outputPath/inline.txt, and an existing file of that name is overwritten.
		File outputFile = new File(outputPath, "inline.txt");
		output(this.toText(), outputFile);
	}

	/**
	 * Inline XBRL バリデータのエラー／警告を指定したテキスト出力ストリームへ出力する。<br>
	 *
	 * @param writer テキスト出力ストリーム
	 * @throws IOException 入出力例外が発生した場合
	 */
	public void writeToText(OutputStreamWriter writer) throws IOException {
		writer.write(this.toText());
	}

	/**
	 * Inline XBRL バリデータのエラー／警告をCSVへ出力する。<br>
	 * 出力ファイル名は inline.csv に決め打ちする。
	 *
	 * @param outputPath CSV 出力先ディレクトリパス
	 * @throws IOException 入出力例外が発生した場合
	 */
	public void writeToCSV(String outputPath) throws IOException {
		File outputFile = new File(outputPath, "inline.csv");
		output(this.toCsv(), outputFile);
	}

	/**
	 * Inline XBRL バリデータのエラー／警告を指定された CSV 出力ストリームへ出力する。<br>
	 *
	 * @param writer テキスト出力ストリーム
	 * @throws IOException 入出力例外が発生した場合
	 */
	public void writeToCSV(OutputStreamWriter writer) throws IOException {
		writer.write(this.toCsv());
	}

	/**
	 * Inline XBRL バリデータのエラー／警告をHTMLへ出力する。<br>
	 *
	 * @param outputPath 検証結果レポート出力先ディレクトリパス
	 * @param info ページを登録するHTMLフレーム情報
	 * @throws IOException 入出力例外が発生した場合
	 */
	public void writeToHTML(String outputPath, HTMLFrameInfo info) throws IOException {
		String filename = "inline.html";
		// The page is registered under "inline" before the file is written, so info lists it even
		// if writing later throws.
		info.addPage("inline", filename);
		File outputFile = new File(outputPath, filename);
		this.output(this.toHtml(), outputFile);
	}

	/**
	 * Inline XBRL バリデータのエラー／警告をXMLSSのワークシートとして追加する
	 *
	 * @param book 出力先book
	 */
	public void writeToXMLSS(Workbook book) {
		this.fillWorksheet(book);
	}

	/**
	 * 文字列をファイルへ出力する。
	 *
	 * @param content 出力する文字列
	 * @param outputFile 出力先エラーログファイル
	 * @throws IOException 出力ファイルオープンエラーが発生した場合
	 */
	public void output(String content, File outputFile) throws IOException {
		// PrintWriter on a FileOutputStream encodes with the platform default charset. PrintWriter
		// swallows write errors, so only failing to open the file raises IOException here.
		PrintWriter out = new PrintWriter(new FileOutputStream(outputFile));
		out.write(content);
		out.flush();
		out.close();
	}

	/**
	 * リストのエラー／警告ログのHTML表現を返す。<br>
	 *
	 * @return エラー／警告ログのHTML表現
	 */
	private String toHtml() {
		// Built by repeated String concatenation, so the cost grows with the square of the output
		// size for large lists.
		String resultHtml = "";

		resultHtml += "<html>" + lineSeparator;
		resultHtml += "<header>" + lineSeparator;
		resultHtml += "<title>";
		resultHtml += "Inline XBRL Validation Result - " + escapeHtml(documentPaths[0]);
		// With several documents the title shows only the first path plus a count. For example,
		// three paths give "...a.xhtml(3files)".
		if (documentPaths.length > 1) {
			resultHtml += "(" + documentPaths.length + "files)";
		}
		resultHtml += "</title>" + lineSeparator;
		resultHtml += "</header>" + lineSeparator;
		resultHtml += "<body>" + lineSeparator;


		// Error Log
		int errorCount = exceptionList.getErrorCount();
		resultHtml += "<h1>Inline XBRL Validation Result</h1>" + lineSeparator;
		// Each path is escaped before joining, so the "<br>" separators stay live markup while
		// characters inside the paths do not.
		String[] escapedPaths = new String[documentPaths.length];
		for (int i = 0; i < documentPaths.length; i++)
		{
			escapedPaths[i] = escapeHtml(documentPaths[i]);
		}
		resultHtml += "<h3>Document: " + StringUtils.join(escapedPaths, "<br>") + "</h3>" + lineSeparator;
		resultHtml += "<h2>Error "
					 + " Count="
					 + errorCount + "</h2>"
					 + lineSeparator;

		Enumeration errorNames = exceptionList.getErrorNames();
		loopName: while (errorNames.hasMoreElements()){
			String name = (String)(errorNames.nextElement());
			List errorList = exceptionList.getErrors(name);

			if (errorList == null)
			{
				continue loopName;
			}

			// The code name is escaped too, because it may be a field name or a plain numeric
			// code.
			resultHtml += "<h3>" + escapeHtml(name) + "   count=" + errorList.size() + "</h3>" + lineSeparator;
			resultHtml += "<center><table width='80%'>" + lineSeparator;
			boolean oddNumber = false;

			loopError : for (int i = 0; i < errorList.size(); i++)
			{
				InlineXBRLException ixbrle = (InlineXBRLException)errorList.get(i);
				// The toggle flips before the test, so rows 1, 3, 5 get #e0e0ff and rows 2, 4 get
				// white.
				oddNumber = !oddNumber;

				if(oddNumber)
				{
					resultHtml += "<tr><td bgcolor='#e0e0ff'>";
				}
				else
				{
					resultHtml += "<tr><td bgcolor='#FFFFFF'>";
				}

				String userMessage = this.getUserMessage(ixbrle);
				if (0 < userMessage.length())
				{
					String rawmsg = userMessage + " (details) ";
				}

				// Escaping is applied to the combined message, so markup characters in user or
				// default messages show as text.
				resultHtml += escapeHtml(this.concatUserMessageAndDefaultMessage(ixbrle, ixbrle.getMessage()));
				resultHtml += "</td></tr>" + lineSeparator;
			}
			resultHtml += "</table></center>" + lineSeparator;
		}



		//Warning Log
		int warningCount = exceptionList.getWarningCount();
		// Warnings follow the same layout as errors: one heading per code name, then a table with
		// alternating row colours.
		resultHtml += "<h2>Warning "
					 + " Count="
					 + warningCount + "</h2>"
					 + lineSeparator;

		Enumeration warningNames = exceptionList.getWarningNames();
		loopName: while (warningNames.hasMoreElements())
		{
			String name = (String)(warningNames.nextElement());
			List warningList = exceptionList.getWarnings(name);

			if (warningList == null)
			{
				continue loopName;
			}

			resultHtml += "<h3>" + escapeHtml(name) + "   count=" + warningList.size() + "</h3>" + lineSeparator;
			resultHtml += "<center><table width='80%'>" + lineSeparator;
			boolean oddNumber = false;

			loopWarning : for (int i = 0; i < warningList.size(); i++)
			{
				InlineXBRLException ixbrle = (InlineXBRLException)warningList.get(i);
				oddNumber = !oddNumber;

				if(oddNumber)
				{
					resultHtml += "<tr><td bgcolor='#e0e0ff'>";
				}
				else
				{
					resultHtml += "<tr><td bgcolor='#FFFFFF'>";
				}

				resultHtml += escapeHtml(this.concatUserMessageAndDefaultMessage(ixbrle, ixbrle.getMessage()));
				resultHtml += "</td></tr>" + lineSeparator;
			}
			resultHtml += "</table></center>" + lineSeparator;
		}

		resultHtml += "</body>" + lineSeparator;
		resultHtml += "</html>";

		return resultHtml;
	}

	/**
	 * 文字列をHTMLテキストとして表示できるよう文字参照に置き換える。
	 *
	 * @param text 対象文字列
	 * @return 置き換え後の文字列
	 */
	private static String escapeHtml(String text) {
		// String.valueOf turns null into the text "null" instead of throwing. For example, a<b &
		// 'c' becomes a&lt;b &amp; &#39;c&#39;.
		String s = String.valueOf(text);
		// The initial capacity equals the input length. The buffer grows as needed when entities
		// are longer than the characters they replace.
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * リストのエラー／警告ログのテキスト表現を返す。<br>
	 */
	private String toText() {
		// Unlike toHtml, the text form writes names and messages as they are, with no escaping.
		String resultOfToText = "";

		int errorCount = exceptionList.getErrorCount();
		resultOfToText += "================================================================" + lineSeparator;
		resultOfToText += "Error Count=" + errorCount + lineSeparator;
		resultOfToText += "================================================================" + lineSeparator;

		Enumeration errorNames = exceptionList.getErrorNames();
		loopName: while (errorNames.hasMoreElements()){
			String name = (String)(errorNames.nextElement());
			List errorList = exceptionList.getErrors(name);

			if (errorList == null)
			{
				continue loopName;
			}

			resultOfToText += "  ----------------------------------------------------" + lineSeparator;
			// Section header per code name. For example, a name with 4 entries gives "  NAME
			// count=4".
			resultOfToText += "  " + name + "   count=" + errorList.size() + lineSeparator;
			resultOfToText += "  ----------------------------------------------------" + lineSeparator;

			loopError : for (int i = 0; i < errorList.size(); i++)
			{
				InlineXBRLException ixbrle = (InlineXBRLException)errorList.get(i);
				resultOfToText += "    - " + this.concatUserMessageAndDefaultMessage(ixbrle, ixbrle.getMessage()) + lineSeparator;
			}
		}

		int warningCount = exceptionList.getWarningCount();
		resultOfToText += "================================================================" + lineSeparator;
		resultOfToText += "Warning Count=" + warningCount + lineSeparator;
		resultOfToText += "================================================================" + lineSeparator;

		// Warnings are listed after all errors, each under its own name header.
		Enumeration warningNames = exceptionList.getWarningNames();
		loopName: while (warningNames.hasMoreElements()){
			String name = (String)(warningNames.nextElement());
			List warningList = exceptionList.getWarnings(name);

			if (warningList == null)
			{
				continue loopName;
			}

			resultOfToText += "  ----------------------------------------------------" + lineSeparator;
			resultOfToText += "  " + name + "   count=" + warningList.size() + lineSeparator;
			resultOfToText += "  ----------------------------------------------------" + lineSeparator;

			loopIO : for (int i = 0; i < warningList.size(); i++)
			{
				InlineXBRLException ixbrle = (InlineXBRLException)warningList.get(i);
				resultOfToText += "    - " + this.concatUserMessageAndDefaultMessage(ixbrle, ixbrle.getMessage()) + lineSeparator;
			}
		}
		return resultOfToText;
	}

	/**
	 * リストのエラー／警告ログのCSV表現を返す。<br>
	 */
	private String toCsv() {
		// The CSV has no header row and no counts. Each exception becomes one row of severity,
		// code name and message.
		String resultOfCsv = "";

		Enumeration errorNames = exceptionList.getErrorNames();
		loopName: while (errorNames.hasMoreElements()){
			String name = (String)(errorNames.nextElement());
			List errorList = exceptionList.getErrors(name);

			if (errorList == null)
			{
				continue loopName;
			}

			loopError : for (int i = 0; i < errorList.size(); i++)
			{
				InlineXBRLException ixbrle = (InlineXBRLException)errorList.get(i);
				String[] line = { "error", name, this.concatUserMessageAndDefaultMessage(ixbrle, ixbrle.getMessage()) };
				// CSVUtils.escapeCSVLine turns the three fields into one CSV record ending with
				// lineSeparator.
				resultOfCsv += CSVUtils.escapeCSVLine(line, lineSeparator);
			}
		}


		Enumeration warningNames = exceptionList.getWarningNames();
		loopName: while (warningNames.hasMoreElements()){
			String name = (String)(warningNames.nextElement());
			List warningList = exceptionList.getWarnings(name);

			if (warningList == null)
			{
				continue loopName;
			}

			loopIO : for (int i = 0; i < warningList.size(); i++)
			{
				InlineXBRLException ixbrle = (InlineXBRLException)warningList.get(i);
				// Warning rows use the same three-column layout, tagged "warning", so one file can
				// hold both groups.
				String[] line = { "warning", name, this.concatUserMessageAndDefaultMessage(ixbrle, ixbrle.getMessage()) };
				resultOfCsv += CSVUtils.escapeCSVLine(line, lineSeparator);
			}
		}

		return resultOfCsv;
	}

	/**
	 * Adds one single-column worksheet named "Inline XBRL" to the book. Its rows are a title, the
	 * document list, then error and warning blocks. Each block has a coloured two-row header with
	 * the total count, and per code name a two-row section header followed by alternating-style
	 * message rows.
	 */
	private void fillWorksheet(Workbook book)
	{
		Worksheet sheet = new Worksheet();
		sheet.setName("Inline XBRL");
		// The sheet is attached to the book before any rows are written, and rows are appended to
		// its table in call order.
		book.getWorksheets().add(sheet);

		// Error Log
		Table table = sheet.getTable();
		// A null default row height leaves row height unset on the table.
		table.setDefaultRowHeight(null);

		XMLSSUtils.putSingleColumnSheetColumnInfo(table);

		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_TITLE, "Inline XBRL Validation Result Details", table);
		String docInfo;
		if (documentPaths.length == 1)
		{
			docInfo = "Document: " + documentPaths[0];
		}
		else
		{
			// With several documents, "Document:" sits on its own line and each path follows on a
			// new line in the same cell. A single document stays on one line.
			docInfo = "Document: " + "\n" + StringUtils.join(documentPaths, "\n");
		}

		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SUB_TITLE, docInfo, table);
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_TOP_TITLE, "Error Details", table);

		// Red title rows carry the total error count from the list, not the sum of the listed
		// sections.
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_BOTTOM_TITLE, "Count=" + exceptionList.getErrorCount(), table);

		Enumeration errorNames = exceptionList.getErrorNames();
		loopOfErrorType: while (errorNames.hasMoreElements())
		{
			String name = (String)(errorNames.nextElement());
			List errorList = exceptionList.getErrors(name);

			if (errorList == null)
			{
				continue loopOfErrorType;
			}

			XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP, name, table);
			XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM, "count=" + errorList.size(), table);

			// The style restarts at ODD for every code name, so each section's first message row
			// always looks the same.
			Style style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
			loopError : for (int i = 0; i < errorList.size(); i++)
			{
				InlineXBRLException ixbrle = (InlineXBRLException)errorList.get(i);
				XMLSSUtils.putSingleColumnLine(style, this.concatUserMessageAndDefaultMessage(ixbrle, ixbrle.getMessage()), table);
				// Flips between the ODD and EVEN styles by reference comparison against the shared
				// constants.
				style = style == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD ? XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN : XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
			}
		}
		// One blank row separates the error block from the orange warning block.
		XMLSSUtils.addEmptyLines(table, 1);

		//Warning Log
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_TOP_TITLE, "Warning Details", table);

		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_BOTTOM_TITLE, "Count=" + exceptionList.getWarningCount(), table);

		Enumeration warningNames = exceptionList.getWarningNames();
		loopOfWarningType: while (warningNames.hasMoreElements()){
			String name = (String)(warningNames.nextElement());
			List warningList = exceptionList.getWarnings(name);

			if (warningList == null)
			{
				continue loopOfWarningType;
			}
			XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP, name, table);
			XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM, "count=" + warningList.size(), table);
			// The warning sections repeat the error layout and also restart the row style at ODD
			// for each code name.
			Style style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
			loopWarning : for (int i = 0; i < warningList.size(); i++)
			{
				InlineXBRLException ixbrle = (InlineXBRLException)warningList.get(i);
				XMLSSUtils.putSingleColumnLine(style, this.concatUserMessageAndDefaultMessage(ixbrle, ixbrle.getMessage()), table);
				style = style == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD ? XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN : XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
			}
		}
	}
}
