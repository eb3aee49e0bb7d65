package com.belnonex.xml.xbrl.diff.reporter;

import com.belnonex.xml.xbrl.diff.common.XBRLDiffException;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.res.MessageCreator;
import com.belnonex.xml.xbrl.diff.text.StringDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DOMUtils;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.HTMLUtils;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * Reporter to output difference report in HTML.
 *
 * <p>
 * used options are following.
 * <ul>
 * <li>omitStrRate</li>
 * <li>makeLabelBold</li>
 * <li>foldModValue</li>
 * <li>mergeColumns</li>
 * <li>fontSizeAdjustmentEnabled</li>
 * <li>maxStringLength</li>
 * <li>smallFontSize</li>
 * </ul>
 *
 * @see com.belnonex.xml.xbrl.diff.reporter.FileReporterBase
 * @see com.belnonex.xml.xbrl.diff.text.StringDiffInfo
 *
 */
public class HTMLReporter extends FileReporterBase {

  //
  // Constants.
  //

  /** The default value of the maximum string length. */
  public static final int DEFAULT_MAX_STRING_LENGTH = 80;
  /** The default value of the small font size. */
  public static final String DEFAULT_SMALL_FONT_SIZE = "-1";

  //
  // Members.
  //

  /** Flag to determine whether font size adjustment is enabled */
  protected boolean m_fontSizeAdjustmentEnabled = true;
  /** The maximum length of strings using default font size. */
  protected int m_maxStringLength = DEFAULT_MAX_STRING_LENGTH;
  /** The small font size. */
  protected String m_smallFontSize = DEFAULT_SMALL_FONT_SIZE;

  /** The names of files referred from each element. */
  private Map fileNamesByElement;
  /** The summary element. */
  private Element summaryElement;

  //
  // Statics.
  //

  /**
   * Main method for this HTMLReporter.
   *
   * @param args  the arguments.
   *
   * @throws Exception  if any error occurs.
   *
   * @see com.belnonex.xml.xbrl.diff.reporter.FileReporterBase.process
   */
  public static void main(String[] args) throws Exception {
    process(new HTMLReporter(), args);
  }

  //
  // Constructors.
  //

  /**
   * Default contructor.
   */
  public HTMLReporter() {
    super("html");
  }

  //
  // Methods.
  //

  /**
   * Outputs the difference report information.
   *
   * @param xrdi  Difference report information.
   * @param out  Output stream of the difference report.
   * @param outputURI  The URI of output difference report.
   *
   * @return A document.
   *
   * @throws XBRLDiffException  if any error occurs.
   */
  protected synchronized Document report_sub(XBRLRootDiffInfo xrdi,
                                             OutputStream out,
                                             String outputURI)
                         throws XBRLDiffException {
    try {
      // These fields hold state for one report only. The method is synchronized so that concurrent
      // calls cannot share them, and the finally block clears them even when the base report
      // fails.
      fileNamesByElement = new HashMap();
      summaryElement = null;
      return super.report_sub(xrdi, out, outputURI);
    } finally {
      fileNamesByElement = null;
      summaryElement = null;
    }
  }

  /**
   * Creates a document.
   *
   * @return A document.
   */
  protected Document report_sub() {
    Element html = createReportRoot(true);
    Document doc = html.getOwnerDocument();

    Element body = HTMLUtils.embedElement(html, "body");
    writeReportBody(body, (Tuple)getChildElement(m_instance, "diffReport"));

    return doc;
  }

  /**
   * Returns whether the automatic font size adjustment is enabled.
   *
   * @return whether the font size adjustment is enabled.
   */
  public final synchronized boolean isFontSizeAdjustmentEnabled() {
    return m_fontSizeAdjustmentEnabled;
  }

  /**
   * Sets the flag whether to enable the automatic font size adjustment.
   *
   * @param enabled  Flag whether to enable the font size adjustment.
   */
  public final synchronized void setFontSizeAdjustmentEnabled
                                   (boolean enabled) {
    m_fontSizeAdjustmentEnabled = enabled;
  }

  /**
   * Returns the maximum length of strings shown with the default font size.
   *
   * @return The maximum string length.
   */
  public final synchronized int getMaxStringLength() {
    return m_maxStringLength;
  }

  /**
   * Sets the maximum length of strings shown with the default font size.
   *
   * @param length The maximum string length.
   */
  public final synchronized void setMaxStringLength(int length) {
    m_maxStringLength = length;
  }

  /**
   * Returns the small font size to set to elements when necessary.
   *
   * @return The small font size.
   */
  public final synchronized String getSmallFontSize() {
    return m_smallFontSize;
  }

  /**
   * Sets the small font size to set to elements when necessary.
   *
   * @param size The small font size.
   */
  public final synchronized void setSmallFontSize(String size) {
    // A null size falls back to the default instead of being stored.
    if (size == null) {
      size = DEFAULT_SMALL_FONT_SIZE;
    }
    m_smallFontSize = size;
  }

  /**
   * Writes the body of the report.
   *
   * @param body  The body element of HTML.
   * @param diffReport  The difference report.
   */
  private void writeReportBody(Element body, Tuple diffReport) {
    writeDocumentInfo(body, diffReport);
    // Empty paragraphs separate the three sections. They have no class, so report() leaves them in
    // the menu document.
    HTMLUtils.embedElement(body, "p"); // For line separation
    writeSettings(body, diffReport);
    HTMLUtils.embedElement(body, "p"); // For line separation
    writeDifferenceSection(body, diffReport);
  }

  /**
   * Writes the Document Informations to the body of HTML.
   *
   * @param body The body element of HTML.
   * @param reportTuple The difference report.
   */
  private void writeDocumentInfo(Element body, Tuple reportTuple) {
    final String TAG_NAME = "doc";
    final String TITLE_DEFAULT = "Document Information";
    final String SUB_TITLE_DOC_FROM = "Document From";
    final String SUB_TITLE_DOC_TO = "Document To";

    Tuple docInfoTuple = embedSectionTable(body, reportTuple,
                                           "docInfo", TITLE_DEFAULT);
    // Writes Document From
    Tuple docFromElement = embedSectionParagraph(body, docInfoTuple,
                                                 "docFrom", SUB_TITLE_DOC_FROM);

    List docFromTuples = getChildUserElements(docFromElement, TAG_NAME);
    if (docFromTuples.size() > 0) {
      Element table = createDocumentTable(body);
      for (int count = 0, loopSize = docFromTuples.size(); count < loopSize; count++) {
        Tuple docTuple = (Tuple)docFromTuples.get(count);
        writeDocumentRow(table, docTuple, 0);
      }
    } else {
      // The empty-content paragraph has class "emptyContent", so report() removes it from the menu
      // instead of making it a page.
      embedEmptyContent(body);
    }

    // Writes Document To
    Tuple docToElement = embedSectionParagraph(body, docInfoTuple,
                                               "docTo", SUB_TITLE_DOC_TO);
    List docToTuples = getChildUserElements(docToElement, TAG_NAME);
    if (docToTuples.size() > 0) {
      Element table = createDocumentTable(body);
      for (int count = 0, loopSize = docToTuples.size(); count < loopSize; count++) {
        Tuple docTuple = (Tuple)docToTuples.get(count);
        writeDocumentRow(table, docTuple, 0);
      }
    } else {
      embedEmptyContent(body);
    }
  }

  /**
   * Writes settings to the body of HTML.
   *
   * @param body The body element of HTML.
   * @param reportTuple The difference report.
   */
  private void writeSettings(Element body, Tuple reportTuple) {
    String titleValue = null;
    Tuple tupleValue = null;
    List valueList = null;
    final String TITLE_DEFAULT = "Settings";
    final String SUB_TITLE_OPTIONS = "Options";
    final String TAG_NAME_OPTIONS = "option";
    final String TAG_NAME_MAPPINGS = "mapping";

    Tuple settingsTuple = embedSectionTable(body, reportTuple,
                                                 "settings", TITLE_DEFAULT);
    // Writes Options
    Tuple optionsElement = embedSectionParagraph(body, settingsTuple,
                                                 "options", SUB_TITLE_OPTIONS);
    List optionsTuples = getChildUserElements(optionsElement, TAG_NAME_OPTIONS);
    if (optionsTuples.size() > 0) {
      Element table = createOptionsTable(body);
      for (int count = 0, loopSize = optionsTuples.size(); count < loopSize; count++) {
        Tuple optionTuple = (Tuple)optionsTuples.get(count);
        writeOptionRow(table, optionTuple);
      }
    } else {
      embedEmptyContent(body);
    }

    // Writes Mappings
    final String TITLE_DEFAULT_NS_URI = "Namespace URI Mappings";
    final String TITLE_DEFAULT_SYS_ID = "System ID Mappings";
    final String TITLE_DEFAULT_XLINK_ROLE = "XLink Role Mappings";
    final String TITLE_DEFAULT_ARCROLE = "Arcrole Mappings";
    final String TITLE_DEFAULT_RESROLE = "Resource Role Mappings";
    final String SUB_TITLE_MAPPING_NS_URI = "nsURIMappings";
    final String SUB_TITLE_MAPPING_SYS_ID = "sysIdMappings";
    final String SUB_TITLE_MAPPING_XLINK_ROLE = "xlinkRoleMappings";
    final String SUB_TITLE_MAPPING_ARCROLE = "arcroleMappings";
    final String SUB_TITLE_MAPPING_RESROLE = "resroleMappings";

    Tuple mappingsTuple = (Tuple)getChildElement(settingsTuple, "mappings");
    // Writes namespace URI mappings
    tupleValue = (Tuple)getChildElement(mappingsTuple, SUB_TITLE_MAPPING_NS_URI);
    valueList = getChildUserElements(tupleValue, TAG_NAME_MAPPINGS);
    if (valueList.size() > 0) {
      titleValue = getTitle(tupleValue, TITLE_DEFAULT_NS_URI);
      HTMLUtils.embedTitleParagraph(body, titleValue);
      Element table = createMappingTable(body);
      for (int count = 0, loopSize = valueList.size(); count < loopSize; count++) {
        Tuple itemTuple = (Tuple)valueList.get(count);
        writeMappingRow(table, itemTuple);
      }
    }
    // Writes sysId mappings
    tupleValue = (Tuple)getChildElement(mappingsTuple, SUB_TITLE_MAPPING_SYS_ID);
    valueList = getChildUserElements(tupleValue, TAG_NAME_MAPPINGS);
    if (valueList.size() > 0) {
      titleValue = getTitle(tupleValue, TITLE_DEFAULT_SYS_ID);
      HTMLUtils.embedTitleParagraph(body, titleValue);
      Element table = createMappingTable(body);
      for (int count = 0, loopSize = valueList.size(); count < loopSize; count++) {
        Tuple itemTuple = (Tuple)valueList.get(count);
        writeMappingRow(table, itemTuple);
      }
    }
    // Writes XLink role mappings
    tupleValue = (Tuple)getChildElement(mappingsTuple, SUB_TITLE_MAPPING_XLINK_ROLE);
    valueList = getChildUserElements(tupleValue, TAG_NAME_MAPPINGS);
    if (valueList.size() > 0) {
      titleValue = getTitle(tupleValue, TITLE_DEFAULT_XLINK_ROLE);
      HTMLUtils.embedTitleParagraph(body, titleValue);
      Element table = createMappingTable(body);
      for (int count = 0, loopSize = valueList.size(); count < loopSize; count++) {
        Tuple itemTuple = (Tuple)valueList.get(count);
        writeMappingRow(table, itemTuple);
      }
    }
    // Writes arcrole mappings
    tupleValue = (Tuple)getChildElement(mappingsTuple, SUB_TITLE_MAPPING_ARCROLE);
    valueList = getChildUserElements(tupleValue, TAG_NAME_MAPPINGS);
    if (valueList.size() > 0) {
      titleValue = getTitle(tupleValue, TITLE_DEFAULT_ARCROLE);
      HTMLUtils.embedTitleParagraph(body, titleValue);
      Element table = createMappingTable(body);
      for (int count = 0, loopSize = valueList.size(); count < loopSize; count++) {
        Tuple itemTuple = (Tuple)valueList.get(count);
        writeMappingRow(table, itemTuple);
      }
    }
    // Writes resource role mappings
    tupleValue = (Tuple)getChildElement(mappingsTuple, SUB_TITLE_MAPPING_RESROLE);
    valueList = getChildUserElements(tupleValue, TAG_NAME_MAPPINGS);
    if (valueList.size() > 0) {
      titleValue = getTitle(tupleValue, TITLE_DEFAULT_RESROLE);
      HTMLUtils.embedTitleParagraph(body, titleValue);
      Element table = createMappingTable(body);
      for (int count = 0, loopSize = valueList.size(); count < loopSize; count++) {
        Tuple itemTuple = (Tuple)valueList.get(count);
        writeMappingRow(table, itemTuple);
      }
    }
  }

  /**
   * Writes the different node information to the body of HTML.
   *
   * @param body The body element of HTML.
   * @param reportTuple The difference report.
   */
  private void writeDifferenceSection(Element body, Tuple reportTuple) {
    final String TITLE_DEFAULT = "Difference";

    Tuple diffTuple = embedSectionTable(body, reportTuple,
                                        "diff", TITLE_DEFAULT);
    writeDiffContent(body, diffTuple);
  }

  /**
   * Creates the table for document.
   *
   * @param body The body element of HTML.
   * @return Table element.
   */
  private Element createDocumentTable(Element body) {
    Element tableElement = HTMLUtils.embedEmptyTable(body);
    Element element = HTMLUtils.embedElement(tableElement, "tr");
    element.setAttribute("bgcolor", "#C0C0C0");
    embedHeaderCell(element, "docType", "Document Type");
    embedHeaderCell(element, "docName", "File Name");
    embedHeaderCell(element, "docNsURI", "Namespace URI");
    embedHeaderCell(element, "docPrefix", "Prefix");
    embedHeaderCell(element, "docSysId", "System Id");
    embedHeaderCell(element, "diffType", "Difference Type");

    return tableElement;
  }

  /**
   * Writes a row of document table.
   *
   * @param table The table of HTML.
   * @param docTuple Tuple of document information.
   * @param depth Indent depth.
   */
  private void writeDocumentRow(Element table, Tuple docTuple, int depth) {
    Element element;
    final String TAG_NAME = "doc";

    element = HTMLUtils.embedElement(table, "tr");
    setBgcolor(element, getDiffType(docTuple)); // Colors the row by difference type
    embedItemCell(element, docTuple, "docType", true);
    embedItemCellIndented(element, docTuple, "docName", depth, true);
    embedItemCell(element, docTuple, "docNsURI", false);
    embedItemCell(element, docTuple, "docPrefix", false);
    embedItemCell(element, docTuple, "docSysId", false);
    embedItemCell(element, docTuple, "diffType", true);

    // Nested documents follow their parent in the same table, one indent level deeper per nesting
    // level.
    List docList = getChildUserElements(docTuple, TAG_NAME);
    Tuple childDocTuple;
    for (int count = 0, loopSize = docList.size(); count < loopSize; count++) {
      childDocTuple = (Tuple)docList.get(count);
      writeDocumentRow(table, childDocTuple, depth + 1);
    }
  }

  /**
   * Creates the options table.
   *
   * @param body The body element of HTML.
   * @return Table element.
   */
  private Element createOptionsTable(Element body) {
    Element tableElement = HTMLUtils.embedEmptyTable(body);
    Element element = HTMLUtils.embedElement(tableElement, "tr");
    element.setAttribute("bgcolor", "#C0C0C0");
    embedHeaderCell(element, "name", "Name");
    embedHeaderCell(element, "value", "Value");

    return tableElement;
  }

  /**
   * Writes a row of options table.
   *
   * @param table The table of HTML.
   * @param optionTuple Tuple of option information.
   */
  private void writeOptionRow(Element table, Tuple optionTuple) {
    Element element;
    element = HTMLUtils.embedElement(table, "tr");
    embedItemCell(element, optionTuple, "name", true);
    embedItemCell(element, optionTuple, "value", false);
  }

  /**
   * Creates the mapping table.
   *
   * @param body The body element of HTML.
   * @return Table element.
   */
  private Element createMappingTable(Element body) {
    Element tableElement = HTMLUtils.embedEmptyTable(body);
    Element element = HTMLUtils.embedElement(tableElement, "tr");
    element.setAttribute("bgcolor", "#C0C0C0");
    embedHeaderCell(element, "valueFrom", "Value From");
    embedHeaderCell(element, "valueTo", "Value To");

    return tableElement;
  }

  /**
   * Writes the row of mapping table.
   *
   * @param table The table of HTML.
   * @param mappingTuple Tuple of mapping information.
   */
  private void writeMappingRow(Element table, Tuple mappingTuple) {
    Element element;
    element = HTMLUtils.embedElement(table, "tr");
    embedItemCell(element, mappingTuple, "valueFrom", false);
    embedItemCell(element, mappingTuple, "valueTo", false);
  }

  /**
   * Writes the difference content table.
   *
   * @param body The body element of HTML.
   * @param diffTuple Root tuple of difference.
   */
  private void writeDiffContent(Element body, Tuple diffTuple) {
    final String TAG_NAME_CONTENT = "diff";
    List diffList = getChildUserElements(diffTuple, TAG_NAME_CONTENT);

    if (diffList.size() > 0) {
      // Writes the summary of difference
      writeSummary(body, diffTuple);

      // Writes difference table
      Map diffTables = new LinkedHashMap();
      Tuple nodeDiffTuple;
      for (int count = 0, loopSize = diffList.size(); count < loopSize; count++) {
        nodeDiffTuple = (Tuple)diffList.get(count);
        writeGroupedDiff(body, nodeDiffTuple, diffTables);
      }
    } else {
      embedEmptyContent(body);
    }
  }

  /**
   * Writes the summary information of difference.
   *
   * @param body The body element of HTML.
   * @param diffTuple Difference information tuple.
   *
   * @return The element table.
   */
   private Element writeSummary(Element body, Tuple diffTuple) {
    final String TITLE_DEFAULT = MessageCreator.createMessage
        ("com.belnonex.xml.xbrl.diff.word.summary");

    HTMLUtils.embedTitleParagraph(body, TITLE_DEFAULT);
    Element summaryTable = createSummaryTable(body, diffTuple);
    this.summaryElement = summaryTable;
    writeSummaryRows(summaryTable, diffTuple);

    return summaryTable;
  }

  /**
   * Create summary table.
   *
   * @param body The body element of HTML.
   * @param diffTuple Difference information tuple.
   *
   * @return The element of summary table.
   *
   */
   private Element createSummaryTable(Element body, Tuple diffTuple) {
    final String TITLE_CATEGORY = MessageCreator.createMessage
        ("com.belnonex.xml.xbrl.diff.word.category");
    final String TITLE_ADDED = MessageCreator.createMessage
        ("com.belnonex.xml.xbrl.diff.word.added");
    final String TITLE_REMOVED = MessageCreator.createMessage
        ("com.belnonex.xml.xbrl.diff.word.removed");
    final String TITLE_MODIFIED = MessageCreator.createMessage
        ("com.belnonex.xml.xbrl.diff.word.modified");
    final String TITLE_TOTAL = MessageCreator.createMessage
        ("com.belnonex.xml.xbrl.diff.word.total");

    Element tableElement = HTMLUtils.embedEmptyTable(body);
    Element element = HTMLUtils.embedElement(tableElement, "tr");
    element.setAttribute("bgcolor", "#C0C0C0");

    embedHeaderCell(element, "category", TITLE_CATEGORY);
    embedHeaderCell(element, "added", TITLE_ADDED);
    embedHeaderCell(element, "removed", TITLE_REMOVED);
    embedHeaderCell(element, "modified", TITLE_MODIFIED);
    embedHeaderCell(element, "total", TITLE_TOTAL);

    return tableElement;
  }

  /**
   * Write summary(category/added/removed/changed/total) rows.
   *
   * @param table the summary table.
   * @param diffTuple Difference information tuple.
   */
  private void writeSummaryRows(Element table, Tuple diffTuple) {
    final String TAG_NAME = "summary";

    // The summaries tuple is a sibling of the diff tuple under the same parent.
    Tuple root = (Tuple)diffTuple.getParent();
    Tuple summaries = (Tuple)getChildElement(root, "summaries");
    List nodeSummaries = getChildUserElements(summaries, TAG_NAME);

    Tuple nodeSummary;
    String category;
    String added;
    String removed;
    String modified;
    String total;
    Element rowElement;

    int addedTotal = 0;
    int removedTotal = 0;
    int modifiedTotal = 0;
    int totalTotal = 0;

    for (int count = 0, loopSize = nodeSummaries.size(); count < loopSize; count++) {
      nodeSummary = (Tuple)nodeSummaries.get(count);
      category = MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.elementOf",
          new Object[]{getItemValue(nodeSummary, "category")});
      added = getItemValue(nodeSummary, "added");
      removed = getItemValue(nodeSummary, "removed");
      modified = getItemValue(nodeSummary, "modified");
      total = getItemValue(nodeSummary, "total");

      rowElement = HTMLUtils.embedElement(table, "tr");
      embedValueCell(rowElement, category);
      embedValueCell(rowElement, added).setAttribute("align", "right");
      embedValueCell(rowElement, removed).setAttribute("align", "right");
      embedValueCell(rowElement, modified).setAttribute("align", "right");
      embedValueCell(rowElement, total).setAttribute("align", "right");

      // Each count must parse as an int. A null or non-numeric value throws NumberFormatException
      // and the summary stops partway.
      addedTotal += Integer.parseInt(added);
      removedTotal += Integer.parseInt(removed);
      modifiedTotal += Integer.parseInt(modified);
      totalTotal += Integer.parseInt(total);
    }

    // Total line
    rowElement = HTMLUtils.embedElement(table, "tr");
    // This empty row of five cells, one per summary column, carries the border that separates the
    // category rows from the total row.
    rowElement.setAttribute("style", "border-top:2px solid #666666; border-bottom:2px solid #666666;");
    HTMLUtils.embedElement(rowElement, "td");
    HTMLUtils.embedElement(rowElement, "td");
    HTMLUtils.embedElement(rowElement, "td");
    HTMLUtils.embedElement(rowElement, "td");
    HTMLUtils.embedElement(rowElement, "td");

    final String TITLE_TOTAL = MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.total");
    rowElement = HTMLUtils.embedElement(table, "tr");
    embedValueCell(rowElement, TITLE_TOTAL);
    embedValueCell(rowElement, String.valueOf(addedTotal)).setAttribute("align", "right");
    embedValueCell(rowElement, String.valueOf(removedTotal)).setAttribute("align", "right");
    embedValueCell(rowElement, String.valueOf(modifiedTotal)).setAttribute("align", "right");
    embedValueCell(rowElement, String.valueOf(totalTotal)).setAttribute("align", "right");
  }

  /**
   * Writes the difference in table for each name.
   *
   * @param body The body element of HTML.
   * @param diffTuple The difference tuple.
   * @param tableElements The table element data of HTML.
   */
  private void writeGroupedDiff(Element body, Tuple diffTuple,
                                Map tableElements) {
    String name = getItemValue(diffTuple, "name");
    // Diffs that share a name go into one table, keyed by name in insertion order. Later ones
    // follow the earlier rows after a separator row.
    Element tableElement = (Element)tableElements.get(name);
    if (tableElement == null) {
      HTMLUtils.embedTitleParagraph(body, name);
      tableElement = createDiffTable(body, diffTuple);
      tableElements.put(name, tableElement);
    } else {
      // Writes line separator
      Element rowElement = HTMLUtils.embedElement(tableElement, "tr");
      rowElement.setAttribute("style", "border-top:2px solid #666666; border-bottom:2px solid #666666;");
      // The separator must span every column. That is 6 for the separate header (Number,
      // Difference Type, Name, Identifier, Value From, Value To) and 4 when the last three are
      // merged into one.
      int maxCount = m_mergeColumns ? 4 : 6;
      for (int count = 0; count < maxCount; count++) {
        HTMLUtils.embedElement(rowElement, "td");
      }
    }

    writeDiffRow(tableElement, diffTuple, 0);
  }

  /**
   * Creates the table for different node information.
   *
   * @param body The body element of HTML.
   * @param diffTuple Tuple of different node information.
   * @return Table element.
   */
  private Element createDiffTable(Element body, Tuple diffTuple) {
    Element tableElement = HTMLUtils.embedEmptyTable(body);
    Element element = HTMLUtils.embedElement(tableElement, "tr");
    element.setAttribute("bgcolor", "#C0C0C0");
    embedHeaderCell(element, "number", "Number");
    embedHeaderCell(element, "diffType", "Difference Type");
    embedHeaderCell(element, "name", "Name");
    if (!m_mergeColumns) {
      embedHeaderCell(element, "identifier", "Identifier");
      embedHeaderCell(element, "valueFrom", "Value From");
      embedHeaderCell(element, "valueTo", "Value To");
    } else {
      String title = getTitle("identifier", "Identifier")
                        + " / " + getTitle("valueFrom", "Value From")
                        + " -> " + getTitle("valueTo", "Value To");
      String toolTip = getToolTip("identifier", "Identifier")
                          + " / " + getToolTip("valueFrom", "Value From")
                          + " -> " + getToolTip("valueTo", "Value To");
      embedHeaderCellWithToolTip(element,
                                 "identifier / valueFrom -> valueTo",
                                 title,
                                 toolTip,
                                 true);
    }

    return tableElement;
  }

  /**
   * Writes a row of different node table.
   *
   * @param table The table of HTML.
   * @param diffTuple Different node information tuple.
   * @param depth Indent depth.
   */
  private void writeDiffRow(Element table, Tuple diffTuple, int depth) {
    Document doc = table.getOwnerDocument();
    Element rowElement = HTMLUtils.embedElement(table, "tr");

    short diffType = getDiffType(diffTuple);

    Item valueFrom = (Item)getChildElement(diffTuple, "valueFrom");
    Item valueTo = (Item)getChildElement(diffTuple, "valueTo");
    String vf = getItemValue(valueFrom);
    String vt = getItemValue(valueTo);
    String vfta = getAttribute(valueFrom, "type");
    String vtta = getAttribute(valueTo, "type");

    // Writes number
    String number = getNumber(getItemValue(diffTuple, "number"));
    // A row with no number gets no background color, while its number cell is still written.
    if (number != null) {
      setBgcolor(rowElement, diffType); // Colors the row by difference type
    }
    embedValueCellDetailed(rowElement, number, 0, true, null);
    Element identifierCell;
    embedItemCell(rowElement, diffTuple, "diffType", true);
    embedItemCellIndented(rowElement, diffTuple, "name", depth, true);
    identifierCell = embedItemCellWithDesc(rowElement, diffTuple, "identifier",
                                           depth, false,
                                           getItemValue(diffTuple, "identifierType"),
                                           false);
    if (m_makeLabelBold) {
      Item idElement = (Item)getChildElement(diffTuple, "identifier");
      String espan = getAttribute(idElement, "espan");
      if (espan != null) {
        // Bold ranges in espan are offsets into the identifier text. The cell text is prefixed
        // with the indent whitespace, so each range is shifted by that length. For example, with a
        // 4-character indent, a range 0..3 becomes 4..7.
        int indent = HTMLUtils.getWhiteSpace(depth).length();
        int[] ranges = HTMLUtils.separateEspan(espan);
        // espan decodes into flat start/end pairs, so an odd trailing value is ignored.
        int size = ranges.length / 2;
        for (int count = 0; count < size; count++) {
          HTMLUtils.makeSpanBold(identifierCell, ranges[count * 2] + indent, ranges[count * 2 + 1] + indent);
        }
      }
    }

    // File anchors are added only to top-level rows. Nested rows of the same table never get one.
    if (depth == 0) {
      addFileAnchor(table, diffTuple, identifierCell);
    }

    // Writes values
    if (vf == null) {
      vf = "";
    }
    if (vt == null) {
      vt = "";
    }

    Element valueFromElement;
    Element valueToElement;
    // Character-level comparison runs only when both values are non-empty. A one-sided value is
    // marked whole, using code 2 for From-only text and 1 for To-only text, the same codes
    // writeStringDiff uses.
    final boolean isBothTextValues = vf.length() > 0 && vt.length() > 0;
    StringDiffInfo sdi = isBothTextValues ? m_xbrlRootDiffInfo.compare(vf, vt) : null;
    // When compare returns null even though both values are present, the else branch writes each
    // value with code 0.
    if (sdi != null) {
      valueFromElement = doc.createElement("td");
      rowElement.appendChild(valueFromElement);
      writeStringDiff(valueFromElement, sdi, true);
      skipText(valueFromElement, vfta);

      valueToElement = doc.createElement("td");
      rowElement.appendChild(valueToElement);
      writeStringDiff(valueToElement, sdi, false);
      skipText(valueToElement, vtta);
    } else {
      if (vf.length() == 0) {
        // An empty From value falls back to a plain cell read from the item. The cell text is the
        // raw item value, not the "" substituted above.
        valueFromElement = embedItemCell(rowElement, diffTuple, "valueFrom", false);
        skipText(valueFromElement, vfta);
      } else {
        short diffFlag = vt.length() == 0 ? (short) 2 : (short) 0;
        valueFromElement = doc.createElement("td");
        rowElement.appendChild(valueFromElement);
        writeDiffText(valueFromElement, vf, diffFlag);
        skipText(valueFromElement, vfta);
      }

      if (vt.length() == 0) {
        valueToElement = embedItemCell(rowElement, diffTuple, "valueTo", false);
        skipText(valueToElement, vtta);
      } else {
        short diffFlag = vf.length() == 0 ? (short) 1 : (short) 0;
        valueToElement = doc.createElement("td");
        rowElement.appendChild(valueToElement);
        writeDiffText(valueToElement, vt, diffFlag);
        skipText(valueToElement, vtta);
      }
    }

    // In merged mode the two value cells are built first so their marked-up content can be reused,
    // and then they are detached from the row. The row ends with four cells, matching the merged
    // header.
    if (m_mergeColumns) {
      rowElement.removeChild(valueFromElement);
      rowElement.removeChild(valueToElement);

      // writeModifiedValue clears the identifier cell before writing. Any bold spans or file
      // anchor added above are replaced whenever either value cell has content.
      if (valueFromElement.hasChildNodes() || valueToElement.hasChildNodes()) {
        writeModifiedValue(identifierCell, valueFromElement, valueToElement, depth);
      }
    }

    // Writes content rows.
    final String TAG_NAME_CONTENT = "diff";
    // Child diffs become rows directly under their parent in the same table, indented one level
    // deeper per depth.
    List diffList = getChildUserElements(diffTuple, TAG_NAME_CONTENT);
    Tuple childDiffTuple;
    for (int count = 0, loopSize = diffList.size(); count < loopSize; count++) {
      childDiffTuple = (Tuple)diffList.get(count);
      writeDiffRow(table, childDiffTuple, depth + 1);
    }
  }

  /**
   * Write merged value.
   *
   * @param cell The cell of ModValue.
   * @param valueFrom The cell holding the "From" value.
   * @param valueTo The cell holding the "To" value.
   * @param depth Indent depth.
   */
  private void writeModifiedValue(Element cell, Element valueFrom, Element valueTo, int depth) {
    Document doc = cell.getOwnerDocument();

    NodeList list = cell.getChildNodes();
    // The cell's child list is live, so children are removed from the end to keep indexes valid.
    for (int count = list.getLength() - 1; count >= 0; count--) {
      cell.removeChild(list.item(count));
    }

    // The merged text takes the form "from" -> "to", indented by depth. With foldModValue the
    // arrow ends the first line and the To value starts a new indented line.
    cell.appendChild(doc.createTextNode(HTMLUtils.indent(depth, "\"")));
    copyChildren(valueFrom, cell);
    if (m_foldModValue) {
      cell.appendChild(doc.createTextNode("\" -> "));
      HTMLUtils.embedElement(cell, "br");
      cell.appendChild(doc.createTextNode(HTMLUtils.indent(depth, "\"")));
    } else {
      cell.appendChild(doc.createTextNode("\" -> \""));
    }
    copyChildren(valueTo, cell);
    cell.appendChild(doc.createTextNode("\""));
  }

  /**
   * Copy children elements of the "fromElement" to the "toElement".
   * This method are used by this class only.
   *
   * @param fromElement The element whose children are copied.
   * @param toElement The element receiving the copies.
   */
  private void copyChildren(Element fromElement, Element toElement) {
    Document doc = toElement.getOwnerDocument();
    NodeList list = fromElement.getChildNodes();
    Node node;
    for (int count = 0, loopSize = list.getLength(); count < loopSize; count++) {
      node = list.item(count);
      // importNode makes a deep copy, so the detached source cells keep their own content. The
      // live list index stays valid because nothing is removed from it.
      toElement.appendChild( doc.importNode(node, true) );
    }
  }

  /**
   * Adds file reference anchor to identifier of root element of diff element.
   *
   * @param table The difference table.
   * @param diffTuple The diff element of difference tuple.
   * @param identifierCell The identifier cell of diff element tuple.
   */
  private void addFileAnchor(Element table, Tuple diffTuple, Element identifierCell) {
    // Only identifiers whose type has rawName "SystemId" are treated as file references and given
    // an anchor.
    String rawName = getAttribute(getChildElement(diffTuple, "identifierType"), "rawName");
    if ("SystemId".equals(rawName)) {
      String fileName = getItemValue(diffTuple, "identifier");
      fileName = StringUtils.getFileName(fileName);
      if ((fileName != null) && (fileName.length() > 0)) {
        List list = (List)fileNamesByElement.get(table);
        if (list == null) {
          list = new ArrayList();
          fileNamesByElement.put(table, list);
        }

        // Anchor names must be unique within a table, so repeats get a counter starting at 2. For
        // example, "a.xsd" is followed by "a.xsd2" and then "a.xsd3".
        String newFileName = fileName;
        int count = 2;
        while (list.contains(newFileName)) {
          newFileName = fileName + count++;
        }

        list.add(newFileName);

        Element aElement = HTMLUtils.embedElement(identifierCell, "a");
        aElement.setAttribute("name", newFileName);
        NodeList nl = identifierCell.getChildNodes();
        Node node;
        // Appending a node to the anchor removes it from the cell, so the index steps back after
        // each move. The anchor itself, added last, is skipped, which ends the loop with all
        // former cell content inside the anchor and in its original order.
        for (int count2 = 0; count2 < nl.getLength(); count2++) {
          node = nl.item(count2);
          if (node != aElement ) {
            aElement.appendChild(node);
            count2--;
          }
        }
      }
    }
  }

  /**
   * Creates a section table for the specified name and title.
   *
   * @param body The body element of HTML.
   * @param parent The parent tuple of the section tuple.
   * @param sectionName The name of the section element.
   * @param sectionTitle The default title of the section.
   * @return The section tuple.
   */
  private Tuple embedSectionTable(Element body,
                                  Tuple parent,
                                  String sectionName,
                                  String sectionTitle) {
    Tuple sectionTuple = (Tuple)getChildElement(parent, sectionName);

    String title = getTitle(sectionTuple, sectionTitle);
    HTMLUtils.embedTitleTable(body, title);

    return sectionTuple;
  }

  /**
   * Creates a section paragraph for the specified name and title.
   *
   * @param body The body element of HTML.
   * @param parent The parent tuple of the section tuple.
   * @param sectionName The name of the section element.
   * @param sectionTitle The default title of the section.
   * @return The section tuple.
   */
  private Tuple embedSectionParagraph(Element body,
                                      Tuple parent,
                                      String sectionName,
                                      String sectionTitle) {
    Tuple sectionTuple = (Tuple)getChildElement(parent, sectionName);

    String title = getTitle(sectionTuple, sectionTitle);
    HTMLUtils.embedTitleParagraph(body, title);

    return sectionTuple;
  }

  /**
   * Creates a header cell for a table of HTML.
   *
   * @param row The row to create the cell.
   * @param itemName The name of the header cell.
   * @param defaultTitle The default title to display when the item value is empty.
   * @return The cell created.
   * @see #getTitle
   */
  private Element embedHeaderCell(Element row,
                                  String itemName,
                                  String defaultTitle) {
    return embedHeaderCellWithToolTip(row, itemName, defaultTitle, null, true);
  }

  /**
   * Creates a header cell for a table of HTML with tool-tip message.
   *
   * @param row The row to create the cell.
   * @param itemName The name of the header cell.
   * @param defaultTitle The default title to display when the item value is empty.
   * @param defaultToolTip The default tool tip to be usd as guide in tool-tip message.
   * @param withToolTip Flag whether to set a tool-tip message to the cell.
   * @return The cell created.
   * @see #getTitle
   * @see #getToolTip
   */
  private Element embedHeaderCellWithToolTip(Element row,
                                             String itemName,
                                             String defaultTitle,
                                             String defaultToolTip,
                                             boolean withToolTip) {
    String title = getTitle(itemName, defaultTitle);
    String toolTip = null;
    if (withToolTip) {
      toolTip = getToolTip(itemName, defaultToolTip);
    }
    Element cell = HTMLUtils.embedTh(row, title, null, toolTip);
    cell.setAttribute("nowrap", "nowrap");

    return cell;
  }

  /**
   * Creates a cell with a plain text value for a table of HTML.
   *
   * @param row The row to create the cell.
   * @param value The value of the cell.
   * @return The cell created.
   */
  private Element embedValueCell(Element row, String value) {
    return embedValueCellDetailed(row, value, 0, false, null);
  }

  /**
   * Creates a cell with a plain text value for a table of HTML.
   *
   * @param row The row to create the cell.
   * @param value The value of the cell.
   * @param indentDepth The number of indent levels.
   * @param beNoWrap Flag whether the contents of the td will be displayed without breaking line in the middle.
   * @param tooltip The tooltip.
   * @return The cell created.
   */
  private Element embedValueCellDetailed(Element row,
                                         String value,
                                         int indentDepth,
                                         boolean beNoWrap,
                                         String tooltip) {
    Element cell;
    // Font shrinking depends on trimmed length. With the default limit of 80, a value of 81
    // non-blank characters gets the small font, and 80 does not.
    if (m_fontSizeAdjustmentEnabled
            && (value != null) && (value.trim().length() > m_maxStringLength)) {
      cell = HTMLUtils.embedTd(row, value, indentDepth, m_smallFontSize, tooltip);
    } else {
      cell = HTMLUtils.embedTd(row, value, indentDepth, null, tooltip);
    }
    if (beNoWrap) {
      cell.setAttribute("nowrap", "nowrap");
    }

    return cell;
  }

  /**
   * Creates a cell with a plain text value for a table of HTML.
   *
   * @param row The row to create the cell.
   * @param srcTuple The tuple to take the value of the cell.
   * @param itemName The name of the item in the tuple to take the value.
   * @param beNoWrap Flag whether the contents of the td will be displayed without breaking line in the middle.
   * @return The cell created.
   */
  private Element embedItemCell(Element row,
                                Tuple srcTuple,
                                String itemName,
                                boolean beNoWrap) {
    return embedItemCellIndented(row, srcTuple, itemName, 0, beNoWrap);
  }

  /**
   * Creates a cell with a plain text value for a table of HTML.
   *
   * @param row The row to create the cell.
   * @param srcTuple The tuple to take the value of the cell.
   * @param itemName The name of the item in the tuple to take the value.
   * @param indentDepth The number of indent levels.
   * @param beNoWrap Flag whether the contents of the td will be displayed without breaking line in the middle.
   * @return The cell created.
   */
  private Element embedItemCellIndented(Element row,
                                        Tuple srcTuple,
                                        String itemName,
                                        int indentDepth,
                                        boolean beNoWrap) {
    return embedItemCellWithDesc(row, srcTuple, itemName, indentDepth, beNoWrap, null, false);
  }

  /**
   * Creates a cell with a plain text value with descriptions for a table of HTML.
   *
   * @param row The row to create the cell.
   * @param srcTuple The tuple to take the value of the cell.
   * @param itemName The name of the item in the tuple to take the value.
   * @param indentDepth The number of indent levels.
   * @param beNoWrap Flag whether the contents of the td will be displayed without breaking line in the middle.
   * @param namespace The prefix of the tooltip, or null.
   * @param lookupDictionary Flag whether to take the tooltip from the item's attributes.
   * @return The cell created.
   */
  private Element embedItemCellWithDesc(Element row,
                                        Tuple srcTuple,
                                        String itemName,
                                        int indentDepth,
                                        boolean beNoWrap,
                                        String namespace,
                                        boolean lookupDictionary) {
    String value = getItemValue(srcTuple, itemName);
    String tooltip = null;
    if (lookupDictionary) {
      Item item = (Item)getChildElement(srcTuple, itemName);
       tooltip = getAttribute(item, "desc");
       if (tooltip == null) {
         tooltip = getAttribute(item, "rawName");
       }
    }

    // The namespace text, when given, becomes the tooltip prefix, as in "ns: desc". With no
    // dictionary entry it is the whole tooltip.
    if (namespace != null) {
      if (tooltip != null) {
        tooltip = namespace + ": " + tooltip;
      } else {
        tooltip = namespace;
      }
    }
    return embedValueCellDetailed(row, value, indentDepth, beNoWrap, tooltip);
  }

  /**
   * Writes the difference mark to the specified table element.
   *
   * @param element The cell to write to.
   * @param str The text to write.
   * @param diffType The difference type code of the text.
   */
  private void writeDiffText(Element element,
                            String str,
                            short diffType) {
    Element modifiedElement = element;
    // The small-font wrapper is added only when the string exceeds the limit. Otherwise text goes
    // straight into the cell.
    if (m_fontSizeAdjustmentEnabled
            && (str != null) && (str.trim().length() > m_maxStringLength)) {
      modifiedElement = embedSmallFont(element);
    }

    if (str != null) {
      HTMLUtils.embedDiffText(modifiedElement, str, diffType);
    }
  }

  /**
   * Writes a difference information between two strings.
   *
   * @param element The result table element.
   * @param diffInfo String difference information.
   * @param isFrom true for "From", false for "To".
   */
  private void writeStringDiff(Element element,
                               StringDiffInfo diffInfo,
                               boolean isFrom) {
    Element modifiedElement = element;
    String str;
    if (isFrom) {
      str = diffInfo.getFirstString();
    } else {
      str = diffInfo.getSecondString();
    }

    if (m_fontSizeAdjustmentEnabled
            && (str != null) && (str.trim().length() > m_maxStringLength)) {
      modifiedElement = embedSmallFont(element);
    }
    // Above the omit rate, the whole string is marked as From or To text instead of showing
    // character-level differences.
    if (getStringDiffRate(diffInfo) > m_omitStrRate) {
      short type = isFrom ? (short) 2 : (short) 1;
      HTMLUtils.embedDiffText(modifiedElement, str, type);
    } else {
      HTMLUtils.embedDiffText(modifiedElement, diffInfo, isFrom);
    }
  }

  /**
   * Creates element for writing text with small font size.
   *
   * @param element The parent element.
   * @return The font element created.
   */
  private Element embedSmallFont(Element element) {
    Element fontElement = HTMLUtils.embedElement(element, "font");
    fontElement.setAttribute("size", m_smallFontSize);
    return fontElement;
  }

  /**
   * Sets the bgcolor attribute to the specified element.
   *
   * @param element The element to be set the bgcolor attribute.
   * @param diffType The difference type code to determine the color.
   */
  private void setBgcolor(Element element, short diffType) {
    HTMLUtils.embedBgcolor(element, diffType);
  }

  /**
   * Writes empty content to the specified node.
   *
   * @param parent The parent of the node to write.
   *
   * @return The element written.
   */
  private Element embedEmptyContent(Element parent) {
    Element element = HTMLUtils.embedElement(parent, "p");
    element.setAttribute("class", "emptyContent");
    HTMLUtils.embedText(element, MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.none"));
    return element;
  }

  /**
   * Receives the value type of a value cell; does nothing in this reporter.
   * @param parent The value cell.
   * @param textLength The "type" attribute of the value.
   */
  private void skipText(Element parent, String textLength) {
  }

  /**************************************
   * Process methods overridden from FileReporterBase and this class.
   *************************************/

  /**
   * Export this document as HTML document.
   *
   * @param document The source document to write.
   * @param outputPath Output path.
   *
   * @throws TransformerException  If any error occurs.
   * @throws XBRLDiffException  If any error occurs.
   */
  protected void report(Document document, String outputPath)
            throws TransformerException, XBRLDiffException {
    // The document element is the html root built by createReportRoot, whose first child is head
    // and second is body, so item(1) is the body. The name "html" here therefore holds the body,
    // and all later page writing swaps children of that body.
    Element html = (Element)document.getDocumentElement().getChildNodes().item(1);
    NodeList htmlChildren = html.getChildNodes();
    Element child;
    String elementClass;
    Element subTitleAnchor = null;
    int fileIdx = 0;
    int idx = 0;
    String fileName = null;

    // Retrieve titles and files for each document and make anchor element for the title.
    List fileNames = new ArrayList();
    List titles = new ArrayList();
    List unitElements = new ArrayList();
    // The loop walks a live NodeList while removing and inserting siblings, so the index is
    // adjusted by hand below. Every body child is cast to Element, so the body must hold no text
    // or comment nodes at this point.
    for (int count = 0; count < htmlChildren.getLength(); count++) {
      child = (Element)htmlChildren.item(count);
      elementClass = child.getAttribute("class");

      if ("subTitle".equals(elementClass)) {
        subTitleAnchor = (Element)child.getElementsByTagName("a").item(0);
      }

      // A content block becomes a page only after some sub-title anchor has been seen. Its title
      // text is taken from the latest such anchor.
      if ("content".equals(elementClass) && (subTitleAnchor != null)) {
        // The page that holds the summary table is the one frame2 opens first. With no summary,
        // fileIdx stays 0 and the first content page is used.
        if (child == summaryElement) {
          fileIdx = idx;
        }
        // Pages are numbered in document order, for example page0.html, page1.html, and so on. The
        // menu links and the frameset's second frame refer to these names.
        fileName = "page" + idx++ + ".html";
        fileNames.add(fileName);
        titles.add(DOMUtils.getString(subTitleAnchor));
        unitElements.add(child);

        // The target must equal the frame name set in writeFrameset, or the link opens outside the
        // frameset.
        subTitleAnchor.setAttribute("href", fileName);
        subTitleAnchor.setAttribute("target", "frame2");

        // The anchor names were stored under the table element passed to addFileAnchor. This
        // lookup finds them only when the content element here is that same object.
        List anchorNames = (List)fileNamesByElement.get(child);
        if ((anchorNames != null) && (anchorNames.size() > 0)) {
          Element subUl = document.createElement("ul");
          // Inserting the list before the current child shifts that child one slot right. After it
          // is removed and count is decremented, the next pass lands on the new ul, which has no
          // class and is passed over.
          html.insertBefore(subUl, child);
          for (int count2 = 0, loopSize2 = anchorNames.size();
               count2 < loopSize2; count2++) {
            String anchorName = (String)anchorNames.get(count2);
            Element subLi = HTMLUtils.embedElement(subUl, "li");
            Element anchor = HTMLUtils.embedElement(subLi, "a");
            anchor.setAttribute("href", fileName + "#" + anchorName);
            anchor.setAttribute("target", "frame2");
            HTMLUtils.embedText(anchor, anchorName);
          }
        }
      }

      // Remove child element to write different content.
      if ("content".equals(elementClass) || "emptyContent".equals(elementClass)) {
        html.removeChild(child);
        // Removing the child shifts the following siblings left by one. Stepping back keeps the
        // next sibling from being skipped.
        count--;
      }
    }

    // prepare output directory
    String dirName = StringUtils.withoutExtention(outputPath);
    String dirPureName = StringUtils.getLastPath(dirName);

    // The directory is renamed only when URI escaping would change its last path segment. This
    // keeps the relative frame src in writeFrameset usable as written.
    if (needsEscaping(dirPureName)) {
      // Only the last occurrence is replaced, so an earlier path segment with the same text is
      // left alone.
      int index = dirName.lastIndexOf(dirPureName);
      if (index >= 0) {
        dirPureName = createReportDirName(dirPureName);
        dirName = dirName.substring(0, index) + dirPureName;
      }
    }

    // Trailing separators are stripped so that getLastPath in writeFrameset sees the real
    // directory name and the page paths built with "/" carry no double separator.
    while (dirName.endsWith("\\") || dirName.endsWith("/")) {
      dirName = dirName.substring(0, dirName.length() - 1);
    }

    File dir = new File(dirName);
    // mkdir creates only the last level, so the parent directory must already exist. If the
    // directory already exists, it is reused only when its absolute path has a parent part;
    // otherwise invalidPath is thrown.
    if (!dir.exists()) {
      if (!dir.mkdir()) {
        String message = MessageCreator.createMessage(
            "com.belnonex.xml.xbrl.diff.mes.canNotMakeDir", new Object[] {dir.getAbsolutePath()});
        throw new XBRLDiffException(message);
      }
    } else if (dir.getAbsoluteFile().getParentFile() == null) {
      String message = MessageCreator.createMessage(
          "com.belnonex.xml.xbrl.diff.mes.invalidPath", new Object[] {dir.getAbsolutePath()});
      throw new XBRLDiffException(message);
    }

    writeFrameset(dirName, outputPath, (String)fileNames.get(fileIdx));
    // The menu is the main document after content has been cut out and sub-title anchors have been
    // pointed at page files. It must be written before the writePage loop, which replaces the
    // body's children for each page.
    writeMenu(document, dirName);

    // Each page reuses the same document and body. writePage empties the body and then moves one
    // content element in before serializing it.
    for (int count = 0; count < unitElements.size(); count++) {
      fileName = (String)fileNames.get(count);
      String title = (String)titles.get(count);
      writePage(html, (Element)unitElements.get(count), title, dirName, fileName);
    }
  }

  /**
   * Writes the frameset page.
   *
   * @param dirName The name of the directory.
   * @param outputPath The path to output.
   * @param firstFileName The page shown first in the content frame.
   *
   * @throws TransformerException  If any error occurs.
   */
  private void writeFrameset(String dirName, String outputPath, String firstFileName)
          throws TransformerException {
    String dirPureName = StringUtils.getLastPath(dirName);

    Element html = createReportRoot(false);
    Document doc = html.getOwnerDocument();

    Element frameset = HTMLUtils.embedElement(html, "frameset");
    // The menu frame is 240 pixels wide and the content frame takes the rest.
    frameset.setAttribute("cols", "240,*");

    Element frame1 = HTMLUtils.embedElement(frameset, "frame");
    frame1.setAttribute("name", "frame1");
    frame1.setAttribute("src", dirPureName + "/menu.html");

    Element frame2 = HTMLUtils.embedElement(frameset, "frame");
    frame2.setAttribute("name", "frame2");
    // Both frame sources are relative to the frameset file, so the frameset must sit next to the
    // report directory. dirPureName must equal the directory's last name.
    frame2.setAttribute("src", dirPureName + "/" + firstFileName);

    Source source = new DOMSource(doc);
    Result result = new StreamResult(outputPath);
    m_transformer.transform(source, result);
  }

  /**
   * Writes the menu page.
   *
   * @param doc The menu document.
   * @param dirName The output directory.
   *
   * @throws TransformerException  If any error occurs.
   */
  private void writeMenu(Document doc, String dirName) throws TransformerException {
    Source source = new DOMSource(doc);
    Result result = new StreamResult(dirName + "/menu.html");
    m_transformer.transform(source, result);
  }

  /**
   * Writes unit element to the specified output directory.
   *
   * @param topElement The element whose children are replaced.
   * @param unitElement The content element of the page.
   * @param title The title of the page.
   * @param outputDir The output directory.
   * @param fileName The file name of the page.
   * @throws TransformerException  If any error occurs.
   */
  private void writePage(Element topElement,
                         Element unitElement,
                         String title,
                         String outputDir,
                         String fileName)
          throws TransformerException {
    Document doc = topElement.getOwnerDocument();

    // Removes all children
    NodeList nl = topElement.getChildNodes();
    // Each removal shrinks the live list, so the index is stepped back to stay at 0 until the body
    // is empty.
    for (int count = 0; count < nl.getLength(); count++) {
      topElement.removeChild(((Element)nl.item(count)));
      count--;
    }

    // Adds title
    HTMLUtils.embedTitleParagraph(topElement, title);
    // unitElement was already detached from the body above. Appending it here moves it, so after
    // the write it belongs to this body until the next page replaces it.
    topElement.appendChild(unitElement);

    Source source = new DOMSource(doc);
    Result result = new StreamResult(outputDir + "/" + fileName);
    m_transformer.transform(source, result);
  }

  /**
   * Creates HTML root element.
   *
   * @param withStyle Flag whether to embed the style in the head.
   * @return The html element.
   */
  private Element createReportRoot(boolean withStyle) {
    Document doc = m_parser.newDocument();

    // Every generated page, including the frameset, begins with this comment node before the html
    // element.
    Comment comment = doc.createComment(" Generated by Sample Diff Reporter B0096 ");
    doc.appendChild(comment);

    Element html = doc.createElement("html");
    doc.appendChild(html);

    Element head = HTMLUtils.embedElement(html, "head");
    final String ELEMENT_TITLE = getTitle("diffReport", "Difference Report");
    String reportTitle = ELEMENT_TITLE;
    Tuple reportTuple = (Tuple)getChildElement(m_instance, "diffReport");
    List diffList = getChildUserElements(reportTuple, "diff");
    Tuple diffTuple = null;
    // The report title carries a diff name only when the report has exactly one top-level diff.
    if (diffList.size() == 1) {
      diffTuple = (Tuple)diffList.get(0);
    }

    String diffName = diffTuple != null ? getItemValue(diffTuple, "name") : null;
    if (diffName != null) {
      reportTitle = ELEMENT_TITLE + " (" + diffName + ")";
    }
    Element title = HTMLUtils.embedElement(head, "title");
    HTMLUtils.embedText(title, reportTitle);

    // The style block goes only into the main document. The frameset page, built without it, has
    // no body for styles to apply to.
    if (withStyle) {
      HTMLUtils.embedStyle(head);
    }

    return html;
  }

  /**
   * Checks whether the specified string contains characters which are needed to escape.
   *
   * @param str The string to check.
   * @return true if the string changes when escaped.
   */
  private boolean needsEscaping(String str) {
    String escaped = StringUtils.toEscapedURIString(str);
    return !DiffUtils.equals(str, escaped);
  }

  /**
   * Creates a directory name from a name of output document.
   * The directory should be corresponding to the name.
   * @param docName The name of the output document.
   * @return The directory name.
   */
  private String createReportDirName(String docName) {
    String escaped = StringUtils.toEscapedURIString(docName);

    StringBuffer dirNameBuf = new StringBuffer();
    dirNameBuf.append("rep_");
    char ch;
    // Every '%' from the escaped form is dropped. For example, an escaped form "a%20b" becomes
    // "rep_a20b_" followed by the hash suffix.
    for (int count = 0, loopSize = escaped.length(); count < loopSize; count++) {
      ch = escaped.charAt(count);
      // For shorten
      if (ch != '%') {
        dirNameBuf.append(ch);
      }
    }
    dirNameBuf.append('_');
    // The hash is taken from the unescaped name, so names that collapse to the same text after
    // dropping '%' still usually get different suffixes. Math.abs leaves Integer.MIN_VALUE
    // negative, so in that one case the suffix begins with a minus sign.
    dirNameBuf.append(Math.abs(docName.hashCode())); // For avoid duplication

    return dirNameBuf.toString();
  }
}
