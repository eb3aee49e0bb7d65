/*
 * Formats the errors and warnings held in a ManifestExceptionList for one validated document as
 * plain text, CSV, HTML or a spreadsheet worksheet. Each public writeTo method builds the whole
 * output in memory with a private format method. It then writes that output to a file named
 * "manifest" with the matching extension through output, writes it to a writer the caller
 * supplies, or appends rows to a Workbook. All four formats walk the data in the same order: error
 * group names first, then warning group names, with each group listing its exceptions in list
 * order and each message built by concatUserMessageAndDefaultMessage. The system ID and the
 * exception list are set once at construction and only read afterwards.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.manifest.validation;

import com.belnonex.xml.xbrl.manifest.processor.ManifestProcessorException;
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
 *  マニフェストファイルの検証結果の出力を行うクラスです。
 */

public class ManifestExceptionListLogWriter extends AbstractLogWriter implements ReportCreationEventHandler{

	/*
	 * 改行コード
	 */
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * ログファイルの本体名称(マニフェストファイル)
	 */
	private static final String LOG_FILE_BODY_MANIFEST
		= "manifest";

	/**
	 * レポートのタイトル(マニフェストファイル)
	 */
	private static final String REPORT_TITLE_MANIFEST
		= "manifest";

	/*
	 * 検証対象ファイルのsystemID
	 */
	private String testedSysid;

	/*
	 *	検証結果をマニフェストファイルごとにまとめたクラスのインスタンス
	 */
	private ManifestExceptionList manifestExceptionList;

	/**
	 * コンストラクタ
	 * @param testedSysid 検証対象ファイルのsystemID
	 * @param manifestExceptionList ManifestExceptionList
	 * @param mapper ExceptionMessageMapper
	 */
	public ManifestExceptionListLogWriter(String testedSysid
		,ManifestExceptionList manifestExceptionList
		,ExceptionMessageMapper mapper) {
		// The mapper goes to AbstractLogWriter, which is where the message helpers used by every
		// formatter come from, since this class does not define them.
		super(mapper);
		// The system ID is shown as the document label in the HTML title and heading and in the
		// worksheet subtitle, but not in the text or CSV output.
		this.testedSysid = testedSysid;
	    this.manifestExceptionList = manifestExceptionList;

	}

	/*
	 * テキストログを出力します
	 */
	public void writeToText(String outputDir)
		throws IOException {
		// The file is always named manifest.txt inside outputDir, so a second call with the same
		// directory overwrites the earlier log.
		File file
			= new File(outputDir,	LOG_FILE_BODY_MANIFEST + ".txt");
		output(formatExceptionListToText(), file);
	}

	/*
	 * テキストログを出力します。
	 */
	public void writeToText(OutputStreamWriter writer)
		throws IOException {
		// This method only writes; it neither flushes nor closes the writer, so the caller owns
		// the stream and must flush it before the text is sure to reach its target.
		writer.write(formatExceptionListToText());
	}


	/*
	 * CSVログ出力 -
	 */
	public void writeToCSV(String outputDir)
		throws IOException {
		File file
			= new File(outputDir, LOG_FILE_BODY_MANIFEST + ".csv");
		// Like the text variant, this overwrites manifest.csv in outputDir on each call.
		output(formatExceptionListToCSV(), file);
	}

	/*
	 * CSVログ出力 -
	 */
	public void writeToCSV(OutputStreamWriter writer)
		throws IOException {
		// As with the text overload, flushing and closing are left to the caller.
		writer.write(formatExceptionListToCSV());
	}

	/*
	 * HTMLログ出力
	 */
	public void writeToHTML(String outputDir, HTMLFrameInfo info)
		throws IOException {
		String htmlFileName = LOG_FILE_BODY_MANIFEST + ".html";
		// The page is registered with the frame info before the file is written, so the page is
		// already listed even if output then throws an IOException.
		info.addPage(REPORT_TITLE_MANIFEST, htmlFileName);

		File file = new File(outputDir, htmlFileName);
		output(formatExceptionListToHTML(), file);

	}

	/*
	 * XMLスプレッドシート出力 ---
	 */
	public void writeToXMLSS(Workbook workbook) {
		// Rather than returning anything, this adds a new "Manifest" worksheet to the given
		// workbook, so calling it twice adds two sheets with the same name.
		formatExceptionListToWorkBook(workbook);
	}

	public void output(String str
			, File file)
			throws IOException {

			// PrintWriter over a bare FileOutputStream encodes with the platform default charset,
			// so non-ASCII messages depend on the JVM's default encoding.
			PrintWriter writer = new PrintWriter(new FileOutputStream(file));
			writer.write(str);
			writer.flush();
			writer.close();
	}

	/*
	 * テキストログをHTMLフォーマットに変換します。
	 */
	private String formatExceptionListToHTML() {
		// The page is built by repeated string concatenation, so the whole HTML document is held
		// in memory before output writes it.
		String formattedStr = "";
		formattedStr += "<html>" + LINE_SEPARATOR;
		formattedStr += "<header>" + LINE_SEPARATOR;
		formattedStr += "<title>";
		// The system ID passes through the escapeHTML helper before being placed in the title, and
		// again in the heading below.
		formattedStr += "Manifest Validation Result - " + InlineXBRLExceptionListLogWriter.escapeHTML(testedSysid);
		formattedStr += "</title>" + LINE_SEPARATOR;
		formattedStr += "</header>" + LINE_SEPARATOR;
		formattedStr += "<body>" + LINE_SEPARATOR;

		//--------------------------------------------
		// Error
		//--------------------------------------------
		String str;
		// The header count comes from getErrorCount on the list, not from summing the group sizes
		// printed below.
		int errCount = manifestExceptionList.getErrorCount();
		formattedStr += "<h1>Manifest Validation Result</h1>" + LINE_SEPARATOR;
		formattedStr += "<h3>Document: " + InlineXBRLExceptionListLogWriter.escapeHTML(testedSysid) + "</h3>" + LINE_SEPARATOR;
		formattedStr += "<h2>Error  Count=" + errCount + "</h2>" + LINE_SEPARATOR;

		List<ManifestProcessorException> errors;
		// Each name is a group key, and getErrors(name) supplies that group's exceptions.
		Enumeration<String> name = manifestExceptionList.getErrorNames();

		while(name.hasMoreElements()){
			str = (name.nextElement());

			// The cast is unchecked, so no element type is verified here; a non-exception element
			// would fail only at errors.get(i).
			errors = (List<ManifestProcessorException>) manifestExceptionList.getErrors(str);
			// A group whose list is null is skipped entirely, with no heading or table.
			if(errors!=null) {

				formattedStr += "<h3>" + str + "   count=" + errors.size() + "</h3>" + LINE_SEPARATOR;
				formattedStr += "<center><table width='80%'>" + LINE_SEPARATOR;
				boolean bdRow = false;

				for (int i=0; i<errors.size(); i++) {
					ManifestProcessorException e = errors.get(i);
					// The flag flips before each row, so the first row is shaded: for three
					// exceptions the rows are #e0e0ff, #FFFFFF, #e0e0ff, and the pattern restarts
					// for each group.
					bdRow = (bdRow) ? false : true;

					if(bdRow==true){
						str = "<tr><td bgcolor='#e0e0ff'>";
					} else{
						str = "<tr><td bgcolor='#FFFFFF'>";
					}
					String userMes = getUserMessage(e);
					if(userMes.length() > 0){
						userMes += " (details) ";
					}
					// Each cell holds the combined user and default message passed through
					// escapeHTML, one table row per exception.
					formattedStr += str + InlineXBRLExceptionListLogWriter.escapeHTML(concatUserMessageAndDefaultMessage(e, e.getMessage())) + "</td></tr>" + LINE_SEPARATOR;
				}

				formattedStr += "</table></center>" + LINE_SEPARATOR;
			}
		}

		//--------------------------------------------
		// Warning
		//--------------------------------------------
		int warnCount = manifestExceptionList.getWarningCount();
		// The warning section repeats the error layout, with the count taken from getWarningCount.
		formattedStr += "<h2>Warning  Count=" + warnCount + "</h2>" + LINE_SEPARATOR;

		List<ManifestProcessorException> warnings;
		Enumeration<String> name2 = manifestExceptionList.getWarningNames();

		while(name2.hasMoreElements()){
			str = (name2.nextElement());

			// Null warning lists are skipped, as with errors.
			warnings = (List<ManifestProcessorException>) manifestExceptionList.getWarnings(str);
			if(warnings!=null) {
				formattedStr += "<h3>" + str + "   count=" + warnings.size() + "</h3>" + LINE_SEPARATOR;
				formattedStr += "<center><table width='80%'>" + LINE_SEPARATOR;

				boolean bdRow = false;
				for (int i=0; i<warnings.size(); i++) {
					ManifestProcessorException e = warnings.get(i);
					// The shading restarts with #e0e0ff for the first warning of every group.
					bdRow = (bdRow) ? false : true;

					if(bdRow==true){
						str = "<tr><td bgcolor='#e0e0ff'>";
					} else{
						str = "<tr><td bgcolor='#FFFFFF'>";
					}

					formattedStr += str + InlineXBRLExceptionListLogWriter.escapeHTML(concatUserMessageAndDefaultMessage(e, e.getMessage())) + "</td></tr>" + LINE_SEPARATOR;
				}

				formattedStr += "</table></center>" + LINE_SEPARATOR;
			}
		}
		formattedStr += "</body>" + LINE_SEPARATOR;
		formattedStr += "</html>";

		return formattedStr;
	}

	/*
	 * テキストログをテキスト形式に変換します。
	 */
	private String formatExceptionListToText() {
		// The text layout uses "=" rules around the overall counts, "-" rules around each group
		// header, and a "    - " prefix for each exception message.
		String formattedStr = "";

		String str;

		//--------------------------------------------
		// Error
		//--------------------------------------------
		int errCount = manifestExceptionList.getErrorCount();
		formattedStr += "================================================================" + LINE_SEPARATOR;
		// The overall count comes from the list, and each group line below shows its own list
		// size.
		formattedStr += "Error Count=" + errCount + LINE_SEPARATOR;
		formattedStr += "================================================================" + LINE_SEPARATOR;

		List<ManifestProcessorException> errors;
		Enumeration<String> name = manifestExceptionList.getErrorNames();

		while(name.hasMoreElements()){
			str = (name.nextElement());

			errors = (List<ManifestProcessorException>) manifestExceptionList.getErrors(str);
			// Null groups produce no header lines at all.
			if(errors!=null) {
				formattedStr += "  ----------------------------------------------------" + LINE_SEPARATOR;
				formattedStr += "  " + str + "   count=" + errors.size() + LINE_SEPARATOR;
				formattedStr += "  ----------------------------------------------------" + LINE_SEPARATOR;

				for (int i=0; i<errors.size(); i++) {
					ManifestProcessorException e = errors.get(i);
					formattedStr += "    - " + concatUserMessageAndDefaultMessage(e, e.getMessage()) + LINE_SEPARATOR;
				}
			}
		}

		//--------------------------------------------
		// Warning
		//--------------------------------------------
		int warnCount = manifestExceptionList.getWarningCount();
		// Warnings follow the errors in the same layout, so a reader finds both totals by looking
		// for the "=" rules.
		formattedStr += "================================================================" + LINE_SEPARATOR;
		formattedStr += "Warning Count=" + warnCount + LINE_SEPARATOR;
		formattedStr += "================================================================" + LINE_SEPARATOR;

		List<ManifestProcessorException> warnings;
		Enumeration<String> name2 = manifestExceptionList.getWarningNames();

		while(name2.hasMoreElements()){
			str = (name2.nextElement());

			warnings = (List<ManifestProcessorException>) manifestExceptionList.getWarnings(str);
			if(warnings!=null) {

				formattedStr += "  ----------------------------------------------------" + LINE_SEPARATOR;
				formattedStr += "  " + str + "   count=" + warnings.size() + LINE_SEPARATOR;
				formattedStr += "  ----------------------------------------------------" + LINE_SEPARATOR;

				for (int i=0; i<warnings.size(); i++) {
					ManifestProcessorException e = warnings.get(i);
					formattedStr += "    - " + concatUserMessageAndDefaultMessage(e, e.getMessage()) + LINE_SEPARATOR;
				}
			}
		}

		return formattedStr;
	}


	/*
	 * テキストログをCSV形式に変換します。
	 */
	private String formatExceptionListToCSV() {
		// The CSV has no header row and no counts, and it is empty when there are no groups.
		String formattedStr = "";
		String str;
		//--------------------------------------------
		// Error
		//--------------------------------------------

		List<ManifestProcessorException> errors;
		Enumeration<String> name = manifestExceptionList.getErrorNames();

		while(name.hasMoreElements()){
			str = (name.nextElement());

			errors = (List<ManifestProcessorException>) manifestExceptionList.getErrors(str);
			if(errors!=null) {
				for (int i=0; i<errors.size(); i++) {
					ManifestProcessorException e = errors.get(i);
					// Each error becomes one CSV line with three fields: the literal "error", the
					// group name, and the combined message. CSVUtils.escapeCSVLine builds the line
					// and ends it with LINE_SEPARATOR.
					formattedStr += CSVUtils.escapeCSVLine(new String[]{ "error", str, concatUserMessageAndDefaultMessage(e, e.getMessage())}, LINE_SEPARATOR);
				}
			}
		}

		//--------------------------------------------
		// Warning
		//--------------------------------------------
		List<ManifestProcessorException> warnings;
		Enumeration<String> name2 = manifestExceptionList.getWarningNames();

		while(name2.hasMoreElements()){
			str = (name2.nextElement());

			warnings = (List<ManifestProcessorException>) manifestExceptionList.getWarnings(str);
			if(warnings!=null) {
				for (int i=0; i<warnings.size(); i++) {
					ManifestProcessorException e = warnings.get(i);
					// Warnings use the same three-field layout with the literal "warning", so one
					// file can be filtered by its first column.
					formattedStr += CSVUtils.escapeCSVLine(new String[]{ "warning", str, concatUserMessageAndDefaultMessage(e, e.getMessage())}, LINE_SEPARATOR);
				}
			}
		}

		return formattedStr;
	}


	/*
	 * WorkBookフォーマットに変換します。
	 */
	private void formatExceptionListToWorkBook(Workbook workbook) {

		String str;

		// A fresh worksheet is created and added to the workbook before rows are written, so the
		// rows land in that sheet's table.
		Worksheet worksheet = new Worksheet();
		worksheet.setName("Manifest");
		workbook.getWorksheets().add(worksheet);
		Table table = worksheet.getTable();
		// The default row height is cleared to null on the table.
		table.setDefaultRowHeight(null);

		// カラム情報設定
		XMLSSUtils.putSingleColumnSheetColumnInfo(table);

		//--------------------------------------------
		// タイトル
		//--------------------------------------------
		XMLSSUtils.putSingleColumnLine(
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_TITLE, "Manifest Validation Result Details", table);
		// Here the system ID is written as is, with no HTML escaping, because the target is a
		// spreadsheet cell.
		str = "Document: " + testedSysid;
		XMLSSUtils.putSingleColumnLine(
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SUB_TITLE, str, table);

		//--------------------------------------------
		// Error
		//--------------------------------------------
		XMLSSUtils.putSingleColumnLine(
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_TOP_TITLE, "Error Details", table);
		// The red title pair shows the overall error count from the list.
		str = "Count=" + manifestExceptionList.getErrorCount();
		XMLSSUtils.putSingleColumnLine(
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_BOTTOM_TITLE, str, table);

		List<ManifestProcessorException> errors;
		Style tableRowStyle;
		Enumeration<String> name = manifestExceptionList.getErrorNames();

		while(name.hasMoreElements()){
			str = (name.nextElement());

			errors = (List<ManifestProcessorException>) manifestExceptionList.getErrors(str);
			// Each non-null group gets a two-row section header: the group name, then its size.
			if(errors!=null) {
				XMLSSUtils.putSingleColumnLine(
						XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP, str, table);
				str = "count=" + errors.size();
				XMLSSUtils.putSingleColumnLine(
						XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM, str, table);

				// The row style is reset to ODD at each group, so every group's first message uses
				// ODD and the rows then alternate ODD, EVEN, ODD.
				tableRowStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
				for (int i=0; i<errors.size(); i++) {
					ManifestProcessorException e = errors.get(i);
					XMLSSUtils.putSingleColumnLine(
							tableRowStyle, concatUserMessageAndDefaultMessage(e, e.getMessage()), table);
			        // The comparison is by identity, which works because both choices are the same
			        // shared XMLSSUtils style constants.
			        if(tableRowStyle==XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD){
			        	tableRowStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
			        } else{
			        	tableRowStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
			        }
				}
			}
		}

		//--------------------------------------------
		// Warning
		//--------------------------------------------
		XMLSSUtils.addEmptyLines(table, 1);
		// One empty row is inserted before the orange warning title to separate it from the error
		// rows.
		XMLSSUtils.putSingleColumnLine(
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_TOP_TITLE, "Warning Details", table);
		str = "Count=" + manifestExceptionList.getWarningCount();
		XMLSSUtils.putSingleColumnLine(
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_BOTTOM_TITLE, str, table);



		List<ManifestProcessorException> warnings;
		Enumeration<String> name2 = manifestExceptionList.getWarningNames();

		while(name2.hasMoreElements()){
			str = (name2.nextElement());

			warnings = (List<ManifestProcessorException>) manifestExceptionList.getWarnings(str);
			if(warnings!=null) {
				// Warning groups repeat the error section layout, and null lists are skipped.
				XMLSSUtils.putSingleColumnLine(
						XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP, str, table);
				str = "count=" + warnings.size();
				XMLSSUtils.putSingleColumnLine(
						XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM, str, table);

				// As with errors, alternation starts from ODD again for every warning group.
				tableRowStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
				for (int i=0; i<warnings.size(); i++) {
					ManifestProcessorException e = warnings.get(i);
					XMLSSUtils.putSingleColumnLine(
							tableRowStyle, concatUserMessageAndDefaultMessage(e, e.getMessage()), table);
					if(tableRowStyle==XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD){
						tableRowStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
					} else{
						tableRowStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
					}
				}
			}
		}
	}

}
