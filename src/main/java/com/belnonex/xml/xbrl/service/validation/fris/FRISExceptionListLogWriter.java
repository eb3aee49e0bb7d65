/*
 * Renders the MUST, SHOULD and MAY groups of a FRISExceptionList as plain text, CSV, HTML or a
 * spreadsheet worksheet for one named document. Each builder walks the three levels in that fixed
 * order, enumerates each level's section keys, and writes every exception's message as produced by
 * the inherited concatUserMessageAndDefaultMessage from its description. The text, CSV and HTML
 * builders return one whole string, which the writeTo methods either hand to a caller's writer or
 * save under a fixed file name through output. The worksheet path instead appends rows straight
 * into the given Workbook. The list and document name are set in the constructor and only read
 * afterward.
 */
package com.belnonex.xml.xbrl.service.validation.fris;

import com.belnonex.xml.xbrl.fris.FRISException;
import com.belnonex.xml.xbrl.fris.FRISExceptionList;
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

public class FRISExceptionListLogWriter extends AbstractLogWriter implements ReportCreationEventHandler {
	
	/**
	 * Source of every count, section key and message in all four formats.
	 */
	private FRISExceptionList exceptionList;
	
	/**
	 * Appears in the HTML title and heading and in the worksheet subtitle; HTML escapes it while
	 * the worksheet uses it as is, and the text and CSV outputs do not include it.
	 */
	private String documentName;
	
	/**
	 * Ends every line in the text, CSV and HTML strings, CSV rows included, so the same report has
	 * CRLF endings on Windows and LF elsewhere.
	 */
	private static final String lineSeparator = System.getProperty("line.separator");
	
	public FRISExceptionListLogWriter(String documentName, FRISExceptionList exceptionList, ExceptionMessageMapper exceptionMessageMapper) {
		super(exceptionMessageMapper);
		
		this.documentName = documentName;
		this.exceptionList = exceptionList;
	}
	
	/**
	 * The name is always fris.txt, so an existing file of that name in outputDirectory is
	 * overwritten; reports for two documents written to one directory leave only the second.
	 */
	public void writeToText(String outputDirectory) throws IOException {
		StringBuffer outputFileName = new StringBuffer();
		outputFileName.append("fris").append(".txt");
		
		File outputFile = new File(outputDirectory, outputFileName.toString());
		
		output(buildText(), outputFile);
		
	}
	
	/**
	 * Writes the text report without flushing or closing; the caller owns the writer and its
	 * encoding.
	 */
	public void writeToText(OutputStreamWriter writer) throws IOException {
		writer.write(buildText());
	}
	
	/**
	 * Same fixed-name rule as the text file, here fris.csv.
	 */
	public void writeToCSV(String outputDirectory) throws IOException {
		StringBuffer outputFileName = new StringBuffer();
		outputFileName.append("fris").append(".csv");
		
		File outputFile = new File(outputDirectory, outputFileName.toString());
		
		output(buildCsv(), outputFile);
		
	}
	
	public void writeToCSV(OutputStreamWriter writer) throws IOException {
		writer.write(buildCsv());
	}
	
	/**
	 * The page is registered with the frame info under the label "FRIS" before the file is
	 * written, so it is listed even if writing then fails.
	 */
	public void writeToHTML(String outputDirectory, HTMLFrameInfo info) throws IOException {		
		StringBuffer outputFileName = new StringBuffer();
		outputFileName.append("fris").append(".html");
		info.addPage("FRIS", outputFileName.toString());
		
		File outputFile = new File(outputDirectory, outputFileName.toString());
		
		output(buildHtml(), outputFile);
	}
	
	/**
	 * Only appends a worksheet named FRIS_Details to the book; nothing goes to disk here.
	 */
	public void writeToXMLSS(Workbook book) {
		addDetailSheet(book);
	}
	
	/**
	 * FileOutputStream creates or truncates the file, and a failure to open it is what surfaces as
	 * the IOException; PrintWriter writes with the platform default encoding.
	 */
	public void output(String s, File outputFile) throws IOException {
		PrintWriter writer = null;
		writer = new PrintWriter(new FileOutputStream(outputFile));
		writer.write(s);
		writer.flush();
		writer.close();
	}
	
	/**
	 * Replaces the five HTML special characters with entities, e.g. a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot;; String.valueOf turns null into the text "null" instead of failing.
	 */
	private static String escapeHtml(String s) {
		String text = String.valueOf(s);
		StringBuffer buf = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '&': buf.append("&amp;"); break;
			case '"': buf.append("&quot;"); break;
			case '\'': buf.append("&#39;"); break;
			default: buf.append(c);
			}
		}
		return buf.toString();
	}
	
	/**
	 * For each level an h2 shows the level's total, then each section gets an h3 with key, section
	 * title and list size, followed by a table with one row per exception.
	 */
	private String buildHtml() {
		String html = "";
		
		html += "<html>" + lineSeparator;
		html += "<header>" + lineSeparator;
		html += "<title>" + "FRIS Validation Result - " + escapeHtml(documentName) + "</title>" + lineSeparator;
		html += "</header>" + lineSeparator;
		html += "<body>" + lineSeparator;
		html += "<h1>" + "FRIS Validation Result" + "</h1>" + lineSeparator;
		html += "<h3>" + "Document: " + escapeHtml(documentName) + "</h3>" + lineSeparator;
		
		int violationCount;
		
		violationCount = exceptionList.getMustCount();
		html += "<h2>" + "MUST Violation Details  " + "Count=" + violationCount + "</h2>" + lineSeparator;
		Enumeration mustErrorSections = exceptionList.getMustErrorSections();
		while (mustErrorSections.hasMoreElements()) {
			String key = (String)mustErrorSections.nextElement();
			List errorObjects = exceptionList.getMustErrors(key);
			// Sections whose list is null are skipped; any non-null list must hold at least one
			// exception, because its first element supplies the section title.
			if (errorObjects != null) {
				html += "<h3>" + escapeHtml(key) + " " + escapeHtml(((FRISException)errorObjects.get(0)).getSectionTitle()) + "   count=" + errorObjects.size() + "</h3>" + lineSeparator;
				
				html += "<center><table width='80%'>" + lineSeparator;
				// rowParity flips before each row, so rows 1, 3, 5 get the blue tint and rows 2, 4
				// white; it restarts for every section, so each table begins blue.
				boolean rowParity = false;
				for (int i = 0; i < errorObjects.size(); i++) {
					FRISException exception = (FRISException)errorObjects.get(i);
					rowParity = !rowParity;
					if (rowParity) {
						html += "<tr><td bgcolor='#e0e0ff'>";
					} else {
						html += "<tr><td bgcolor='#FFFFFF'>";
					}
					// Messages are escaped so markup inside a description is shown literally
					// instead of being rendered.
					html += escapeHtml(concatUserMessageAndDefaultMessage(exception, exception.getDescription()));
					html += "</td></tr>";
					html += lineSeparator;
				}
				html += "</table></center>" + lineSeparator;
			}
		}
		
		
		// Same section layout as the MUST block, fed by the SHOULD getters.
		violationCount = exceptionList.getShouldCount();
		html += "<h2>" + "SHOULD Violation Details  " + "Count=" + violationCount + "</h2>" + lineSeparator;
		Enumeration shouldErrorSections = exceptionList.getShouldErrorSections();
		while (shouldErrorSections.hasMoreElements()) {
			String key = (String)shouldErrorSections.nextElement();
			List errorObjects = exceptionList.getShouldErrors(key);
			if (errorObjects != null) {
				html += "<h3>" + escapeHtml(key) + " " + escapeHtml(((FRISException)errorObjects.get(0)).getSectionTitle()) + "   count=" + errorObjects.size() + "</h3>" + lineSeparator;
				
				html += "<center><table width='80%'>" + lineSeparator;
				boolean rowParity = false;
				for (int i = 0; i < errorObjects.size(); i++) {
					FRISException exception = (FRISException)errorObjects.get(i);
					rowParity = !rowParity;
					if (rowParity) {
						html += "<tr><td bgcolor='#e0e0ff'>";
					} else {
						html += "<tr><td bgcolor='#FFFFFF'>";
					}
						html += escapeHtml(concatUserMessageAndDefaultMessage(exception, exception.getDescription()));
					html += "</td></tr>";
					html += lineSeparator;
				}
				html += "</table></center>" + lineSeparator;
			}
		}
		
		// Same section layout again, fed by the MAY getters.
		violationCount = exceptionList.getMayCount();
		html += "<h2>" + "MAY Violation Details  " + "Count=" + violationCount + "</h2>" + lineSeparator;
		Enumeration mayErrorSections = exceptionList.getMayErrorSections();
		while (mayErrorSections.hasMoreElements()) {
			String key = (String)mayErrorSections.nextElement();
			List errorObjects = exceptionList.getMayErrors(key);
			if (errorObjects != null) {
				html += "<h3>" + escapeHtml(key) + " " + escapeHtml(((FRISException)errorObjects.get(0)).getSectionTitle()) + "   count=" + errorObjects.size() + "</h3>" + lineSeparator;
				
				html += "<center><table width='80%'>" + lineSeparator;
				boolean rowParity = false;
				for (int i = 0; i < errorObjects.size(); i++) {
					FRISException exception = (FRISException)errorObjects.get(i);
					rowParity = !rowParity;
					if (rowParity) {
						html += "<tr><td bgcolor='#e0e0ff'>";
					} else {
						html += "<tr><td bgcolor='#FFFFFF'>";
					}
						html += escapeHtml(concatUserMessageAndDefaultMessage(exception, exception.getDescription()));
					html += "</td></tr>";
					html += lineSeparator;
				}
				html += "</table></center>" + lineSeparator;
			}
		}
		
		html += "</body>" + lineSeparator;
		html += "</html>";
		
		return html;
	}
	
	/**
	 * Each level gets a banner of '=' lines around its count, each section is framed by dashed
	 * lines holding key, title and size, and each message is indented as "    - message"; unlike
	 * the HTML, nothing here is escaped.
	 */
	private String buildText() {
		
		String string = "";
		
		int violationCount;
		
		violationCount = exceptionList.getMustCount();
		
		string +=     "================================================================" + lineSeparator;
		string += "Must Violation Count=" + violationCount + lineSeparator;
		string +=     "================================================================" + lineSeparator;
			
		Enumeration mustErrorSections = exceptionList.getMustErrorSections();
		while (mustErrorSections.hasMoreElements()) {
			String key = (String)mustErrorSections.nextElement();
			List errorObjects = exceptionList.getMustErrors(key);
			// As in the HTML, a non-null list must not be empty since get(0) supplies the title.
			if (errorObjects != null) {
				string +=     "  ----------------------------------------------------" + lineSeparator;
				string +=     "  " + key + lineSeparator;
				string +=     "  " + ((FRISException)errorObjects.get(0)).getSectionTitle() + lineSeparator;
				string +=     "  count=" + errorObjects.size() + lineSeparator;
				string +=     "  ----------------------------------------------------" + lineSeparator;
				for (int i = 0; i < errorObjects.size(); i++) {
					FRISException exception = (FRISException)errorObjects.get(i);
					string +=     "    - " + concatUserMessageAndDefaultMessage(exception, exception.getDescription()) + lineSeparator;
				}
			}
		}
		
		violationCount = exceptionList.getShouldCount();
		
		string +=     "================================================================" + lineSeparator;
		string += "Should Violation Count=" + violationCount + lineSeparator;
		string +=     "================================================================" + lineSeparator;
		Enumeration shouldErrorSections = exceptionList.getShouldErrorSections();
		while (shouldErrorSections.hasMoreElements()) {
			String key = (String)shouldErrorSections.nextElement();
			List errorObjects = exceptionList.getShouldErrors(key);
			if (errorObjects != null) {
				string +=     "  ----------------------------------------------------" + lineSeparator;
				string +=     "  " + key + lineSeparator;
				string +=     "  " + ((FRISException)errorObjects.get(0)).getSectionTitle() + lineSeparator;
				string +=     "  count=" + errorObjects.size() + lineSeparator;
				string +=     "  ----------------------------------------------------" + lineSeparator;
				for (int i = 0; i < errorObjects.size(); i++) {
					FRISException exception = (FRISException)errorObjects.get(i);
					string +=     "    - " + concatUserMessageAndDefaultMessage(exception, exception.getDescription()) + lineSeparator;
				}
			}
		}
		
		violationCount = exceptionList.getMayCount();
		
		string +=     "================================================================" + lineSeparator;
		string += "May Violation Count=" + violationCount + lineSeparator;
		string +=     "================================================================" + lineSeparator;
		Enumeration mayErrorSections = exceptionList.getMayErrorSections();
		while (mayErrorSections.hasMoreElements()) {
			String key = (String)mayErrorSections.nextElement();
			List errorObjects = exceptionList.getMayErrors(key);
			if (errorObjects != null) {
				string +=     "  ----------------------------------------------------" + lineSeparator;
				string +=     "  " + key + lineSeparator;
				string +=     "  " + ((FRISException)errorObjects.get(0)).getSectionTitle() + lineSeparator;
				string +=     "  count=" + errorObjects.size() + lineSeparator;
				string +=     "  ----------------------------------------------------" + lineSeparator;
				for (int i = 0; i < errorObjects.size(); i++) {
					FRISException exception = (FRISException)errorObjects.get(i);
					string +=     "    - " + concatUserMessageAndDefaultMessage(exception, exception.getDescription()) + lineSeparator;
				}
			}
		}
		
		return string;
	}
	
	/**
	 * Produces one row per exception with four fields (level tag, section key, section title,
	 * message) and no header row and no counts; quoting is left to CSVUtils.escapeCSVLine, which
	 * also receives the row terminator.
	 */
	private String buildCsv() {
		
		String string = "";
		
		Enumeration mustErrorSections = exceptionList.getMustErrorSections();
		while (mustErrorSections.hasMoreElements()) {
			String key = (String)mustErrorSections.nextElement();
			List errorObjects = exceptionList.getMustErrors(key);
			if (errorObjects != null) {
				for (int i = 0; i < errorObjects.size(); i++) {
					FRISException exception = (FRISException)errorObjects.get(i);
					// The lowercase level tag lets rows from all three levels share one file, e.g.
					// must,KEY,Title,message.
					string += CSVUtils.escapeCSVLine(
						new String[]{
							"must",
							key,
							exception.getSectionTitle(),
							concatUserMessageAndDefaultMessage(exception, exception.getDescription())
						},
						lineSeparator);
				}
			}
		}
		
		Enumeration shouldErrorSections = exceptionList.getShouldErrorSections();
		while (shouldErrorSections.hasMoreElements()) {
			String key = (String)shouldErrorSections.nextElement();
			List errorObjects = exceptionList.getShouldErrors(key);
			if (errorObjects != null) {
				for (int i = 0; i < errorObjects.size(); i++) {
					FRISException exception = (FRISException)errorObjects.get(i);
					string += CSVUtils.escapeCSVLine(
						new String[]{
							"should",
							key,
							exception.getSectionTitle(),
							concatUserMessageAndDefaultMessage(exception, exception.getDescription())
						},
						lineSeparator);
				}
			}
		}
		
		Enumeration mayErrorSections = exceptionList.getMayErrorSections();
		while (mayErrorSections.hasMoreElements()) {
			String key = (String)mayErrorSections.nextElement();
			List errorObjects = exceptionList.getMayErrors(key);
			if (errorObjects != null) {
				for (int i = 0; i < errorObjects.size(); i++) {
					FRISException exception = (FRISException)errorObjects.get(i);
					string += CSVUtils.escapeCSVLine(
						new String[]{
							"may",
							key,
							exception.getSectionTitle(),
							concatUserMessageAndDefaultMessage(exception, exception.getDescription())
						},
						lineSeparator);
				}
			}
		}
				
		return string;
	}
	
	/**
	 * Writes a title and subtitle, then for each level a two-line banner with label and count in
	 * the level's own style (RED for MUST, ORANGE for SHOULD, GREEN for MAY), then each section as
	 * a three-line header followed by one row per message.
	 */
	private void addDetailSheet(Workbook book) {
		
		Worksheet sheet = new Worksheet();
		sheet.setName("FRIS_Details");
		// The sheet is attached to the book first and filled afterward.
		book.getWorksheets().add(sheet);
		
		Table table = sheet.getTable();
		table.setDefaultRowHeight(null);
		XMLSSUtils.putSingleColumnSheetColumnInfo(table);
		
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_TITLE, "FRIS Validation Result Details", table);
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SUB_TITLE, "Document: " + documentName, table);
		
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_TOP_TITLE, 
				"MUST Violations", table);
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_BOTTOM_TITLE, 
				"Count=" + exceptionList.getMustCount(), table);
		
		Enumeration mustErrorSections = exceptionList.getMustErrorSections();
		while (mustErrorSections.hasMoreElements()) {
			String key = (String)mustErrorSections.nextElement();
			List errorObjects = exceptionList.getMustErrors(key);
			if (errorObjects != null) {
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP, key, table);
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_MID, ((FRISException)errorObjects.get(0)).getSectionTitle(), table);
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM, "count=" + errorObjects.size(), table);
				
				// The style alternates by identity comparison with the ODD constant, restarting at
				// ODD in each section, so messages 1, 3, 5 use ODD and 2, 4 use EVEN.
				Style style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
				for (int i = 0; i < errorObjects.size(); i++) {
					FRISException exception = (FRISException)errorObjects.get(i);
					XMLSSUtils.putSingleColumnLine(style, 
							concatUserMessageAndDefaultMessage(exception, exception.getDescription()), table);
					
					if (style == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD) {
						style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
					} else {
						style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
					}
				}
			}
		}
		
		// One blank row separates levels; none follows the MAY block.
		XMLSSUtils.addEmptyLines(table, 1);
		
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_TOP_TITLE, 
				"SHOULD Violations", table);
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_BOTTOM_TITLE, 
				"Count=" + exceptionList.getShouldCount(), table);
		
		Enumeration shouldErrorSections = exceptionList.getShouldErrorSections();
		while (shouldErrorSections.hasMoreElements()) {
			String key = (String)shouldErrorSections.nextElement();
			List errorObjects = exceptionList.getShouldErrors(key);
			if (errorObjects != null) {
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP, key, table);
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_MID, ((FRISException)errorObjects.get(0)).getSectionTitle(), table);
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM, "count=" + errorObjects.size(), table);
				
				Style style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
				for (int i = 0; i < errorObjects.size(); i++) {
					FRISException exception = (FRISException)errorObjects.get(i);
					XMLSSUtils.putSingleColumnLine(style, 
							concatUserMessageAndDefaultMessage(exception, exception.getDescription()), table);
					
					if (style == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD) {
						style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
					} else {
						style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
					}
				}
			}
		}
		
		XMLSSUtils.addEmptyLines(table, 1);
		
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_GREEN_TOP_TITLE, 
				"MAY Violations", table);
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_GREEN_BOTTOM_TITLE, 
				"Count=" + exceptionList.getMayCount(), table);
		
		Enumeration mayErrorSections = exceptionList.getMayErrorSections();
		while (mayErrorSections.hasMoreElements()) {
			String key = (String)mayErrorSections.nextElement();
			List errorObjects = exceptionList.getMayErrors(key);
			if (errorObjects != null) {
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP, key, table);
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_MID, ((FRISException)errorObjects.get(0)).getSectionTitle(), table);
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM, "count=" + errorObjects.size(), table);
				
				Style style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
				for (int i = 0; i < errorObjects.size(); i++) {
					FRISException exception = (FRISException)errorObjects.get(i);
					XMLSSUtils.putSingleColumnLine(style, 
							concatUserMessageAndDefaultMessage(exception, exception.getDescription()), table);
					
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
