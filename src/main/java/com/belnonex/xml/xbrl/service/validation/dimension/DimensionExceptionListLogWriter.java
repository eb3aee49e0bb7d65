/*
 * Renders a DimensionExceptionList as a plain-text report, a CSV file, an HTML page or a sheet in
 * an XMLSS workbook. Every format walks the errors first and the warnings second. Within each part
 * it visits QName groups in sorted order and each group's exceptions in the order they were added.
 * Each entry's wording comes from concatUserMessageAndDefaultMessage applied to the exception and
 * its description. The file-based writers build the whole report as one String and pass it to
 * output, which writes it under the given root directory with a fixed file name.
 */
package com.belnonex.xml.xbrl.service.validation.dimension;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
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

public class DimensionExceptionListLogWriter extends AbstractLogWriter implements ReportCreationEventHandler {
  /**
   * Uses the platform line separator, so text, HTML and CSV line endings follow the host system.
   */
  private static final String LINE_SEPARATOR = System.getProperty("line.separator");

  /**
   * Appears in the HTML title and heading and in the worksheet subtitle; the text and CSV output
   * do not use it.
   */
  private String documentName;
  /**
   * Read at each write, so the output reflects the list's contents at that moment rather than at
   * construction.
   */
  private DimensionExceptionList exceptionList;

  public DimensionExceptionListLogWriter(
      String documentName,
      DimensionExceptionList exceptionList,
      ExceptionMessageMapper messageMapper
      ) {
    super(messageMapper);
    this.documentName = documentName;
    this.exceptionList = exceptionList;
  }

  public void writeToText(String rootPath) throws IOException {
    // Writes dimension.txt inside rootPath, replacing any existing file of that name.
    File file = new File(rootPath, "dimension.txt");
    output(buildText(), file);
  }

  /**
   * Writes to the caller's writer without flushing or closing it; the caller owns that stream.
   */
  public void writeToText(OutputStreamWriter writer) throws IOException {
    writer.write(buildText());
  }

  /**
   * Writes dimension.csv under rootPath, overwriting an existing file.
   */
  public void writeToCSV(String rootPath) throws IOException {
    File file = new File(rootPath, "dimension.csv");
    output(buildCsv(), file);
  }

  public void writeToCSV(OutputStreamWriter writer) throws IOException {
    writer.write(buildCsv());
  }

  public void writeToHTML(String rootPath, HTMLFrameInfo frameInfo) throws IOException {
    String relFilePath = "dimension.html";
    // The page is registered with frameInfo under the label Dimension before the file is written,
    // so the frame entry exists even if writing then fails.
    frameInfo.addPage("Dimension", relFilePath);
    File file = new File(rootPath, relFilePath);
    output(buildHtml(), file);
  }

  /**
   * Adds a new sheet named Dimension each time it is called, so two calls on one workbook give two
   * sheets.
   */
  public void writeToXMLSS(Workbook workbook) {
    fillWorksheet(workbook);
  }

  public void output(String data, File file) throws IOException {
    // FileOutputStream creates or truncates the file and throws if it cannot be opened.
    // PrintWriter encodes the text with the platform default charset.
    PrintWriter out = new PrintWriter(new FileOutputStream(file));
    out.write(data);
    out.flush();
    out.close();
  }

  /**
   * Builds the page by string concatenation: a title with the escaped document name, then an error
   * section and a warning section. Each section has a total count and one table per QName.
   */
  private String buildHtml() {
    String html = "<html>" + LINE_SEPARATOR;
    html += "<header>" + LINE_SEPARATOR;
    html += "<title>";
    html += "XBRL Dimensions Validation Result" + " - " + escapeHtml(documentName);
    html += "</title>" + LINE_SEPARATOR;
    html += "</header>" + LINE_SEPARATOR;
    html += "<body>" + LINE_SEPARATOR;

    // The heading shows the list's running total, which equals the sum of the per-name table sizes
    // that follow.
    int errorCount = exceptionList.getErrorCount();
    html += "<h1>XBRL Dimensions Validation Result</h1>" + LINE_SEPARATOR;
    html += "<h3>Document: " + escapeHtml(documentName) + "</h3>" + LINE_SEPARATOR;
    html += "<h2>Error ";
    html += " Count=" + errorCount + "</h2>" + LINE_SEPARATOR;

    Enumeration names = exceptionList.getErrorNames();
    while (names.hasMoreElements()) {
      String name = (String)names.nextElement();
      List exceptions = exceptionList.getErrors(name);
      if (exceptions != null) {
        html += "<h3>" + escapeHtml(name);
        html += "   count=" + exceptions.size() + "</h3>" + LINE_SEPARATOR;

        html += "<center><table width='80%'>" + LINE_SEPARATOR;

        boolean odd = false;
        for (int i = 0; i < exceptions.size(); i++) {
          XBRLDimensionException e = (XBRLDimensionException)exceptions.get(i);
          // odd flips before each row, so rows 1, 3 and 5 get the #e0e0ff shade and rows 2 and 4
          // are white. The pattern restarts with each name's table.
          odd = !odd;
          if (odd) {
            html += "<tr><td bgcolor='#e0e0ff'>";
          } else {
            html += "<tr><td bgcolor='#FFFFFF'>";
          }

          String userMessage = getUserMessage(e);
          if (userMessage.length() > 0) {
            userMessage += " (details) ";
          }

          // The combined message is escaped so that markup characters in it show as text in the
          // cell.
          html += escapeHtml(concatUserMessageAndDefaultMessage(e, e.getDescription()));
          html += "</td></tr>" + LINE_SEPARATOR;
        }
        html += "</table></center>" + LINE_SEPARATOR;
      }
    }

    // The warning section repeats the error layout, using the warning count and warning names.
    int warningCount = exceptionList.getWarningCount();
    html += "<h2>Warning ";
    html += " Count=" + warningCount + "</h2>" + LINE_SEPARATOR;

    names = exceptionList.getWarningNames();
    while (names.hasMoreElements()) {
      String name = (String)names.nextElement();
      List warnings = exceptionList.getWarnings(name);
      if (warnings != null) {
        html += "<h3>" + escapeHtml(name);
        html += "   count=" + warnings.size() + "</h3>" + LINE_SEPARATOR;

        html += "<center><table width='80%'>" + LINE_SEPARATOR;

        boolean odd = false;
        for (int i = 0; i < warnings.size(); i++) {
          XBRLDimensionException w = (XBRLDimensionException)warnings.get(i);
          odd = !odd;
          if (odd) {
            html += "<tr><td bgcolor='#e0e0ff'>";
          } else {
            html += "<tr><td bgcolor='#FFFFFF'>";
          }

          html += escapeHtml(concatUserMessageAndDefaultMessage(w, w.getDescription()));
          html += "</td></tr>" + LINE_SEPARATOR;
        }
        html += "</table></center>" + LINE_SEPARATOR;
      }
    }

    html += "</body>" + LINE_SEPARATOR;
    html += "</html>";
    return html;
  }

  /**
   * Returns null for null input, which then prints as "null" when concatenated into the page.
   * Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return s;
    }
    StringBuffer buf = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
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
   * Plain-text layout: a ruled header with the error count, then for each name a dashed block with
   * its count and one indented "- " line per exception. The warnings follow in the same form.
   * Names and messages are written without escaping.
   */
  private String buildText() {
    String text = "";

    int errorCount = exceptionList.getErrorCount();
    text += "================================================================" + LINE_SEPARATOR;
    text += "Error Count=" + errorCount + LINE_SEPARATOR;
    text += "================================================================" + LINE_SEPARATOR;

    Enumeration names = exceptionList.getErrorNames();
    while (names.hasMoreElements()) {
      String name = (String)names.nextElement();
      List exceptions = exceptionList.getErrors(name);
      if (exceptions != null) {
        text += "  ----------------------------------------------------" + LINE_SEPARATOR;
        text += "  " + name;
        text += "   count=" + exceptions.size() + LINE_SEPARATOR;
        text += "  ----------------------------------------------------" + LINE_SEPARATOR;

        for (int i = 0; i < exceptions.size(); i++) {
          XBRLDimensionException e = (XBRLDimensionException)exceptions.get(i);
          text += "    - " + concatUserMessageAndDefaultMessage(e, e.getDescription()) + LINE_SEPARATOR;
        }
      }
    }

    int warningCount = exceptionList.getWarningCount();
    text += "================================================================" + LINE_SEPARATOR;
    text += "Warning Count=" + warningCount + LINE_SEPARATOR;
    text += "================================================================" + LINE_SEPARATOR;

    names = exceptionList.getWarningNames();
    while (names.hasMoreElements()) {
      String name = (String)names.nextElement();
      List warnings = exceptionList.getWarnings(name);
      if (warnings != null) {
        text += "  ----------------------------------------------------" + LINE_SEPARATOR;
        text += "  " + name;
        text += "   count=" + warnings.size() + LINE_SEPARATOR;
        text += "  ----------------------------------------------------" + LINE_SEPARATOR;

        for (int i = 0; i < warnings.size(); i++) {
          XBRLDimensionException w = (XBRLDimensionException)warnings.get(i);
          text += "    - " + concatUserMessageAndDefaultMessage(w, w.getDescription()) + LINE_SEPARATOR;
        }
      }
    }
    return text;
  }

  /**
   * Writes one CSV row per exception, with the fields kind ("error" or "warning"), QName and
   * message. There is no header row and no count row, so an empty list yields an empty string.
   */
  private String buildCsv() {
    String csv = "";
    Enumeration names = exceptionList.getErrorNames();
    while (names.hasMoreElements()) {
      String name = (String)names.nextElement();
      List exceptions = exceptionList.getErrors(name);
      if (exceptions != null) {
        for (int i = 0; i < exceptions.size(); i++) {
          XBRLDimensionException e = (XBRLDimensionException)exceptions.get(i);
          // CSVUtils builds the row from the three fields, with LINE_SEPARATOR passed in as its
          // line ending.
          csv += CSVUtils.escapeCSVLine(new String[] {
              "error",
              name,
              concatUserMessageAndDefaultMessage(e, e.getDescription())
          }, LINE_SEPARATOR);
        }
      }
    }

    names = exceptionList.getWarningNames();
    while (names.hasMoreElements()) {
      String name = (String)names.nextElement();
      List warnings = exceptionList.getWarnings(name);
      if (warnings != null) {
        for (int i = 0; i < warnings.size(); i++) {
          XBRLDimensionException e = (XBRLDimensionException)warnings.get(i);
          csv += CSVUtils.escapeCSVLine(new String[] {
              "warning",
              name,
              concatUserMessageAndDefaultMessage(e, e.getDescription())
          }, LINE_SEPARATOR);
        }
      }
    }

    return csv;
  }

  /**
   * Adds a single-column sheet: a title, the document subtitle, a red-banded error header with its
   * count and the error groups. Then comes one empty line, an orange-banded warning header with
   * its count and the warning groups. Each group has a name line, a count line and one line per
   * exception.
   */
  private void fillWorksheet(Workbook workbook) {
    Worksheet tableSheet = new Worksheet();
    tableSheet.setName("Dimension");
    workbook.getWorksheets().add(tableSheet);
    Table table = tableSheet.getTable();
    table.setDefaultRowHeight(null);
    XMLSSUtils.putSingleColumnSheetColumnInfo(table);
    XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_TITLE,
        "XBRL Dimensions Validation Result Details", table);
    XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SUB_TITLE,
        "Document: " + documentName, table);
    XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_TOP_TITLE,
        "Error Details", table);
    XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_BOTTOM_TITLE,
        "Count=" + exceptionList.getErrorCount(), table);
    Enumeration names = exceptionList.getErrorNames();
    while (names.hasMoreElements()) {
      String name = (String)names.nextElement();
      List exceptions = exceptionList.getErrors(name);
      if (exceptions != null) {
        XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP, name, table);
        XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM,
            "count=" + exceptions.size(), table);
        // Each group starts on the ODD style and alternates by comparing the style constants by
        // reference, so three exceptions get ODD, EVEN, ODD.
        Style style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
        for (int i = 0; i < exceptions.size(); i++) {
          XBRLDimensionException e = (XBRLDimensionException)exceptions.get(i);
          XMLSSUtils.putSingleColumnLine(style, concatUserMessageAndDefaultMessage(e, e.getDescription()), table);
          if (style == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD) {
            style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
          } else {
            style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
          }
        }
      }
    }
    // A blank row separates the error part from the warning part.
    XMLSSUtils.addEmptyLines(table, 1);
    XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_TOP_TITLE,
        "Warning Details", table);
    XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_BOTTOM_TITLE,
        "Count=" + exceptionList.getWarningCount(), table);
    names = exceptionList.getWarningNames();
    while (names.hasMoreElements()) {
      String name = (String)names.nextElement();
      List warnings = exceptionList.getWarnings(name);
      if (warnings != null) {
        XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP, name, table);
        XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM,
            "count=" + warnings.size(), table);
        Style style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
        for (int i = 0; i < warnings.size(); i++) {
          XBRLDimensionException w = (XBRLDimensionException)warnings.get(i);
          XMLSSUtils.putSingleColumnLine(style, concatUserMessageAndDefaultMessage(w, w.getDescription()), table);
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
