/*
 * Builds a spreadsheet XML workbook that lists error messages on one "Error" sheet and serialises
 * it to an output stream. outputErrorLog drives the sequence: createWorkbook makes a fresh
 * workbook with document properties and registered styles, writeErrorSheet fills the sheet, and
 * writeWorkbook converts the model to a DOM and writes it. The workbook field is the state these
 * steps share, and each outputErrorLog call replaces it. Document properties are copied into the
 * workbook only when createWorkbook runs, so setDocumentProperties must be called before
 * outputErrorLog to have an effect.
 */
package com.belnonex.xml.xbrl.app;

import com.belnonex.xml.xbrl.report.util.XMLServiceManager;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDOMWriter;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDataManager;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.WorkbookProperties;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.util.Constants;

import java.io.OutputStream;

import org.w3c.dom.Document;

public class TaxonomyLoadBatchLogWriter {

  /**
   * These six styles pass the same font and border arguments and differ in their ID and fill
   * colour. The two wrap variants also pass "Left" and "1" where the others pass null.
   * registerStyles adds each one under its getID() key.
   */
  static public final Style STYLE_ROW_HEAD_EDECL =
    new Style(null, "RowHeadEdecl", true, "Center", null, null, 0, true,
                 "Verdana", null, "Swiss", "8", null, false, false, true, "#ffff99", "Solid", true,
                 "Continuous", "1", true, "Continuous", "1", true, "Continuous", "1", true, "Continuous", "1",
                 false, null, true);

  static public final Style STYLE_ROW_HEAD_LABEL =
    new Style(null, "RowHeadLabel", true, "Center", null, null, 0, true,
                 "Verdana", null, "Swiss", "8", null, false, false, true, "#ccff99", "Solid", true,
                 "Continuous", "1", true, "Continuous", "1", true, "Continuous", "1", true, "Continuous", "1",
                 false, null, true);

  static public final Style STYLE_ROW_HEAD_REFERENCE =
    new Style(null, "RowHeadReference", true, "Center", null, null, 0, true,
                 "Verdana", null, "Swiss", "8", null, false, false, true, "#add8e6", "Solid", true,
                 "Continuous", "1", true, "Continuous", "1", true, "Continuous", "1", true, "Continuous", "1",
                 false, null, true);

  static public final Style STYLE_COLUMN_PINK =
    new Style(null, "ColumnPINK", true, "Center", null, null, 0, true,
                 "Verdana", null, "Swiss", "8", null, false, false, true, "pink", "Solid", true,
                 "Continuous", "1", true, "Continuous", "1", true, "Continuous", "1", true, "Continuous", "1",
                 false, null, true);

  static public final Style STYLE_COLUMN_WRAP_PINK =
    new Style(null, "ColumnWrapPINK", true, "Center", "Left", "1", 0, true,
                 "Verdana", null, "Swiss", "8", null, false, false, true, "pink", "Solid", true,
                 "Continuous", "1", true, "Continuous", "1", true, "Continuous", "1", true, "Continuous", "1",
                 false, null, true);

  static public final Style STYLE_BORDER_WRAP_CELL =
    new Style(null, "BorderWrapCell", true, "Center", "Left", "1", 0, true,
                 "Verdana", null, "Swiss", "8", null, false, false, false, null, null, true,
                 "Continuous", "1", true, "Continuous", "1", true, "Continuous", "1", true, "Continuous", "1",
                 false, null, true);

  private String author = "XWand Merge Plugin Module";
  private String company = "Example Company Ltd.";
  private String version = "0.5";
  /**
   * Left null by default, so no creation value is written unless setDocumentProperties supplies
   * one.
   */
  private String created = null;

  private Workbook workbook = null;

  private XMLServiceManager serviceManager = new XMLServiceManager();

  public TaxonomyLoadBatchLogWriter() {
  }

  /**
   *
   * @param author String
   * @param company String
   * @param version String
   * @param created String
   */
  public void setDocumentProperties(String author, String company, String version, String created) {
    this.author = author;
    this.company = company;
    this.version = version;
    this.created = created;
  }

  /**
   * add document properties to workbook.
   * @param props WorkbookProperties
   */
  private void applyWorkbookProperties(WorkbookProperties props) {
    if (author != null) {
      props.setAuthor(author);
    }

    if (created != null) {
      props.setCreated(created);
    }

    if (version != null) {
      props.setVersion(version);
    }

    if (company != null) {
      props.setCompany(company);
    }
  }

  /**
   *
   * @param table StyleTable
   */
  private void registerStyles(StyleTable table) {
    // The library's base styles are loaded first and the six constants are added after them. The
    // Constants styles used on the sheet come from that base set.
    XMLSpreadSheetDataManager.loadStyles(table);
    table.putStyle(STYLE_ROW_HEAD_EDECL.getID(), STYLE_ROW_HEAD_EDECL);
    table.putStyle(STYLE_ROW_HEAD_LABEL.getID(), STYLE_ROW_HEAD_LABEL);
    table.putStyle(STYLE_ROW_HEAD_REFERENCE.getID(), STYLE_ROW_HEAD_REFERENCE);
    table.putStyle(STYLE_COLUMN_PINK.getID(), STYLE_COLUMN_PINK);
    table.putStyle(STYLE_COLUMN_WRAP_PINK.getID(), STYLE_COLUMN_WRAP_PINK);
    table.putStyle(STYLE_BORDER_WRAP_CELL.getID(), STYLE_BORDER_WRAP_CELL);
  }

  /**
   *
   * @param os OutputStream
   */
  private void writeWorkbook(final OutputStream os) {
    Document doc;

    // Any failure while building or writing the DOM is printed and swallowed, so the caller gets
    // no exception and the stream may hold partial output.
    try {
      doc = serviceManager.newDocument();
      XMLSpreadSheetDOMWriter.write(doc, workbook);
      serviceManager.output(os, doc);
    }
    catch (final Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * create empty workbook including styles.
   */
  private void createWorkbook() {
    workbook = new Workbook();
    applyWorkbookProperties(workbook.getWorkbookProperties());
    registerStyles(workbook.getStyles());
  }

  /**
   *
   * @param table Table
   * @param rowsCount int
   */
  private void addEmptyRows(Table table, int rowsCount) {
    for (int i = 0; i < rowsCount; i++) {
      // Each spacer row has a single empty String cell with the no-border style.
      XMLSpreadSheetDataManager.addRow(
          new Style[] {
          Constants.STYLE_NOBORDER_CELL},
          new String[] {
          ""},
          "String", table);
    }
  }

  /**
   *
   * @param names String[]
   * @param table Table
   * @return int
   */
  private int addHeaderRow(String[] names, Table table) {
    // Every header cell gets the same heading style. The returned value is simply the number of
    // names.
    int count = names.length;
    Style[] style = new Style[count];
    for (int i = 0; i < count; i++) {
      style[i] = Constants.STYLE_COLUMN_HEAD2BL;
    }

    XMLSpreadSheetDataManager.addRow(style, names, "String", table);

    return count;
  }

  /**
   *
   * @param columnCount int
   * @param table Table
   */
  private void addColumnWidths(int columnCount, Table table) {
    // Guards the final assignment below, which would index -1 for a count of zero.
    if (columnCount < 1) {
      return;
    }

    Style[] styles = new Style[columnCount];
    String[] widths = new String[columnCount];
    for (int i = 0; i < columnCount; i++) {
      styles[i] = Constants.STYLE_NOBORDER_CELL;
      widths[i] = "150";
    }
    // The last column is made twice as wide as the others. With the sheet's two columns, widths
    // become {"150", "300"}, giving the detailed-content column more room.
    widths[columnCount - 1] = "300";

    XMLSpreadSheetDataManager.addColumn(styles, widths, table);
  }

  /**
   *
   * @param errorMessages String[]
   * @param os OutputStream
   */
  public void outputErrorLog(String[] errorMessages, OutputStream os) {
    createWorkbook();
    writeErrorSheet(errorMessages);
    writeWorkbook(os);
  }

  /**
   *
   * @param errorMessages String[]
   */
  private void writeErrorSheet(String[] errorMessages) {
    Worksheet sheet = new Worksheet();
    sheet.setName("Error");

    workbook.getWorksheets().add(sheet);

    Table table = sheet.getTable();

    int count;
    Style[] style;
    String[] values;
    // Sheet layout: two blank rows, a title row, a two-cell header row, then one row per message.
    // count is the column count for that two-column layout.
    int emptyRowNumber = 2;
    count = 2;

    addEmptyRows(table, emptyRowNumber);

    // head
    values = new String[] {"Taxonomy Load Error"};
    style = new Style[] {Constants.STYLE_H2};
    XMLSpreadSheetDataManager.addRow(style, values, "String", table);

    // column-head
    values = new String[] {"type",
        "detailed content"};
    addHeaderRow(values, table);

    // body
    String type = "UNEXPECTED ERROR";
    String errorMessage = null;
    style = new Style[] {Constants.STYLE_NOBORDER_CELL,
        Constants.STYLE_NOBORDER_CELL};

    // An empty array produces a sheet with only the title and header rows; a null array throws
    // NullPointerException here.
    for (int i = 0; i < errorMessages.length; i++) {
      errorMessage = errorMessages[i];
      values = new String[] {
          type, errorMessage};
      XMLSpreadSheetDataManager.addRow(style, values, "String", table);
    }

    // Column widths are added after the rows, so their position in the table model follows the
    // data rows.
    addColumnWidths(count, table);
  }
}
