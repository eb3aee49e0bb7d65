/*
 * Turns one FRTA exception list into four report forms: plain text, CSV, HTML, and a worksheet
 * added to an XMLSS workbook model. Each builder walks the same three severity groups in a fixed
 * order (MUST, SHOULD, MAY). For each group it enumerates the section keys from exceptionList,
 * fetches that section's exceptions, and renders each one with concatUserMessageAndDefaultMessage,
 * passing the exception's description as the default text. The path-based writers build the whole
 * report as one string and pass it to output, which writes it to a fixed file name in the given
 * directory; the writer-based variants write the same string to the caller's writer. Both fields
 * are set once in the constructor and are only read afterwards.
 */
package com.belnonex.xml.xbrl.service.validation.frta;

import com.belnonex.xml.xbrl.frta.FRTAException;
import com.belnonex.xml.xbrl.frta.FRTAExceptionList;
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
 * Log Writer for FRTA Validation Results
 */
public class FRTAExceptionListLogWriter extends AbstractLogWriter implements ReportCreationEventHandler {

	/**
	 * Platform line separator, read once per class load, so the text, HTML and CSV output ends
	 * lines with CRLF or LF depending on the host system; it is also handed to
	 * CSVUtils.escapeCSVLine for every CSV row.
	 */
	private final static String lineSeparator    = System.getProperty("line.separator"); 

	/**
	 * Raw document name shown in every report heading; the HTML builder escapes it, while the
	 * text, CSV and worksheet forms use it unchanged.
	 */
	private String documentName;
	/**
	 * Source of every count, section key and exception; the builders read it when they are called,
	 * not at construction, so each report reflects the list's contents at that moment.
	 */
	private FRTAExceptionList exceptionList;

	/**
	 * The message mapper goes to the superclass, which is what concatUserMessageAndDefaultMessage
	 * calls here rely on to produce each row's message.
	 */
	public FRTAExceptionListLogWriter(String documentName, FRTAExceptionList exceptionList, ExceptionMessageMapper xbrlServiceExceptionMessageMapper) {
		super(xbrlServiceExceptionMessageMapper);

		this.documentName = documentName; 
		this.exceptionList = exceptionList;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler#writeToText(java.lang.String)
	 */
	public void writeToText(String path) throws IOException {
		// The file name is fixed, so each call replaces any earlier frta.txt in that directory;
		// the text, CSV and HTML forms differ only by extension and can share one directory.
		String fileName = "frta" + ".txt"; 
		File outputFile = new File(path, fileName);
		output(buildText(), outputFile);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler#writeToText(java.io.OutputStreamWriter)
	 */
	public void writeToText(OutputStreamWriter writer) throws IOException {
		// Writes the full report but neither flushes nor closes the writer; the caller owns the
		// stream and must flush it for the text to reach its target.
		writer.write(buildText());
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler#writeToCSV(java.lang.String)
	 */
	public void writeToCSV(String path) throws IOException {
		// Same fixed-name rule as the text form: a second call overwrites frta.csv in the same
		// directory.
		String fileName = "frta" + ".csv"; 
		File outputFile = new File(path, fileName);
		output(buildCsv(), outputFile);
	}
	
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler#writeToCSV(java.io.OutputStreamWriter)
	 */
	public void writeToCSV(OutputStreamWriter writer) throws IOException {
		writer.write(buildCsv());
	}
	
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler#writeToHTML(java.lang.String, com.belnonex.xml.xbrl.service.util.report.HTMLFrameInfo)
	 */
	public void writeToHTML(String path, HTMLFrameInfo htmlFrameInfo)
		throws IOException {

		String fileName = "frta" + ".html";
		// The page is registered with the frame info before the file is written, so if output
		// throws, htmlFrameInfo still lists a page titled FRTA pointing at frta.html.
		htmlFrameInfo.addPage("FRTA", fileName);

		File outputFile = new File(path, fileName);
		output(buildHtml(), outputFile);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler#writeToXMLSS(com.belnonex.xml.xbrl.report.xmlss.model.Workbook)
	 */
	public void writeToXMLSS(Workbook xmlssWorkbook) {
		// Each call appends one more worksheet, so calling this twice on the same workbook yields
		// two sheets, both named FRTA_Details.
		populateWorksheet(xmlssWorkbook);
	}

	/**
	 * Output method for all output methods
	 * @param textBuff
	 * @param outputFile
	 * @throws IOException
	 */
	public void output(String textBuff, File outputFile) throws IOException{
		// FileOutputStream truncates an existing file and throws if the directory is missing; that
		// is the only IOException source here, since PrintWriter reports write errors through
		// checkError instead of throwing. Characters are encoded with the platform default
		// charset.
		PrintWriter printWriter = new PrintWriter(new FileOutputStream(outputFile));
		printWriter.write(textBuff);
		printWriter.flush();
		printWriter.close();
	}

	/**
	 * Escape text for inclusion in the HTML report
	 * @param value
	 * @return The escaped text
	 */
	private static String escapeHtml(String value) {
		// A null input returns null, which string concatenation in buildHtml then renders as the
		// literal text null.
		if (value == null) {
			return null;
		}
		// The capacity starts at the input length and grows as entities are added; for example a<b
		// & 'c' becomes a&lt;b &amp; &#39;c&#39;.
		StringBuffer buf = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': buf.append("&amp;"); break;
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '"': buf.append("&quot;"); break;
			case '\'': buf.append("&#39;"); break;
			default: buf.append(c);
			}
		}
		return buf.toString();
	}
	
	/**
	 * Build HTML report
	 * @return The String of HTML report
	 */
	private String buildHtml() {
		String html = "";

		// Header title
		html += "<html>" + lineSeparator; 
		html += "<header>" + lineSeparator; 
		html += "<title>";
		// The document name is escaped in both the title and the h3 heading so that characters
		// such as < or & cannot break the page markup.
		html += "FRTA Validation Result - " + escapeHtml(documentName);
		html += "</title>" + lineSeparator; 
		html += "</header>" + lineSeparator; 
		html += "<body>" + lineSeparator;

		// document
		html += "<h1>FRTA Validation Result</h1>" + lineSeparator; 
		html += "<h3>Document: " + escapeHtml(documentName)  + "</h3>" + lineSeparator; 

		// Must result
		int mustCount = exceptionList.getMustCount();
		// The group total comes from getMustCount rather than from summing the section lists, so
		// it is shown even when the group has no sections.
		html += "<h2>MUST Violation Details  Count=" + mustCount + "</h2>"  + lineSeparator; 

		// Sections come out in whatever order the exception list's enumeration yields; the report
		// keeps that order.
		Enumeration sections = exceptionList.getMustErrorSections(); 
		while (sections.hasMoreElements()){ 
			String section = (String)sections.nextElement();
			List errorListForASection = exceptionList.getMustErrors(section); 
		
			// A null list skips the section entirely; a non-null list must hold at least one
			// exception, because get(0) on the next line supplies the section title.
			if(errorListForASection != null){
				html += "<h3>"; 
				// The section title is read only from the first exception, so every exception in a
				// section is shown under that first entry's title.
				html += escapeHtml(section) + " " + escapeHtml(((FRTAException) errorListForASection.get(0)).getSectionTitle()) + "   count=" + errorListForASection.size(); 
				html += "</h3>" + lineSeparator; 
				html += "<center><table width='80%'>" + lineSeparator;
				// Row shading restarts for every section: the flag flips before each row, so three
				// rows come out as #e0e0ff, white, #e0e0ff.
				boolean lightColor = false;
				for (int i = 0; i < errorListForASection.size(); i++) {
					FRTAException e = (FRTAException)errorListForASection.get(i);
					lightColor = !lightColor;
					if (lightColor){
						html += "<tr><td bgcolor='#e0e0ff'>"; 
					} else {
						html += "<tr><td bgcolor='#FFFFFF'>";
					}
					// The combined message is escaped like the headings, so message text
					// containing markup is displayed as literal characters.
					html += escapeHtml(concatUserMessageAndDefaultMessage(e, e.getDescription()));
					html += "</td></tr>" + lineSeparator; 
				}
				html += "</table></center>" + lineSeparator; 
				
			}
		}

		// Should result
		int shouldCount = exceptionList.getShouldCount();
		// The SHOULD group repeats the MUST layout exactly: a total heading, then one shaded table
		// per non-null section.
		html += "<h2>SHOULD Violation Details  Count=" + shouldCount + "</h2>"  + lineSeparator; 
		
		sections = exceptionList.getShouldErrorSections(); 
		while (sections.hasMoreElements()){ 
			String section = (String)sections.nextElement();
			List errorListForASection = exceptionList.getShouldErrors(section); 
		
			if(errorListForASection != null){
				html += "<h3>"; 
				html += escapeHtml(section) + " " + escapeHtml(((FRTAException) errorListForASection.get(0)).getSectionTitle()) + "   count=" + errorListForASection.size(); 
				html += "</h3>" + lineSeparator; 
				html += "<center><table width='80%'>" + lineSeparator;
				boolean lightColor = false;
				for (int i = 0; i < errorListForASection.size(); i++) {
					FRTAException e = (FRTAException)errorListForASection.get(i);
					lightColor = !lightColor;
					if (lightColor){
						html += "<tr><td bgcolor='#e0e0ff'>"; 
					} else {
						html += "<tr><td bgcolor='#FFFFFF'>";
					}
					html += escapeHtml(concatUserMessageAndDefaultMessage(e, e.getDescription()));
					html += "</td></tr>" + lineSeparator; 
				}
				html += "</table></center>" + lineSeparator; 
				
			}
		}

		// May result
		int mayCount = exceptionList.getMayCount();
		// The MAY group uses the same layout again, closing the three groups before the body and
		// html tags are appended.
		html += "<h2>MAY Violation Details  Count=" + mayCount + "</h2>"  + lineSeparator; 

		sections = exceptionList.getMayErrorSections(); 
		while (sections.hasMoreElements()){ 
			String section = (String)sections.nextElement();
			List errorListForASection = exceptionList.getMayErrors(section); 
		
			if(errorListForASection != null){
				html += "<h3>"; 
				html += escapeHtml(section) + " " + escapeHtml(((FRTAException) errorListForASection.get(0)).getSectionTitle()) + "   count=" + errorListForASection.size(); 
				html += "</h3>" + lineSeparator; 
				html += "<center><table width='80%'>" + lineSeparator;
				boolean lightColor = false;
				for (int i = 0; i < errorListForASection.size(); i++) {
					FRTAException e = (FRTAException)errorListForASection.get(i);
					lightColor = !lightColor;
					if (lightColor){
						html += "<tr><td bgcolor='#e0e0ff'>"; 
					} else {
						html += "<tr><td bgcolor='#FFFFFF'>";
					}
					html += escapeHtml(concatUserMessageAndDefaultMessage(e, e.getDescription()));
					html += "</td></tr>" + lineSeparator; 
				}
				html += "</table></center>" + lineSeparator; 
				
			}
		}
		
		// end
		html += "</body>" + lineSeparator; 
		html += "</html>"; 

		return html;
	}

	/**
	 * Build text report
	 * @return The String of text report
	 */
	private String buildText() {
		// Unlike the HTML form, nothing in the plain text report is escaped; section keys, titles
		// and messages are copied as they are.
		String text = "";

		// Must result
		int mustCount = exceptionList.getMustCount();
		text += "================================================================" + lineSeparator;
		// Each group opens with a banner of two rules around its total, which is printed even when
		// the count is zero and no sections follow.
		text += "Must Violation Count=" + mustCount  + lineSeparator; 
		text += "================================================================" + lineSeparator;

		Enumeration sections = exceptionList.getMustErrorSections(); 
		while (sections.hasMoreElements()){ 
			String section = (String)sections.nextElement();
			List errorListForASection = exceptionList.getMustErrors(section); 
		
			// A non-null section list must be non-empty here as well, since get(0) supplies the
			// title line below.
			if(errorListForASection != null){
				// Each section block is indented two spaces and holds four lines: the section key,
				// its title, its size and a closing rule.
				text += "  ----------------------------------------------------" + lineSeparator; 
				text += "  " + section + lineSeparator; 
				text += "  " + ((FRTAException) errorListForASection.get(0)).getSectionTitle() + lineSeparator; 
				text += "  count=" + errorListForASection.size() + lineSeparator; 
				text += "  ----------------------------------------------------" + lineSeparator; 
				for (int i = 0; i < errorListForASection.size(); i++) {
					FRTAException e = (FRTAException)errorListForASection.get(i);
					// Each exception becomes one line indented four spaces with a dash; a message
					// that itself contains line breaks spans several lines.
					text += ("    - " + concatUserMessageAndDefaultMessage(e, e.getDescription()) + lineSeparator); 
				}
				
			}
		}

		// Should result
		int shouldCount = exceptionList.getShouldCount();
		text += "================================================================" + lineSeparator;
		// SHOULD results follow with the same banner and section-block layout.
		text += "Should Violation Count=" + shouldCount  + lineSeparator; 
		text += "================================================================" + lineSeparator;
		
		sections = exceptionList.getShouldErrorSections(); 
		while (sections.hasMoreElements()){ 
			String section = (String)sections.nextElement();
			List errorListForASection = exceptionList.getShouldErrors(section); 
		
			if(errorListForASection != null){
				text += "  ----------------------------------------------------" + lineSeparator; 
				text += "  " + section + lineSeparator; 
				text += "  " + ((FRTAException) errorListForASection.get(0)).getSectionTitle() + lineSeparator; 
				text += "  count=" + errorListForASection.size() + lineSeparator; 
				text += "  ----------------------------------------------------" + lineSeparator; 
				for (int i = 0; i < errorListForASection.size(); i++) {
					FRTAException e = (FRTAException)errorListForASection.get(i);
					text += ("    - " + concatUserMessageAndDefaultMessage(e, e.getDescription()) + lineSeparator); 
				}
				
			}
		}

		// May result
		int mayCount = exceptionList.getMayCount();
		text += "================================================================" + lineSeparator;
		// MAY results close the text report; no trailing rule follows the last section.
		text += "May Violation Count=" + mayCount  + lineSeparator; 
		text += "================================================================" + lineSeparator;

		sections = exceptionList.getMayErrorSections(); 
		while (sections.hasMoreElements()){ 
			String section = (String)sections.nextElement();
			List errorListForASection = exceptionList.getMayErrors(section); 
		
			if(errorListForASection != null){
				text += "  ----------------------------------------------------" + lineSeparator; 
				text += "  " + section + lineSeparator; 
				text += "  " + ((FRTAException) errorListForASection.get(0)).getSectionTitle() + lineSeparator; 
				text += "  count=" + errorListForASection.size() + lineSeparator; 
				text += "  ----------------------------------------------------" + lineSeparator; 
				for (int i = 0; i < errorListForASection.size(); i++) {
					FRTAException e = (FRTAException)errorListForASection.get(i);
					text += ("    - " + concatUserMessageAndDefaultMessage(e, e.getDescription()) + lineSeparator); 
				}
				
			}
		}

		return text;
	}

	/**
	 * Build CSV report
	 * @return The String for CSV report
	 */
	private String buildCsv() {
		
		// The CSV has no header row and no group totals; each exception becomes one four-column
		// row of severity, section key, section title and message.
		String text = "";
		Enumeration sections = exceptionList.getMustErrorSections(); 
		while (sections.hasMoreElements()){ 
			String section = (String)sections.nextElement();
			List errorListForASection = exceptionList.getMustErrors(section); 
		
			// Here get(0) is not used, so an empty non-null list simply produces no rows instead
			// of a heading.
			if(errorListForASection != null){
				for (int i = 0; i < errorListForASection.size(); i++) {
					FRTAException e = (FRTAException)errorListForASection.get(i);
					String[] dataSet = new String[4];
					// The severity column is lowercase (must, should or may), unlike the uppercase
					// group headings in the HTML and worksheet forms.
					dataSet[0] = "must";
					dataSet[1] = section;
					dataSet[2] = e.getSectionTitle();
					dataSet[3] = concatUserMessageAndDefaultMessage(e, e.getDescription());
					// Quoting and escaping are left to CSVUtils.escapeCSVLine, which receives
					// lineSeparator; the rows it returns are appended with no separator added
					// here.
					text += CSVUtils.escapeCSVLine(dataSet, lineSeparator);
				}
			}
		}

		sections = exceptionList.getShouldErrorSections(); 
		while (sections.hasMoreElements()){ 
			String section = (String)sections.nextElement();
			List errorListForASection = exceptionList.getShouldErrors(section); 
		
			if(errorListForASection != null){
				for (int i = 0; i < errorListForASection.size(); i++) {
					FRTAException e = (FRTAException)errorListForASection.get(i);
					String[] dataSet = new String[4];
					// SHOULD rows follow every MUST row, so the file stays grouped by severity in
					// the same order as the other reports.
					dataSet[0] = "should";
					dataSet[1] = section;
					dataSet[2] = e.getSectionTitle();
					dataSet[3] = concatUserMessageAndDefaultMessage(e, e.getDescription());
					text += CSVUtils.escapeCSVLine(dataSet, lineSeparator);
				}
			}
		}

		sections = exceptionList.getMayErrorSections(); 
		while (sections.hasMoreElements()){ 
			String section = (String)sections.nextElement();
			List errorListForASection = exceptionList.getMayErrors(section); 
		
			if(errorListForASection != null){
				for (int i = 0; i < errorListForASection.size(); i++) {
					FRTAException e = (FRTAException)errorListForASection.get(i);
					String[] dataSet = new String[4];
					// MAY rows come last; an exception list with no violations yields an empty
					// string and thus an empty file.
					dataSet[0] = "may";
					dataSet[1] = section;
					dataSet[2] = e.getSectionTitle();
					dataSet[3] = concatUserMessageAndDefaultMessage(e, e.getDescription());
					text += CSVUtils.escapeCSVLine(dataSet, lineSeparator);
				}
			}
		}

		return text;
	}
	
	/**
	 * Add one new worksheet containing FRTA validation results
	 * 1 worksheet
	 * @param xmlssWorkbook
	 */
	private void populateWorksheet(Workbook xmlssWorkbook){
		// The sheet is added to the workbook before it is filled; every row below goes through the
		// table returned by ws.getTable().
		Worksheet ws = new Worksheet();
		// set the name
		ws.setName("FRTA_Details");
		// add the worksheet to the list
		xmlssWorkbook.getWorksheets().add(ws);
		
		Table tb = ws.getTable();
		tb.setDefaultRowHeight(null);
		
		// setup the column info
		XMLSSUtils.putSingleColumnSheetColumnInfo(tb);
		
		// The sheet opens with two heading lines, the title and then the document name, which is
		// used unescaped because the spreadsheet model holds plain cell text.
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_TITLE, "FRTA Validation Result Details", tb);

		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SUB_TITLE, "Document: " + documentName, tb);
		
		// Each severity group opens with a two-line banner of top and bottom title styles, the
		// second line carrying the group total from the exception list.
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_TOP_TITLE, "MUST Violations", tb);

		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_BOTTOM_TITLE, "Count=" + exceptionList.getMustCount(), tb);

		// Must details
		Enumeration mustErrorSections = exceptionList.getMustErrorSections();
		while (mustErrorSections.hasMoreElements()) {
			String section = (String)mustErrorSections.nextElement();
			List errorListForASection = exceptionList.getMustErrors(section); 
		
			// A null list skips the section; a non-null one needs at least one entry, because
			// get(0) supplies the middle line's title.
			if(errorListForASection != null){
				
				// Every section gets three framing lines styled top, middle and bottom: the key,
				// the title from the first exception, and the entry count.
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP, section, tb);
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_MID, ((FRTAException) errorListForASection.get(0)).getSectionTitle(), tb);
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM, "count=" + errorListForASection.size(), tb);

				// Row styles alternate and restart at ODD for each section, so three exceptions
				// are styled ODD, EVEN, ODD; the check below compares style references, so it
				// depends on the XMLSSUtils style constants being single shared objects.
				Style style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
				for (int i = 0; i < errorListForASection.size(); i++) {
					FRTAException e = (FRTAException)errorListForASection.get(i);
					XMLSSUtils.putSingleColumnLine(style, concatUserMessageAndDefaultMessage(e, e.getDescription()), tb);

					if(style == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD){
						style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
					}else{
						style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
					}
				}
			}
		}

		// make space: line X 1
		XMLSSUtils.addEmptyLines(tb, 1);

		// The SHOULD banner uses its own top and bottom style pair, so each severity group is
		// visually distinct in the sheet.
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_TOP_TITLE, "SHOULD Violations", tb);

		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_BOTTOM_TITLE, "Count=" + exceptionList.getShouldCount(), tb);

		// Should details
		Enumeration shouldErrorSections = exceptionList.getShouldErrorSections();
		while (shouldErrorSections.hasMoreElements()) {
			String section = (String)shouldErrorSections.nextElement();
			List errorListForASection = exceptionList.getShouldErrors(section); 
			
			if(errorListForASection != null){
				
				// SHOULD sections repeat the three framing lines and the alternating row styles
				// used for MUST.
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP, section, tb);
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_MID, ((FRTAException) errorListForASection.get(0)).getSectionTitle(), tb);
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM, "count=" + errorListForASection.size(), tb);

				Style style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
				for (int i = 0; i < errorListForASection.size(); i++) {
					FRTAException e = (FRTAException)errorListForASection.get(i);
					XMLSSUtils.putSingleColumnLine(style, concatUserMessageAndDefaultMessage(e, e.getDescription()), tb);

					if(style == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD){
						style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
					}else{
						style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
					}
				}
			}
		}

		// make space: line X 1
		XMLSSUtils.addEmptyLines(tb, 1);

		// The MAY group closes the sheet; no blank line is added after it.
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_GREEN_TOP_TITLE, "MAY Violations", tb);

		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_GREEN_BOTTOM_TITLE, "Count=" + exceptionList.getMayCount(), tb);

		// May details
		Enumeration mayErrorSections = exceptionList.getMayErrorSections();
		while (mayErrorSections.hasMoreElements()) {
			String section = (String)mayErrorSections.nextElement();
			List errorListForASection = exceptionList.getMayErrors(section); 
		
			if(errorListForASection != null){
				
				// MAY sections use the same framing and ODD/EVEN alternation, again starting from
				// ODD in each section.
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP, section, tb);
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_MID, ((FRTAException) errorListForASection.get(0)).getSectionTitle(), tb);
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM, "count=" + errorListForASection.size(), tb);

				Style style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
				for (int i = 0; i < errorListForASection.size(); i++) {
					FRTAException e = (FRTAException)errorListForASection.get(i);
					XMLSSUtils.putSingleColumnLine(style, concatUserMessageAndDefaultMessage(e, e.getDescription()), tb);

					if(style == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD){
						style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
					}else{
						style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
					}
				}
			}
		}

	}
}
