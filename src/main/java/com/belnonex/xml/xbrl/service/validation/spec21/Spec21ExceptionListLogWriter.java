/*
 * Renders the spec 2.1 validation result held in exceptionList as plain text, CSV, HTML or a sheet
 * in an XMLSS workbook, turning each recorded exception into text through the inherited
 * getCompositeMessage. Each text-based format is built in full as one string by a private builder.
 * The directory overloads then write that string to a fixed file name through output, while the
 * writer overloads hand it to the caller's writer. Text, CSV and HTML list errors, then warnings,
 * then information entries in list index order. The workbook sheet drops information entries and
 * splits warnings into two sections: calculation inconsistencies and the rest.
 */
package com.belnonex.xml.xbrl.service.validation.spec21;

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

/**
 * A writer class of spec21 validation result log.
 */
public class Spec21ExceptionListLogWriter extends AbstractLogWriter implements
		ReportCreationEventHandler {
	/**
	 * Platform line separator, used for every line break in the text, CSV and HTML output, so the
	 * same report ends lines with "\r\n" on Windows and "\n" on Unix.
	 */
	private static final String lineSeparator = System.getProperty(
			"line.separator");
	private String documentName;
	/**
	 * Read afresh by every build call, so a report reflects the list's contents at the moment a
	 * write method runs, not at construction.
	 */
	private Spec21ExceptionList exceptionList;

	/**
	 * The message mapper goes to AbstractLogWriter; this class never uses it directly.
	 */
	public Spec21ExceptionListLogWriter(String documentName,
			Spec21ExceptionList exceptionList,
			ExceptionMessageMapper exceptionMessageResolver) {
		super(exceptionMessageResolver);
		this.documentName = documentName;
		this.exceptionList = exceptionList;
	}

	/**
	 * Always writes to "xbrl21.txt" inside dir, so a second call with the same directory replaces
	 * the earlier file.
	 */
	public void writeToText(String dir) throws IOException {
		String fileName = new StringBuffer().append("xbrl21").append(".txt")
				.toString();
		File f = new File(dir, fileName);
		String buff = buildTextReport();
		output(buff, f);
	}

	/**
	 * Writes the whole report in one call and leaves flushing and closing the writer to the
	 * caller.
	 */
	public void writeToText(OutputStreamWriter writer) throws IOException {
		writer.write(buildTextReport());
	}

	/**
	 * Same fixed-name rule as the text variant, using "xbrl21.csv".
	 */
	public void writeToCSV(String dir) throws IOException {
		String fileName = new StringBuffer().append("xbrl21").append(".csv")
				.toString();
		File f = new File(dir, fileName);
		String buff = buildCsvReport();
		output(buff, f);
	}

	public void writeToCSV(OutputStreamWriter writer) throws IOException {
		writer.write(buildCsvReport());
	}

	/**
	 * The page is registered with frm under the label "XBRL2.1" with the same file name that is
	 * then written, so the frame's entry points at this file.
	 */
	public void writeToHTML(String dir, HTMLFrameInfo frm) throws IOException {
		String fileName = new StringBuffer().append("xbrl21").append(".html")
				.toString();
		frm.addPage("XBRL2.1", fileName);
		File f = new File(dir, fileName);
		String buff = buildHtmlReport();
		output(buff, f);
	}

	/**
	 * Each call appends a new sheet named "XBRL2.1", so calling twice on one workbook yields two
	 * sheets with the same name.
	 */
	public void writeToXMLSS(Workbook workbook) {
		populateWorksheet(workbook);
	}

	/**
	 * FileOutputStream creates the file or truncates an existing one, and the PrintWriter encodes
	 * the text with the platform default charset.
	 */
	public void output(String buff, File file) throws IOException {
		PrintWriter writer = new PrintWriter(new FileOutputStream(file));
		writer.write(buff);
		writer.flush();
		writer.close();
	}

	/**
	 * Returns null for null input. Each character is handled once, so an ampersand is never
	 * escaped twice: "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;".
	 */
	private static String escapeHtml(String text) {
		if (text == null)
			return null;
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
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
	 * Produces a page with the document name in the title and an h3 heading, then one h2 "Count=n"
	 * heading plus a table per severity. Both the document name and every message pass through
	 * escapeHtml, so characters such as '<' or '&' in them cannot alter the markup.
	 */
	private String buildHtmlReport() {
		String buff = "";
		buff = new StringBuffer().append(buff).append("<html>")
				.append(lineSeparator).toString();
		buff = new StringBuffer().append(buff).append("<header>")
				.append(lineSeparator).toString();
		buff = new StringBuffer().append(buff).append("<title>").toString();
		buff = new StringBuffer()
				.append(buff)
				.append("XBRL Spec2.1 Validation Result - ")
				.append(escapeHtml(documentName)).toString();
		buff = new StringBuffer().append(buff).append("</title>")
				.append(lineSeparator).toString();
		buff = new StringBuffer().append(buff).append("</header>")
				.append(lineSeparator).toString();
		buff = new StringBuffer().append(buff).append("<body>")
				.append(lineSeparator).toString();
		buff = new StringBuffer()
				.append(buff)
				.append("<h1>XBRL Spec2.1 Validation Result</h1>")
				.append(lineSeparator).toString();
		buff = new StringBuffer().append(buff).append("<h3>Document: ")
				.append(escapeHtml(documentName)).append("</h3>").append(lineSeparator)
				.toString();

		// Error
		int errorCount = exceptionList.getErrorCount();
		buff = new StringBuffer().append(buff).append("<h2>Error")
				.append("  Count=").append(errorCount).append("</h2>")
				.append(lineSeparator).toString();
		buff = new StringBuffer().append(buff)
				.append("<center><table width='80%'>").append(lineSeparator)
				.toString();
		// The flag flips before each row, so rows 0, 1, 2 get #e0e0ff, #FFFFFF, #e0e0ff. Resetting
		// it to false per section makes every table start with the tinted row.
		boolean colorFlag = false;
		// With a count of zero the section still gets its "Count=0" heading and an empty table
		// element.
		for (int i = 0; i < errorCount; ++i) {
			ExceptionContainer ec = exceptionList.getErrorExceptionContainer(i);
			colorFlag = (!colorFlag);
			if (colorFlag)
				buff = new StringBuffer().append(buff)
						.append("<tr><td bgcolor='#e0e0ff'>").toString();
			else
				buff = new StringBuffer().append(buff)
						.append("<tr><td bgcolor='#FFFFFF'>").toString();
			buff = new StringBuffer()
					.append(buff)
					.append(escapeHtml(getCompositeMessage(ec.getException())))
					.append("</td>").append("</tr>").append(lineSeparator)
					.toString();
		}
		buff = new StringBuffer().append(buff).append("</table></center>")
				.append(lineSeparator).toString();

		// Warning
		int warningCount = exceptionList.getWarningCount();
		// Warnings here include calculation inconsistencies; unlike the workbook sheet, the HTML
		// report does not separate them.
		buff = new StringBuffer().append(buff).append("<h2>Warning")
				.append("  Count=").append(warningCount).append("</h2>")
				.append(lineSeparator).toString();
		buff = new StringBuffer().append(buff)
				.append("<center><table width='80%'>").append(lineSeparator)
				.toString();
		colorFlag = false;
		for (int i = 0; i < warningCount; ++i) {
			ExceptionContainer ec = exceptionList
					.getWarningExceptionContainer(i);
			colorFlag = (!colorFlag);
			if (colorFlag)
				buff = new StringBuffer().append(buff)
						.append("<tr><td bgcolor='#e0e0ff'>").toString();
			else
				buff = new StringBuffer().append(buff)
						.append("<tr><td bgcolor='#FFFFFF'>").toString();
			buff = new StringBuffer()
					.append(buff)
					.append(escapeHtml(getCompositeMessage(ec.getException())))
					.append("</td>").append("</tr>").append(lineSeparator)
					.toString();
		}
		buff = new StringBuffer().append(buff).append("</table></center>")
				.append(lineSeparator).toString();

		// Information
		int informationCount = exceptionList.getInformationCount();
		buff = new StringBuffer().append(buff).append("<h2>Information")
				.append("  Count=").append(informationCount).append("</h2>")
				.append(lineSeparator).toString();
		buff = new StringBuffer().append(buff)
				.append("<center><table width='80%'>").append(lineSeparator)
				.toString();
		colorFlag = false;
		for (int i = 0; i < informationCount; ++i) {
			ExceptionContainer ec = exceptionList
					.getInformationExceptionContainer(i);
			colorFlag = (!colorFlag);
			if (colorFlag)
				buff = new StringBuffer().append(buff)
						.append("<tr><td bgcolor='#e0e0ff'>").toString();
			else
				buff = new StringBuffer().append(buff)
						.append("<tr><td bgcolor='#FFFFFF'>").toString();
			buff = new StringBuffer()
					.append(buff)
					.append(escapeHtml(getCompositeMessage(ec.getException())))
					.append("</td>").append("</tr>").append(lineSeparator)
					.toString();
		}
		buff = new StringBuffer().append(buff).append("</table></center>")
				.append(lineSeparator).toString();

		buff = new StringBuffer().append(buff).append("</body>")
				.append(lineSeparator).toString();
		buff = new StringBuffer().append(buff).append("</html>").toString();

		return buff;
	}

	/**
	 * Each section is a header line such as "Error Count=2" framed by two 64-character '=' rules,
	 * followed by one line per message prefixed with four spaces and "- ". An empty list still
	 * yields all three headers with counts of 0.
	 */
	private String buildTextReport() {
		String buff = "";
		int errorCount = exceptionList.getErrorCount();
		buff = new StringBuffer()
				.append(buff)
				.append("================================================================")
				.append(lineSeparator).toString();
		buff = new StringBuffer().append(buff).append("Error Count=")
				.append(errorCount).append(lineSeparator).toString();
		buff = new StringBuffer()
				.append(buff)
				.append("================================================================")
				.append(lineSeparator).toString();
		for (int i = 0; i < errorCount; ++i) {
			ExceptionContainer ec = exceptionList.getErrorExceptionContainer(i);
			buff = new StringBuffer().append(buff).append("    - ")
					.append(getCompositeMessage(ec.getException()))
					.append(lineSeparator).toString();
		}

		int warningCount = exceptionList.getWarningCount();
		buff = new StringBuffer()
				.append(buff)
				.append("================================================================")
				.append(lineSeparator).toString();
		buff = new StringBuffer().append(buff).append("Warning Count=")
				.append(warningCount).append(lineSeparator).toString();
		buff = new StringBuffer()
				.append(buff)
				.append("================================================================")
				.append(lineSeparator).toString();
		// All warnings are listed here, calculation inconsistencies included.
		for (int i = 0; i < warningCount; ++i) {
			ExceptionContainer ec = exceptionList
					.getWarningExceptionContainer(i);
			buff = new StringBuffer().append(buff).append("    - ")
					.append(getCompositeMessage(ec.getException()))
					.append(lineSeparator).toString();
		}

		int informationCount = exceptionList.getInformationCount();
		buff = new StringBuffer()
				.append(buff)
				.append("================================================================")
				.append(lineSeparator).toString();
		buff = new StringBuffer().append(buff).append("Information Count=")
				.append(informationCount).append(lineSeparator).toString();
		buff = new StringBuffer()
				.append(buff)
				.append("================================================================")
				.append(lineSeparator).toString();
		for (int i = 0; i < informationCount; ++i) {
			ExceptionContainer ec = exceptionList
					.getInformationExceptionContainer(i);
			buff = new StringBuffer().append(buff).append("    - ")
					.append(getCompositeMessage(ec.getException()))
					.append(lineSeparator).toString();
		}
		return buff;
	}

	/**
	 * No header row is written. Each message becomes one record whose first field is the lowercase
	 * severity ("error", "warning" or "information") and whose second is the message, formatted by
	 * CSVUtils.escapeCSVLine with lineSeparator. An empty list returns the empty string.
	 */
	private String buildCsvReport() {
		String buff = "";
		int errorCount = exceptionList.getErrorCount();
		for (int i = 0; i < errorCount; ++i) {
			ExceptionContainer ec = exceptionList.getErrorExceptionContainer(i);
			buff = new StringBuffer()
					.append(buff)
					.append(CSVUtils.escapeCSVLine(
							new String[] {
									"error",
									getCompositeMessage(ec.getException()) },
							lineSeparator)).toString();
		}
		int warningCount = exceptionList.getWarningCount();
		for (int i = 0; i < warningCount; ++i) {
			ExceptionContainer ec = exceptionList
					.getWarningExceptionContainer(i);
			buff = new StringBuffer()
					.append(buff)
					.append(CSVUtils
							.escapeCSVLine(new String[] {
									"warning",
									getCompositeMessage(ec.getException()) },
									lineSeparator)).toString();
		}
		int informationCount = exceptionList.getInformationCount();
		for (int i = 0; i < informationCount; ++i) {
			ExceptionContainer ec = exceptionList
					.getInformationExceptionContainer(i);
			buff = new StringBuffer()
					.append(buff)
					.append(CSVUtils
							.escapeCSVLine(new String[] {
									"information",
									getCompositeMessage(ec.getException()) },
									lineSeparator)).toString();
		}
		return buff;
	}

	/**
	 * The sheet gets a title row, a "Document: name" subtitle, then Error, Warning and
	 * Inconsistency sections. Each section has a coloured two-row heading (label, then "Count=n"),
	 * and a blank row separates one section from the next. Information entries are not written to
	 * the sheet.
	 */
	private void populateWorksheet(Workbook workbook) {
		Worksheet sheet = new Worksheet();
		sheet.setName("XBRL2.1");
		workbook.getWorksheets().add(sheet);

		Table table = sheet.getTable();
		table.setDefaultRowHeight(null);
		XMLSSUtils.putSingleColumnSheetColumnInfo(table);
		XMLSSUtils.putSingleColumnLine(
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_TITLE,
				"XBRL Spec 2.1 Validation Result Details", table);
		String buff = "";
		buff = new StringBuffer().append(buff)
				.append("Document").append(": ")
				.append(documentName).toString();
		XMLSSUtils.putSingleColumnLine(
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SUB_TITLE, buff, table);
		XMLSSUtils.putSingleColumnLine(
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_TOP_TITLE,
				"Error Details", table);
		buff = "";
		buff = new StringBuffer().append(buff)
				.append("Count").append("=")
				.append(exceptionList.getErrorCount()).toString();
		XMLSSUtils.putSingleColumnLine(
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_BOTTOM_TITLE, buff, table);
		// Each section starts its stripes at ODD. The == comparison works because style only ever
		// holds one of the two XMLSSUtils constants.
		Style style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
		int errorCount = exceptionList.getErrorCount();
		for (int i = 0; i < errorCount; ++i) {
			ExceptionContainer ec = exceptionList.getErrorExceptionContainer(i);
			XMLSSUtils.putSingleColumnLine(style,
					getCompositeMessage(ec.getException()), table);
			if (style == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD)
				style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
			else
				style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
		}

		XMLSSUtils.addEmptyLines(table, 1);
		XMLSSUtils.putSingleColumnLine(
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_TOP_TITLE,
				"Warning Details", table);
		buff = "";
		// The heading uses getWarningExceptInconsistencyCount so that the number shown matches the
		// rows kept by the filter below rather than the full warning count.
		buff = new StringBuffer().append(buff)
				.append("Count").append("=")
				.append(exceptionList.getWarningExceptInconsistencyCount())
				.toString();
		XMLSSUtils.putSingleColumnLine(
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_BOTTOM_TITLE, buff,
				table);
		style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
		// warningCount bounds both passes over the warnings: this one and the inconsistency pass
		// further down.
		int warningCount = exceptionList.getWarningCount();
		for (int i = 0; i < warningCount; ++i) {
			ExceptionContainer ec = exceptionList
					.getWarningExceptionContainer(i);
			// The style toggles only when a row is actually written, so the stripes keep
			// alternating even when inconsistency entries are skipped between two written
			// warnings.
			if (exceptionList.isCalculationInconsistency(ec) == false) {
				XMLSSUtils.putSingleColumnLine(style,
						getCompositeMessage(ec.getException()), table);
				if (style == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD)
					style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
				else
					style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
			}
		}

		XMLSSUtils.addEmptyLines(table, 1);
		XMLSSUtils.putSingleColumnLine(
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_YELLOW_TOP_TITLE,
				"Inconsistency Details", table);
		buff = "";
		buff = new StringBuffer().append(buff)
				.append("Count").append("=")
				.append(exceptionList.getInconsistencyCount()).toString();
		XMLSSUtils.putSingleColumnLine(
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_YELLOW_BOTTOM_TITLE, buff,
				table);
		style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
		// A second pass over the same warnings keeps only the entries that
		// isCalculationInconsistency accepts. Each warning therefore lands in either the Warning
		// section or this one, depending on that check.
		for (int i = 0; i < warningCount; ++i) {
			ExceptionContainer ec = exceptionList
					.getWarningExceptionContainer(i);
			if (exceptionList.isCalculationInconsistency(ec)) {
				XMLSSUtils.putSingleColumnLine(style,
						getCompositeMessage(ec.getException()), table);
				if (style == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD)
					style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
				else
					style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
			}
		}
	}
}
