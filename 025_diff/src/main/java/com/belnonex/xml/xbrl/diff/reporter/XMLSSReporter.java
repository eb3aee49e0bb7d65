package com.belnonex.xml.xbrl.diff.reporter;

import com.belnonex.xml.xbrl.diff.res.MessageCreator;
import com.belnonex.xml.xbrl.diff.text.StringDiffInfo;
import com.belnonex.xml.xbrl.diff.util.HTMLUtils;
import com.belnonex.xml.xbrl.diff.util.XMLSSUtils;
import com.belnonex.xml.xbrl.diff.xmlss.XMLSpreadSheetDOMWriter;
import com.belnonex.xml.xbrl.diff.xmlss.model.Cell;
import com.belnonex.xml.xbrl.diff.xmlss.model.Row;
import com.belnonex.xml.xbrl.diff.xmlss.model.Table;
import com.belnonex.xml.xbrl.diff.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.diff.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.diff.xmlss.model.WorksheetList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.NodeList;

/**
 * A <code>Reporter</code> implementation to generate an Excel file (XMLSS
 * format) containing the contents of a difference report.
 */
public class XMLSSReporter extends FileReporterBase {

  /**
   * Two spaces per nesting level, so depth 3 becomes 6 leading spaces.
   */
  private static final String INDENT_STR = "  ";
  /**
   * Passed with every width array to XMLSSUtils.initColumns.
   */
  private static final int WIDTH_WEIGHT = 8;

  /**
   * Width tables must have one entry per header cell of their table. DOC_INFO has 6, OPTION 2,
   * MAPPING 2, SUMMARY 5 and DIFF 6. The merged diff layout has 4 because identifier, From and To
   * share the last column.
   */
  private static final int WIDTHS_DOC_INFO[] = new int[] {
      10, 32, 32, 8, 56, 10
  };

  private static final int WIDTHS_OPTION[] = new int[] {
      48, 6
  };

  private static final int WIDTHS_MAPPING[] = new int[] {
      56, 56
  };

  private static final int WIDTHS_SUMMARY[] = new int[] {
      24, 8, 8, 8, 8
  };

  private static final int WIDTHS_DIFF[] = new int[] {
      6, 10, 20, 32, 32, 32
  };

  private static final int WIDTHS_DIFF_MERGE_COLUMNS[] = new int[] {
      6, 10, 20, 72
  };

  /**
   * Factory document for the text nodes, fragments and processing instructions placed in cells. It
   * is separate from the document returned by report_sub and is created once per reporter.
   */
  private Document m_doc;
  private boolean m_autoFilter = true;

  /**
   * Application entry point.
   * 
   * @param args
   *          The command line parameters.
   */
  public static void main(String[] args) throws Exception {
    // Process parameters and generate difference report
    process(new XMLSSReporter(), args);
  }

  /**
   * Constructor.
   */
  public XMLSSReporter() {
    super("xml");
    m_doc = XMLUtils.newDocumentBuilder().newDocument();
  }

  /**
   * @see com.belnonex.xml.xbrl.diff.reporter.FileReporterBase
   *      #report_sub()
   */
  protected Document report_sub() {
    // Order matters. The body builds and prunes every sheet first, so the autofilter pass sees the
    // final sheet list, and the DOM is written last.
    Document ssDoc = m_parser.newDocument();
    Workbook workbook = createWorkbook();
    embedBody(workbook, (Tuple) getChildElement(m_instance, "diffReport"));
    // The flag is read once per report; changing it later affects only later reports.
    if (m_autoFilter) embedAutoFilter(workbook);
    XMLSpreadSheetDOMWriter.write(ssDoc, workbook);
    return ssDoc;
  }

  /**
   * Returns the status of autofilter feature.
   * 
   * @return the status of autofilter feature(<code>true</code>:enabled,
   *         <code>false</code>:disabled)
   */
  public final synchronized boolean isAutoFilterEnabled() {
    return m_autoFilter;
  }

  /**
   * Sets the status of autofilter feature.
   * 
   * @param autoFilter
   *          the status of autofilter feature
   *          (<code>true</code>:enabled, <code>false</code>:disabled)
   */
  public final synchronized void setAutoFilterEnabled(boolean autoFilter) {
    m_autoFilter = autoFilter;
  }

  /**
   * Embeds the body of a report.
   * 
   * @param workbook
   *          workbook
   * @param diffReport
   *          Tuple object containing the information of the difference
   *          report
   */
  private void embedBody(Workbook workbook, Tuple diffReport) {
    // Embed document information
    embedDocInfos(workbook, diffReport);
    // Embed settings
    embedSettings(workbook, diffReport);
    // Embed differences
    embedDiffs(workbook, diffReport);
  }

  /**
   * Embeds document information in a report.
   * 
   * @param workbook
   *          workbook
   * @param diffReport
   *          Tuple object containing the information of the difference
   *          report
   */
  private void embedDocInfos(Workbook workbook, Tuple diffReport) {
    // Document From and Document To share one worksheet, separated by a blank row. Each gets its
    // own title rows and a header row.
    Worksheet worksheet = embedWorksheet(workbook);
    Tuple docInfo = embedTitleParagraph(worksheet, diffReport,
        "docInfo", "Document Information");
    Tuple docFrom = (Tuple) getChildElement(docInfo, "docFrom");
    String title = getTitle(docFrom, "Document From");
    XMLSSUtils.embedTitleRows(worksheet.getTable(), title);
    List list = getChildUserElements(docFrom, "doc");
    Table table = embedDocInfo_tableHeader(worksheet);
    for (int i = 0, n = list.size(); i < n; i++) {
      // Top-level documents start at depth 0. Nested documents recurse one level deeper, which
      // indents the file name.
      embedDocInfo_tableRow(table, (Tuple) list.get(i), 0);
    }
    embedRow(worksheet.getTable());
    Tuple docTo = (Tuple) getChildElement(docInfo, "docTo");
    title = getTitle(docTo, "Document To");
    XMLSSUtils.embedTitleRows(worksheet.getTable(), title);
    list = getChildUserElements(docTo, "doc");
    table = embedDocInfo_tableHeader(worksheet);
    for (int i = 0, n = list.size(); i < n; i++) {
      embedDocInfo_tableRow(table, (Tuple) list.get(i), 0);
    }
  }

  /**
   * Embeds comparison settings in a difference report.
   * 
   * @param workbook
   *          workbook
   * @param diffReport
   *          Tuple object containing the information of the difference
   *          report
   */
  private void embedSettings(Workbook workbook, Tuple diffReport) {
    // Embed settings (option list)
    Tuple settings = (Tuple) getChildElement(diffReport, "settings");
    Worksheet worksheet = embedWorksheet(workbook);
    Tuple options = embedTitleParagraph(worksheet, settings, "options",
        "Options");
    // The options sheet repeats its name as the title rows.
    XMLSSUtils.embedTitleRows(worksheet.getTable(),
        worksheet.getName());
    List list = getChildUserElements(options, "option");
    Table table = embedOption_tableHeader(worksheet);
    for (int i = 0, n = list.size(); i < n; i++) {
      embedOption_tableRow(table, (Tuple) list.get(i));
    }
    embedRow(worksheet.getTable());

    // Embed settings (other options)
    list = getChildUserElements(settings, "otherOptions");
    for (int i = 0, n = list.size(); i < n; i++) {
      Tuple otherOption = (Tuple) list.get(i);
      List childList = getChildUserElements(otherOption, "option");
      // An other-options group with no options gets neither a title nor a table.
      if (childList.size() > 0) {
        String name = getAttribute(otherOption, "name");
        XMLSSUtils.embedTitleRows(worksheet.getTable(), name);
        // Header texts and tooltips come from the group's own attributes. Columns are
        // reinitialised with the option widths.
        table = embedOtherOption_tableHeader(worksheet, otherOption);
        for (int j = 0, m = childList.size(); j < m; j++) {
          embedOtherOption_tableRow(table, (Tuple) childList.get(j));
        }
        embedRow(worksheet.getTable());
      }
    }

    // Embed mappings
    worksheet = embedWorksheet(workbook);
    Tuple mappings = embedTitleParagraph(worksheet, settings, "mappings",
        "Mappings");

    // Embed namespace uri mappings
    Tuple nsURIMappings = (Tuple) getChildElement(mappings, "nsURIMappings");
    list = getChildUserElements(nsURIMappings, "mapping");
    if (list.size() > 0) {
      String title = getTitle(nsURIMappings, "Namespace URI Mappings");
      XMLSSUtils.embedTitleRows(worksheet.getTable(), title);
      Table table2 = embedMapping_tableHeader(worksheet);
      for (int i = 0, n = list.size(); i < n; i++) {
        embedMapping_tableRow(table2, (Tuple) list.get(i));
      }
      embedRow(worksheet.getTable());
    }

    // Embed system id mappings
    Tuple sysIdMappings = (Tuple) getChildElement(mappings,
        "sysIdMappings");
    list = getChildUserElements(sysIdMappings, "mapping");
    if (list.size() > 0) {
      String title = getTitle(sysIdMappings, "System ID Mappings");
      XMLSSUtils.embedTitleRows(worksheet.getTable(), title);
      Table table2 = embedMapping_tableHeader(worksheet);
      for (int i = 0, n = list.size(); i < n; i++) {
        embedMapping_tableRow(table2, (Tuple) list.get(i));
      }
      embedRow(worksheet.getTable());
    }

    // Embed xlink:role mappings
    Tuple xlinkRoleMappings = (Tuple) getChildElement(mappings,
        "xlinkRoleMappings");
    list = getChildUserElements(xlinkRoleMappings, "mapping");
    if (list.size() > 0) {
      String title = getTitle(xlinkRoleMappings, "XLink Role Mappings");
      XMLSSUtils.embedTitleRows(worksheet.getTable(), title);
      Table table2 = embedMapping_tableHeader(worksheet);
      for (int i = 0, n = list.size(); i < n; i++) {
        embedMapping_tableRow(table2, (Tuple) list.get(i));
      }
      embedRow(worksheet.getTable());
    }

    // Embed xlink:arcrole mappings
    Tuple arcroleMappings = (Tuple) getChildElement(mappings,
        "arcroleMappings");
    list = getChildUserElements(arcroleMappings, "mapping");
    if (list.size() > 0) {
      String title = getTitle(arcroleMappings, "Arcrole Mappings");
      XMLSSUtils.embedTitleRows(worksheet.getTable(), title);
      Table table2 = embedMapping_tableHeader(worksheet);
      for (int i = 0, n = list.size(); i < n; i++) {
        embedMapping_tableRow(table2, (Tuple) list.get(i));
      }
      embedRow(worksheet.getTable());
    }

    // Embed xlink:resourceRole mappings
    Tuple resroleMappings = (Tuple) getChildElement(mappings,
            "resroleMappings");
        list = getChildUserElements(resroleMappings, "mapping");
        if (list.size() > 0) {
          String title = getTitle(resroleMappings, "Resource Role Mappings");
          XMLSSUtils.embedTitleRows(worksheet.getTable(), title);
          Table table2 = embedMapping_tableHeader(worksheet);
          for (int i = 0, n = list.size(); i < n; i++) {
            embedMapping_tableRow(table2, (Tuple) list.get(i));
          }
          embedRow(worksheet.getTable());
        }
    

    // Embed other mappings
    list = getChildUserElements(mappings, "otherMappings");
    for (int i = 0, n = list.size(); i < n; i++) {
      Tuple otherMapping = (Tuple) list.get(i);
      List childList = getChildUserElements(otherMapping, "mapping");
      if (childList.size() > 0) {
        String name = getAttribute(otherMapping, "name");
        XMLSSUtils.embedTitleRows(worksheet.getTable(), name);
        Table table2 = embedMapping_tableHeader(worksheet);
        for (int j = 0, m = childList.size(); j < m; j++) {
          embedMapping_tableRow(table2, (Tuple) childList.get(j));
        }
        embedRow(worksheet.getTable());
      }
    }
    
	// Drop the mappings worksheet when nothing was written to it
	if (worksheet.getTable().getRows().size() == 0) {
		workbook.getWorksheets().removeWorksheet(worksheet);
	}
  }

  /**
   * Embeds difference information in a report.
   * 
   * @param workbook
   *          workbook
   * @param diffReport
   *          Tuple object containing the information of the difference
   *          report
   */
  private void embedDiffs(Workbook workbook, Tuple diffReport) {
    Tuple rootDiff = (Tuple) getChildElement(diffReport, "diff");
    embedDiff_root(workbook, rootDiff);
  }

  /**
   * Embeds a header section of document information table.
   * 
   * @param worksheet
   *          worksheet
   * @return Table instance of an entry table
   */
  private Table embedDocInfo_tableHeader(Worksheet worksheet) {
    Table table = worksheet.getTable();
    initColumns(table, WIDTHS_DOC_INFO);
    Row tr = embedRow(table);
    embedTh(tr, "docType", "Document Type");
    embedTh(tr, "docName", "File Name");
    embedTh(tr, "docNsURI", "Namespace URI");
    embedTh(tr, "docPrefix", "Prefix");
    embedTh(tr, "docSysId", "System Id");
    embedTh(tr, "diffType", "Difference Type");
    return table;
  }

  /**
   * Embeds a rows of document information table.
   * 
   * @param table
   *          table to be to embed rows
   * @param tuple
   *          Tuple object containing document information
   * @param depth
   *          nested number
   */
  private void embedDocInfo_tableRow(Table table, Tuple tuple, int depth) {
    Row tr = embedRow(table);
    short diffType = getDiffType(tuple);
    embedTd(tr, tuple, "docType", true);
    embedTd(tr, tuple, "docName", depth, true);
    embedTd(tr, tuple, "docNsURI", false);
    embedTd(tr, tuple, "docPrefix", false);
    embedTd(tr, tuple, "docSysId", false);
    embedTd(tr, tuple, "diffType", true);
    embedBgcolor(tr, diffType);
    // Child documents follow their parent row directly, so the table reads as a tree.
    List list = getChildUserElements(tuple, "doc");
    for (int i = 0, n = list.size(); i < n; i++) {
      embedDocInfo_tableRow(table, (Tuple) list.get(i), depth + 1);
    }
  }

  /**
   * Embeds a header section of option table.
   * 
   * @param worksheet
   *          worksheet
   * @return Table instance of an option table
   */
  private Table embedOption_tableHeader(Worksheet worksheet) {
    Table table = worksheet.getTable();
    initColumns(table, WIDTHS_OPTION);
    Row tr = embedRow(table);
    embedTh(tr, "name", "Name");
    embedTh(tr, "value", "Value");
    return table;
  }

  /**
   * Embeds a row of option table.
   * 
   * @param table
   *          table to be to embed rows
   * @param tuple
   *          Tuple object containing option information
   */
  private void embedOption_tableRow(Table table, Tuple tuple) {
    Row tr = embedRow(table);
    embedTd(tr, tuple, "name", true);
    embedTd(tr, tuple, "value", false);
  }

  /**
   * Embeds a header section of option table.
   * 
   * @param worksheet
   *          worksheet
   * @param tuple
   *          Tuple object containing option information
   * @return Table instance of an option table
   */
  private Table embedOtherOption_tableHeader(Worksheet worksheet,
      Tuple tuple) {
    String itemTitle = getAttribute(tuple, "itemTitle");
    String itemDesc = getAttribute(tuple, "itemDesc");
    String valueTitle = getAttribute(tuple, "valueTitle");
    String valueDesc = getAttribute(tuple, "valueDesc");
    Table table = worksheet.getTable();
    initColumns(table, WIDTHS_OPTION);
    Row tr = embedRow(table);
    // Name
    Cell td = embedTh(tr);
    td.setValue(itemTitle);
    // A tooltip comment is only attached when the group supplies a description.
    if (itemDesc != null) {
      td.setComment(itemDesc);
    }
    XMLSSUtils.makeCellNoWrap(td);
    // Value
    td = embedTh(tr);
    td.setValue(valueTitle);
    if (valueDesc != null) {
      td.setComment(valueDesc);
    }
    XMLSSUtils.makeCellNoWrap(td);
    return table;
  }

  /**
   * Embeds a row of option table.
   * 
   * @param table
   *          table to be to embed rows
   * @param tuple
   *          Tuple object containing option information
   */
  private void embedOtherOption_tableRow(Table table, Tuple tuple) {
    String indent = getAttribute(tuple, "indent");
    int nestedNumber = 0;
    try {
      if (indent != null) {
        // A missing or non-numeric indent leaves the nesting at 0. A negative value also gives no
        // indent, because getWhiteSpaces appends nothing for it.
        nestedNumber = Integer.parseInt(indent);
      }
    } catch (Exception e) {
      // ignored
    }
    Row tr = embedRow(table);
    embedTd(tr, tuple, "name", nestedNumber, true);
    embedTd(tr, tuple, "value", false);
  }

  /**
   * Embeds a header section of mapping table.
   * 
   * @param worksheet
   *          worksheet
   * @return Table instance of a mapping table
   */
  private Table embedMapping_tableHeader(Worksheet worksheet) {
    Table table = worksheet.getTable();
    initColumns(table, WIDTHS_MAPPING);
    Row tr = embedRow(table);
    embedTh(tr, "valueFrom", "Value From");
    embedTh(tr, "valueTo", "Value To");
    return table;
  }

  /**
   * Embeds a row of mapping table.
   * 
   * @param table
   *          table to be to embed rows
   * @param tuple
   *          Tuple object containing mapping information
   */
  private void embedMapping_tableRow(Table table, Tuple tuple) {
    Row tr = embedRow(table);
    embedTd(tr, tuple, "valueFrom", false);
    embedTd(tr, tuple, "valueTo", false);
  }

  /**
   * Embeds difference information in a report.
   * 
   * @param workbook
   *          workbook
   * @param item
   *          Tuple object containing difference information
   */
  private void embedDiff_root(Workbook workbook, Tuple item) {
    List diffs = getChildUserElements(item, "diff");
    // The summary sheet and all diff sheets are only created when the root has at least one diff.
    // Otherwise the workbook ends after the settings sheets.
    if (diffs.size() > 0) {
      // The summary is added before any diff sheet, so it precedes them in the workbook.
      embedSummary(workbook, item);
      // Map from diff name to the table of its worksheet.
      Map tableMap = new LinkedHashMap();
      for (int i = 0, n = diffs.size(); i < n; i++) {
        embedDiff_root(workbook, (Tuple) diffs.get(i), tableMap);
      }
    }
  }

  /**
   * Embeds summary section in a report
   * 
   * @param workbook
   *          workbook
   * @param item
   *          Tuple object containing difference information
   * @return Table instance of a summary section
   */
  private Table embedSummary(Workbook workbook, Tuple item) {
    Worksheet worksheet = embedWorksheet(workbook);
    worksheet.setName(MessageCreator
        .createMessage("com.belnonex.xml.xbrl.diff.word.summary"));
    XMLSSUtils.embedTitleRows(worksheet.getTable(), worksheet.getName());
    Table table = embedSummary_tableHeader(worksheet, item);
    // The identity lookup should always succeed, since the sheet was just embedded. The guard only
    // keeps a -1 from being stored as the active sheet.
    int index = indexOf(workbook, worksheet);
    if (index >= 0) {
    	workbook.getWorkbookOptions().setActiveSheet(index);
    }
    // Marks the summary as the selected sheet as well as the active one.
    worksheet.getWorksheetOptions().setSelected(true);
    embedSummary_tableRow(table, item);
    return table;
  }

  /**
   * Returns the position of a worksheet in a workbook.
   * 
   * @param workbook
   *          workbook
   * @param worksheet
   *          worksheet to look for
   * @return index of the worksheet, or -1 if it is not found
   */
  private int indexOf(Workbook workbook, Worksheet worksheet) {
    WorksheetList worksheetList = workbook.getWorksheets();
    for (int i = 0, n = worksheetList.size(); i < n; i++) {
      // Compares by identity, so a different worksheet with equal content does not match.
      if (worksheetList.get(i) == worksheet) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Embeds a header section of summary table.
   * 
   * @param worksheet
   *          worksheet
   * @param item
   *          Tuple object containing difference information
   * @return Table element of an entry table
   */
  private Table embedSummary_tableHeader(Worksheet worksheet, Tuple item) {
    Table table = worksheet.getTable();
    initColumns(table, WIDTHS_SUMMARY);
    Row tr = embedRow(table);
    embedTh(tr, "category", MessageCreator
        .createMessage("com.belnonex.xml.xbrl.diff.word.category"));
    embedTh(tr, "added", MessageCreator
        .createMessage("com.belnonex.xml.xbrl.diff.word.added"));
    embedTh(tr, "removed", MessageCreator
        .createMessage("com.belnonex.xml.xbrl.diff.word.removed"));
    embedTh(tr, "modified", MessageCreator
        .createMessage("com.belnonex.xml.xbrl.diff.word.modified"));
    embedTh(tr, "total", MessageCreator
        .createMessage("com.belnonex.xml.xbrl.diff.word.total"));
    return table;
  }

  /**
   * Embeds a difference rows into summary table.
   * 
   * @param table
   *          table to be to embed rows
   * @param item
   *          Tuple object containing difference information
   */
  private void embedSummary_tableRow(Table table, Tuple item) {
    // Summaries are read from the parent of the root diff, not from the diff itself. The item
    // parameter is then reused as the loop variable for each summary.
    Tuple summaries = (Tuple) getChildElement(
        (Tuple) item.getParent(), "summaries");
    List summaryList = getChildUserElements(summaries, "summary");
    int totalAdded = 0, totalRemoved = 0, totalModified = 0, totalAll = 0;
    for (int i = 0, n = summaryList.size(); i < n; i++) {
      item = (Tuple) summaryList.get(i);
      // Get the values of category, added, removed, modified and total
      // elements and embed corresponding cells in worksheet.
      String category = MessageCreator
          .createMessage(
              "com.belnonex.xml.xbrl.diff.word.elementOf",
              new Object[] {
                getItemValue(item, "category")
              });
      String added = getItemValue(item, "added");
      String removed = getItemValue(item, "removed");
      String modified = getItemValue(item, "modified");
      String total = getItemValue(item, "total");
      Row tr = embedRow(table);
      embedTd(tr, category);
      embedTd(tr, added).setType("Number");
      embedTd(tr, removed).setType("Number");
      embedTd(tr, modified).setType("Number");
      embedTd(tr, total).setType("Number");
      // Integer.parseInt throws NumberFormatException when a count is missing or not an integer.
      // The total row sums each column; rows with 3 and 2 added give 5 added.
      totalAdded += Integer.parseInt(added);
      totalRemoved += Integer.parseInt(removed);
      totalModified += Integer.parseInt(modified);
      totalAll += Integer.parseInt(total);
    }
    Row tr = embedRow(table);
    embedTd(tr, MessageCreator.createMessage(
        "com.belnonex.xml.xbrl.diff.word.total"));
    embedTd(tr, String.valueOf(totalAdded)).setType("Number");
    embedTd(tr, String.valueOf(totalRemoved)).setType("Number");
    embedTd(tr, String.valueOf(totalModified)).setType("Number");
    embedTd(tr, String.valueOf(totalAll)).setType("Number");
    // The double top line sets the total row apart from the category rows.
    XMLSSUtils.makeCellDoubleTopLine(tr);
  }

  /**
   * Embeds difference information in a report.
   * 
   * @param workbook
   *          workbook
   * @param item
   *          Tuple object containing difference information
   * @param tableMap
   *          Map from diff name to the table of its worksheet
   */
  private void embedDiff_root(Workbook workbook, Tuple item, Map tableMap) {
    String name = getItemValue(item, "name");
    // Diffs with the same name share one worksheet. The first creates the sheet and its header.
    // Later ones add a blank separator row and repeat the header in the same table.
    Table table = (Table) (tableMap.get(name));
    if (table == null) {
      Worksheet worksheet = embedWorksheet(workbook);
      worksheet.setName(name);
      XMLSSUtils.embedTitleRows(worksheet.getTable(), worksheet.getName());
      table = embedDiff_tableHeader(worksheet, item);
      tableMap.put(name, table);
    } else {
      embedRow(table);
      embedDiff_tableHeader_sub(table);
    }
    embedDiff_tableRow(table, item, 0);
  }

  /**
   * Embeds a header section of diff table.
   * 
   * @param worksheet
   *          worksheet
   * @param item
   *          Tuple object containing difference information
   * @return Table element of an entry table
   */
  private Table embedDiff_tableHeader(Worksheet worksheet, Tuple item) {
    Table table = worksheet.getTable();
    // Column widths must follow the same m_mergeColumns choice as embedDiff_tableHeader_sub, or
    // the header and the widths disagree on the column count.
    if (m_mergeColumns) {
      initColumns(table, WIDTHS_DIFF_MERGE_COLUMNS);
    } else {
      initColumns(table, WIDTHS_DIFF);
    }
    embedDiff_tableHeader_sub(table);
    return table;
  }

  /**
   * Embeds a header section of diff table.
   * 
   * @param table
   *          table to be to embed rows
   */
  private void embedDiff_tableHeader_sub(Table table) {
    Row tr = embedRow(table);
    embedTh(tr, "number", "Number");
    embedTh(tr, "diffType", "Difference Type");
    embedTh(tr, "name", "Name");
    if (!m_mergeColumns) {
      embedTh(tr, "identifier", "Identifier");
      embedTh(tr, "valueFrom", "Value From");
      embedTh(tr, "valueTo", "Value To");
    } else {
      // The combined key is looked up as one title, with a default built from the three separate
      // titles. The tooltip is built from the three separate tooltips.
      embedTh(tr, "identifier / valueFrom -> valueTo", new StringBuffer()
          .append(getTitle("identifier", "Identifier")).append(" / ")
          .append(getTitle("valueFrom", "Value From")).append(" -> ")
          .append(getTitle("valueTo", "Value To")).toString(),
          new StringBuffer().append(getToolTip("identifier", "Identifier"))
              .append(" / ").append(getToolTip("valueFrom", "Value From"))
              .append(" -> ").append(getToolTip("valueTo", "Value To"))
              .toString(), true);
    }
  }

  /**
   * Embeds a difference rows into diff table.
   * 
   * @param table
   *          table to be to embed rows
   * @param item
   *          Tuple object containing difference information
   * @param depth
   *          nested number
   */
  private void embedDiff_tableRow(Table table, Tuple item, int depth) {
    // Cells are added in header order: number, diff type, name, identifier, From and To. Child
    // diffs follow below as indented rows.
    Row tr = embedRow(table);
    short diffType = getDiffType(item);
    Item valueFromElement = (Item) getChildElement(item, "valueFrom");
    Item valueToElement = (Item) getChildElement(item, "valueTo");
    String valueFrom = getItemValue(valueFromElement);
    String valueTo = getItemValue(valueToElement);
    String valueFromType = getAttribute(valueFromElement, "type");
    String valueToType = getAttribute(valueToElement, "type");
    // The background colour is applied only when the number resolves to a non-null identifier.
    String identifier = getNumber(getItemValue(item, "number"));
    embedTd(tr, identifier, 0, true, null);
    embedTd(tr, item, "diffType", true);
    embedTd(tr, item, "name", depth, true);
    Cell identifierElement = embedTd(tr, item, "identifier", depth, false,
        getItemValue(item, "identifierType"), false);
    // If labels are to be made bold, bolds the character string of
    // the label portions given by the espan attribute
    if (m_makeLabelBold) {
      String espan = getAttribute((Item) getChildElement(item, "identifier"),
          "espan");
      if (espan != null) {
        int offset = getWhiteSpaces(depth).length();
        int[] indexes = HTMLUtils.separateEspan(espan);
        // Indexes come as flattened start/end pairs; integer division drops a trailing unpaired
        // index.
        int n = indexes.length / 2;
        for (int i = 0; i < n; i++) {
          // Espan offsets count from the start of the identifier text, but the cell value was
          // prefixed with the indent for this depth, so both ends are shifted by the indent
          // length. At depth 2 the indent is 4 characters, so an espan pair of 0 and 5 bolds
          // positions 4 to 9.
          int startIndex = indexes[i * 2] + offset;
          int endIndex = indexes[i * 2 + 1] + offset;
          XMLSSUtils.makeSpanBold(m_doc, identifierElement, startIndex, endIndex);
        }
      }
    }
    // Nulls become "" so the length checks below cannot throw.
    if (valueFrom == null) {
      valueFrom = "";
    }
    if (valueTo == null) {
      valueTo = "";
    }
    StringDiffInfo diffInfo = null;
    // Character-level comparison is only done when both sides have text. Otherwise the present
    // side is shown whole and flagged as removed or added.
    if (valueFrom.length() > 0 && valueTo.length() > 0) {
        diffInfo = m_xbrlRootDiffInfo.compare(valueFrom, valueTo);
    }
    Cell valueFromElement2;
    Cell valueToElement2;
    if (diffInfo != null) {
      valueFromElement2 = embedTd(tr);
      embedDiffText(valueFromElement2, diffInfo, true);
      embedValueType(valueFromElement2, valueFromType);
      valueToElement2 = embedTd(tr);
      embedDiffText(valueToElement2, diffInfo, false);
      embedValueType(valueToElement2, valueToType);
    } else {
      if (valueFrom.length() == 0) {
        valueFromElement2 = embedTd(tr, item, "valueFrom", false);
        embedValueType(valueFromElement2, valueFromType);
      } else {
        // Flag 2 marks text that exists only on the From side and flag 1 text only on the To side,
        // as embedDiffText does for first and second strings. The flag stays 0 when both sides
        // have text but no diff info was produced.
        short diffFlag = 0;
        if (valueTo.length() == 0) {
          diffFlag |= 2;
        }
        valueFromElement2 = embedTd(tr);
        embedDiffText(valueFromElement2, valueFrom, diffFlag);
        embedValueType(valueFromElement2, valueFromType);
      }
      if (valueTo.length() == 0) {
        valueToElement2 = embedTd(tr, item, "valueTo", false);
        embedValueType(valueToElement2, valueToType);
      } else {
        short diffFlag = 0;
        if (valueFrom.length() == 0) {
          diffFlag |= 1;
        }
        valueToElement2 = embedTd(tr);
        embedDiffText(valueToElement2, valueTo, diffFlag);
        embedValueType(valueToElement2, valueToType);
      }
    }
    if (m_mergeColumns) {
      // In merged mode the two value cells are removed from the row and their content is appended
      // to the identifier cell. The row therefore ends with 4 cells, matching
      // WIDTHS_DIFF_MERGE_COLUMNS and the merged header.
      tr.remove(valueFromElement2);
      tr.remove(valueToElement2);
      DocumentFragment valueFragment1 =
        getDocumentFragment(valueFromElement2);
      DocumentFragment valueFragment2 =
        getDocumentFragment(valueToElement2);
      // The identifier cell keeps its own value when both value fragments are null or empty.
      if ((valueFragment1 != null && valueFragment1.hasChildNodes())
                 || (valueFragment2 != null && valueFragment2.hasChildNodes())) {
        identifierElement.setValueElements(bindDocumentFragment(valueFragment1,
                 valueFragment2, depth));
      }
    }
    if (identifier != null) {
      embedBgcolor(tr, diffType);
    }
    List diffs = getChildUserElements(item, "diff");
    for (int i = 0, n = diffs.size(); i < n; i++) {
      // Child diffs go into the same table one level deeper, which indents their name and
      // identifier.
      embedDiff_tableRow(table, (Tuple) diffs.get(i), depth + 1);
    }
  }

  /**
   * Gets a DocumentFragment from a Cell.
   * 
   * @param valueElement
   *          a Cell object
   * @return a DocumentFragment
   */
  private DocumentFragment getDocumentFragment(Cell valueElement) {
    // A cell holds either rich content (a fragment) or a plain string. A plain string is wrapped
    // as a text node so both kinds can be merged the same way. The result is null when the cell
    // has neither.
    DocumentFragment valueFragment = valueElement.getValueElements();
    if (valueFragment == null && valueElement.getValue() != null) {
      valueFragment = m_doc.createDocumentFragment();
      valueFragment.appendChild(m_doc.createTextNode(
          valueElement.getValue()));
    }
    return valueFragment;
  }

  /**
   * Links a DocumentFragment.
   * 
   * @param valueFragment1
   *          a DocumentFragment
   * @param valueFragment2
   *          a DocumentFragment
   * @param depth
   *          nested number
   * @return a DocumentFragment
   */
  private DocumentFragment bindDocumentFragment(
      DocumentFragment valueFragment1, DocumentFragment valueFragment2,
      int depth) {
    // Builds the merged text: indent, quote, From content, then either a quote, arrow and quote,
    // or a line break and a re-indented quote when m_foldModValue is set, then To content and a
    // closing quote. At depth 1 with values a and b, unfolded, the result is two spaces followed
    // by "a" -> "b".
    DocumentFragment valueElements = m_doc.createDocumentFragment();
    valueElements.appendChild(m_doc.createTextNode(
        new StringBuffer().append(getWhiteSpaces(depth)).append("\"")
            .toString()));
    if (valueFragment1 != null) {
      importNodes(valueFragment1, valueElements);
    }
    if (m_foldModValue) {
      valueElements.appendChild(m_doc.createTextNode("\" -> "));
      // The line feed is written as a character reference between the disable-output-escaping and
      // enable-output-escaping processing instructions of javax.xml.transform. With them, a
      // serializer that honours them writes "&#10;" as is, so the spreadsheet shows a real line
      // break instead of the escaped text "&amp;#10;".
      valueElements.appendChild(m_doc.createProcessingInstruction(
          "javax.xml.transform.disable-output-escaping", null));
      valueElements.appendChild(m_doc.createTextNode("&#10;"));
      valueElements.appendChild(m_doc.createProcessingInstruction(
          "javax.xml.transform.enable-output-escaping", null));
      valueElements.appendChild(m_doc.createTextNode(
          new StringBuffer().append(getWhiteSpaces(depth)).append("\"")
              .toString()));
    } else {
      valueElements.appendChild(m_doc.createTextNode("\" -> \""));
    }
    if (valueFragment2 != null) {
      importNodes(valueFragment2, valueElements);
    }
    valueElements.appendChild(m_doc.createTextNode("\""));
    return valueElements;
  }

  /**
   * Import node list to a DocumentFragment.
   * 
   * @param sourceFragment
   *          source DocumentFragment
   * @param destFragment
   *          destination DocumentFragment
   */
  private void importNodes(DocumentFragment sourceFragment,
      DocumentFragment destFragment) {
    NodeList childNodes = sourceFragment.getChildNodes();
    for (int j = 0, m = childNodes.getLength(); j < m; j++) {
      // importNode with deep=true copies each child into m_doc, so fragments built on another
      // document can be appended. The source fragment keeps its nodes, so the cached length m
      // stays valid.
      destFragment.appendChild(m_doc.importNode(
          childNodes.item(j), true));
    }
  }

  /**
   * Embeds title information of each sections into worksheet.
   * 
   * @param worksheet
   *          worksheet
   * @param diffReport
   *          source element
   * @param elementName
   *          name of an item to be embedded into worksheet
   * @param defaultTitle
   *          default title
   * @return Tuple instance of a content section of which title information
   *         was embedded into worksheet
   */
  private Tuple embedTitleParagraph(Worksheet worksheet,
      Tuple diffReport, String elementName, String defaultTitle) {
    Tuple element = (Tuple) getChildElement(diffReport, elementName);
    // Only the sheet name is set from the section's title. Title rows are added by the caller
    // where needed.
    worksheet.setName(getTitle(element, defaultTitle));
    return element;
  }

  /**
   * Embeds a header cell of a row.
   * 
   * @param tr
   *          element of a row
   * @param name
   *          name of an element
   * @param title
   *          default title string
   * @return embedded header cell
   */
  private Cell embedTh(Row tr, String name, String title) {
    return embedTh(tr, name, title, null, true);
  }

  /**
   * Embeds a header cell of a row.
   * 
   * @param tr
   *          element of a row
   * @param name
   *          name of an element
   * @param title
   *          default title string
   * @param tipTitle
   *          default tip title string
   * @param withDesc
   *          flag controlling use of description of an element
   * @return embedded header cell
   */
  private Cell embedTh(Row tr, String name, String title, String tipTitle,
      boolean withDesc) {
    String titleString = getTitle(name, title);
    String desc = null;
    if (withDesc) {
      desc = getToolTip(name, tipTitle);
    }
    Cell td;
    td = embedTh(tr);
    td.setValue(titleString);
    if (desc != null) {
      td.setComment(desc);
    }
    XMLSSUtils.makeCellNoWrap(td);
    return td;
  }

  /**
   * Embeds a contents cell of a row.
   * 
   * @param tr
   *          element of row
   * @param value
   *          value string of a content
   * @return embedded contents cell
   */
  private Cell embedTd(Row tr, String value) {
    return embedTd(tr, value, 0, false, null);
  }

  /**
   * Embeds a contents cell of a row.
   * 
   * @param tr
   *          element of row
   * @param value
   *          value string of a content
   * @param nestedNumber
   *          nested number
   * @param noWrap
   *          no-wrap flag
   * @param comment
   *          comment string of a content
   * @return embedded contents cell
   */
  private Cell embedTd(Row tr, String value, int nestedNumber,
      boolean noWrap, String comment) {
    Cell td = embedTd(tr);
    // Indentation is only prepended to non-null values. A null value leaves the cell empty, not
    // just spaces.
    td.setValue(value != null ?
        new StringBuffer().append(getWhiteSpaces(nestedNumber))
            .append(value).toString() : null);
    if (comment != null) {
      td.setComment(comment);
    }
    if (noWrap) {
      XMLSSUtils.makeCellNoWrap(td);
    }
    return td;
  }

  /**
   * Embeds a contents cell of a row.
   * 
   * @param tr
   *          element of row
   * @param item
   *          source element
   * @param name
   *          name of an element
   * @param noWrap
   *          no-wrap flag
   * @return embedded contents cell
   */
  private Cell embedTd(Row tr, Tuple item, String name,
      boolean noWrap) {
    return embedTd(tr, item, name, 0, noWrap);
  }

  /**
   * Embeds a contents cell of a row.
   * 
   * @param tr
   *          element of row
   * @param item
   *          source element
   * @param name
   *          name of an element
   * @param nestedNumber
   *          nested number
   * @param noWrap
   *          no-wrap flag
   * @return embedded contents cell
   */
  private Cell embedTd(Row tr, Tuple item, String name,
      int nestedNumber, boolean noWrap) {
    return embedTd(tr, item, name, nestedNumber, noWrap, null, false);
  }

  /**
   * Embeds a contents cell of a row.
   * 
   * @param tr
   *          element of row
   * @param item
   *          source element
   * @param name
   *          name of an element
   * @param nestedNumber
   *          nested number
   * @param noWrap
   *          no-wrap flag
   * @param typeString
   *          text string of a type
   * @param withDesc
   *          desc flag
   * @return embedded contents cell
   */
  private Cell embedTd(Row tr, Tuple item, String name,
      int nestedNumber, boolean noWrap, String typeString,
      boolean withDesc) {
    String value = getItemValue(item, name);
    String desc = null;
    if (withDesc) {
      Item element = (Item) getChildElement(item, name);
      desc = getAttribute(element, "desc");
      // Falls back to the raw name when the element has no description.
      if (desc == null) {
        desc = getAttribute(element, "rawName");
      }
    }
    if (typeString != null) {
      // The type is put before the description, as "type: desc", or stands alone when there is no
      // description.
      desc = desc != null ? typeString + ": " + desc : typeString;
    }
    return embedTd(tr, value, nestedNumber, noWrap, desc);
  }

  /**
   * Embeds difference information of a string to detail report.
   * 
   * @param valueElement
   *          a cell of a table
   * @param info
   *          string difference information
   * @param first
   *          flag for whether first string or second string
   */
  private void embedDiffText(Cell valueElement, StringDiffInfo info,
      boolean first) {
    String str = first ? info.getFirstString() : info.getSecondString();
    // Above m_omitStrRate the strings differ too much for a readable character diff, so the whole
    // string is marked, with 2 for the first string and 1 for the second, instead of marking
    // individual spans.
    if (getStringDiffRate(info) > m_omitStrRate) {
      short flag = (short) (first ? 2 : 1);
      XMLSSUtils.embedDiffText(m_doc, valueElement, str, flag);
    } else {
      XMLSSUtils.embedDiffText(m_doc, valueElement, info, first);
    }
  }

  /**
   * Embeds difference information of a string to detail report.
   * 
   * @param valueElement
   *          a cell of a table
   * @param value
   *          string value
   * @param diffFlag
   *          string difference information flag
   */
  private void embedDiffText(Cell valueElement, String value,
      short diffFlag) {
    XMLSSUtils.embedDiffText(m_doc, valueElement, value, diffFlag);
  }

  /**
   * Embeds background color to a row.
   * 
   * @param tr
   *          a row
   * @param diffType
   *          diff type
   */
  private void embedBgcolor(Row tr, short diffType) {
    XMLSSUtils.embedBgcolor(tr, diffType);
  }

  /**
   * Creates Workbook instance.
   * 
   * @return Workbook instance
   */
  private Workbook createWorkbook() {
    return XMLSSUtils.createWorkbook();
  }

  /**
   * Embeds worksheet element into Workbook.
   * 
   * @param workbook
   *          Workbook element
   * @return worksheet element
   */
  private Worksheet embedWorksheet(Workbook workbook) {
    Worksheet worksheet = XMLSSUtils.embedWorksheet(workbook);
    // Every sheet in the workbook is created here, so all of them have gridlines turned off.
    worksheet.getWorksheetOptions().setNoGridLine(true);
    return worksheet;
  }

  /**
   * Initializes the columns of a table.
   * 
   * @param table
   *          table element
   * @param widths
   *          array of width of columns
   */
  private void initColumns(Table table, int[] widths) {
    XMLSSUtils.initColumns(table, widths, WIDTH_WEIGHT);
  }

  /**
   * Embeds a row element into worksheet.
   * 
   * @param table
   *          table element
   * @return row element
   */
  private Row embedRow(Table table) {
    return XMLSSUtils.embedRow(table);
  }

  /**
   * Embeds a header cell element.
   * 
   * @param tr
   *          row element
   * @return cell element
   */
  private Cell embedTh(Row tr) {
    return XMLSSUtils.embedTh(tr);
  }

  /**
   * Embeds a contents cell element.
   * 
   * @param tr
   *          row element
   * @return cell element
   */
  private Cell embedTd(Row tr) {
    return XMLSSUtils.embedTd(tr);
  }

  /**
   * Gets indented spaces.
   * 
   * @param nestedNumber
   *          nested number
   * @return indented spaces
   */
  private String getWhiteSpaces(int nestedNumber) {
    StringBuffer buf = new StringBuffer();
    // Returns "" for zero or negative depth.
    for (int i = 0; i < nestedNumber; i++) {
      buf.append(INDENT_STR);
    }
    return buf.toString();
  }

  /**
   * Embeds data type information of a value; currently does nothing.
   * 
   * @param valueElement
   *          value cell
   * @param typeString
   *          text string of a type
   */
  private void embedValueType(Cell valueElement, String typeString) {
  }

  /**
   * Embeds auto filter element.
   * 
   * @param workbook
   *          workbook
   */
  private void embedAutoFilter(Workbook workbook) {
    WorksheetList worksheetList = workbook.getWorksheets();
    // Runs over every remaining sheet, including the document and option sheets. The last argument
    // is the column count of that sheet's table.
    for (int i = 0, n = worksheetList.size(); i < n; i++) {
      Worksheet worksheet = worksheetList.get(i);
      // A sheet whose table never had columns initialised passes a column count of 0 here.
      worksheet.createAutoFilter().setWindowLocation(3, 3, 1, worksheet.getTable()
          .getCols().size());
    }
  }
}
