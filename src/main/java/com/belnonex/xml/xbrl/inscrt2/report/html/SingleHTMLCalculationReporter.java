/*
 * Builds an HTML DOM report of calculation results for the sheet held by an InstanceReportInfo.
 * outputReport stores its arguments, then init creates the html/head/body skeleton with a title
 * and embedded CSS. outputBody writes an optional summary table and then one div per role, each
 * holding a context/unit table and the value table that a reused SingleHTMLInstanceReporter
 * produces after the shared InstanceSheet is filtered down to that role, context and unit.
 * outputFooter closes the body with a rule and a timestamp, and getHTMLDocument hands back the
 * finished document.
 */
package com.belnonex.xml.xbrl.inscrt2.report.html;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.IdentifierStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.PeriodStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.ScenarioStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.SegmentStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.UnitContentStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.RoleContextUnitFilter;
import com.belnonex.xml.xbrl.inscrt2.report.CalculationAttr;
import com.belnonex.xml.xbrl.inscrt2.report.CalculationResultSummary;
import com.belnonex.xml.xbrl.inscrt2.report.CompositeInstanceSheetFilter;
import com.belnonex.xml.xbrl.inscrt2.report.InstanceReportInfo;
import com.belnonex.xml.xbrl.inscrt2.report.InstanceReportOtherInformation;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskStatusHandler;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * HTML形式でFact値のレポートを行う
 */
public class SingleHTMLCalculationReporter {

  /**
   * Optional external filter; when set, it is combined with each per-item RoleContextUnitFilter in
   * outputBody.
   */
  private InstanceSheetFilter filter;
  private List calcAttrList;
  private List summaryList;
  private InstanceReportInfo reportInfo;

  protected Document htmlDoc;
  protected Element bodyElement;
  protected DocumentBuilder builder;
  protected SingleHTMLInstanceReporter reporter;

  protected TaskStatusHandler statusHandler;

  /**
   * コンストラクタ
   */
  public SingleHTMLCalculationReporter() {
    // One builder serves every call; each init asks it for a fresh document, so a new outputReport
    // discards the previous result.
    this.builder = XMLUtils.createDocumentBuilder();
    this.reporter = new SingleHTMLInstanceReporter();
    // The context header and footnotes are turned off here because createContextUnitElement writes
    // its own context/unit heading above each value table.
    reporter.setShowContextHeader(false);
    reporter.setOutputFootnote(false);
  }

  /**
   * 計算結果のレポートを出力する。
   * @param summaryList 空の場合はサマリを出力しない。
   */
  public void outputReport(
    InstanceReportInfo reportInfo,
    List summaryList,
    List calcAttrList, InstanceSheetFilter filter) {

    if (statusHandler != null)
      statusHandler.setCurrentStatus(MessageCreator.createMessage("common.msgNowProcessing"));

    this.reportInfo = reportInfo;
    this.summaryList = summaryList;
    this.calcAttrList = calcAttrList;
    this.filter = filter;

    // init must run first: outputBody and outputFooter append to the htmlDoc and bodyElement it
    // creates.
    init();
    outputBody();
    outputFooter();
  }

  /**
   * 出力するXMLドキュメントを返す。
   */
  public Document getHTMLDocument() {
    // Null until outputReport has run; each later run replaces the returned document.
    return htmlDoc;
  }

  /**
   * XML Document を初期化する。
   */
  protected void init() {

    this.htmlDoc = builder.newDocument();

    Element html = htmlDoc.createElement("html");
    htmlDoc.appendChild(html);

    Comment com = htmlDoc.createComment("Created By Fujitsu Instance Creator");
    html.appendChild(com);

    Element head = htmlDoc.createElement("head");
    html.appendChild(head);

    Element titleElement = htmlDoc.createElement("title");
    String titleString = MessageCreator.createMessage("inscrt.labelCalcResult");
    titleElement.appendChild(htmlDoc.createTextNode(titleString));
    head.appendChild(titleElement);

    String cssString = getCSSString();

    // getCSSString returns an empty string when reading fails, and in that case no style element
    // is written.
    if (cssString != null && cssString.length() > 0) {
      Element style = htmlDoc.createElement("style");
      head.appendChild(style);
      style.setAttribute("type", "text/css");
      // The stylesheet text goes in as a comment node inside the style element, not as a text
      // node.
      style.appendChild(htmlDoc.createComment(cssString));
    }

    bodyElement = htmlDoc.createElement("body");
    html.appendChild(bodyElement);
  }

  /**
   * Writes the report's extra header/value pairs as a two-column table, one row per pair; it adds
   * nothing when there are none, and a null header or value leaves its cell empty.
   */
  protected void outputHeader(Element baseElement) {

    InstanceReportOtherInformation otherInfo = reportInfo.getOtherInformation();

    if (otherInfo == null || otherInfo.size() == 0)
      return;

    Element table = htmlDoc.createElement("table");
    table.setAttribute("class", "header");
    baseElement.appendChild(table);

    int length = otherInfo.size();

    for (int i = 0; i < length; i++) {
      String header = otherInfo.getHeader(i);
      String value = otherInfo.getValue(i);

      Element tr = htmlDoc.createElement("tr");
      table.appendChild(tr);
      Element th = htmlDoc.createElement("td");
      th.setAttribute("class", "header");
      tr.appendChild(th);

      if (header != null)
        th.appendChild(htmlDoc.createTextNode(header));

      Element td = htmlDoc.createElement("td");
      td.setAttribute("class", "header");
      tr.appendChild(td);

      if (value != null)
        td.appendChild(htmlDoc.createTextNode(value));
    }
  }

  /**
   * Instance項目に対する出力データの等のBody部分を出力する。
   */
  protected void outputBody() {

    // The summary is written only for a non-null, non-empty list, as the outputReport doc states.
    if (summaryList != null && summaryList.size() > 0) {
      outputSummary();
    }

    String currentRole = null;

    //ロールごとの出力をまとめる要素
    Element headerElement = null;
    // The role div is attached to the body only when the first item of that role yields rows, so a
    // role whose items all filter to nothing leaves no trace in the output.
    boolean isOutputted = false;

    InstanceSheet sheet = this.reportInfo.getInstanceSheet();
    int size = calcAttrList.size();

    for (int i = 0; i < size; i++) {

      // Integer percentage of items started: i=3 of size=8 gives 37; the value never reaches 100
      // inside the loop, and an empty list skips the loop and its division.
      if (statusHandler != null)
        statusHandler.setProgressValue(i * 100 / size);

      CalculationAttr attr = (CalculationAttr) calcAttrList.get(i);
      String role = attr.getXLinkRole();

      // A new group starts whenever the role differs from the previous item's role, so a role that
      // appears in two separate runs of the list gets two divs.
      if (!role.equals(currentRole)) {

        headerElement = htmlDoc.createElement("div");
        headerElement.setAttribute("class", "role");

        Element child = htmlDoc.createElement("div");
        headerElement.appendChild(child);

        child.appendChild(
          htmlDoc.createTextNode("Role : " + role));

        currentRole = role;
        isOutputted = false;

      }

      //Context及びUnitを示すElementを作成
      Element atr = createContextUnitElement(
        attr.getContext(),
        attr.getUnit());

      InstanceSheetFilter sheetFilter = null;
      // Limits the sheet to this item's role, context and unit; with an external filter, both must
      // apply.
      RoleContextUnitFilter filter1 = new RoleContextUnitFilter(
        attr.getXLinkRole(),
        attr.getContext(),
        attr.getUnit());

      //外部フィルタが存在する場合、そのフィルタをfilter1と合成する
      if (this.filter != null)
        sheetFilter = new CompositeInstanceSheetFilter(filter1, this.filter);
      else
        sheetFilter = filter1;

      // The filter stays on the sheet taken from reportInfo, the same object passed to the
      // reporter below, and remains set after the loop ends.
      sheet.setFilter(sheetFilter);

      // The context/unit element already built for this item is simply dropped.
      if (sheet.getRowCount() == 0) //フィルタの結果，項目がゼロの場合は出力しない
        continue;

      if (!isOutputted) {
        isOutputted = true;
        bodyElement.appendChild(headerElement);
      }

      headerElement.appendChild(atr);

      //各項目に対する出力
      reporter.outputReport(reportInfo);

      Element tableElement = reporter.getValueTableElement();
      // The reporter builds its table in its own document, so a deep importNode copy is needed
      // before it can be appended to htmlDoc.
      headerElement.appendChild(htmlDoc.importNode(tableElement, true));
    }
  }

  /**
   * Builds the summary block: a title paragraph, the header table from outputHeader, and a table
   * with one row per summary showing its role, total item count and error item count.
   */
  private void outputSummary() {

    Element div = htmlDoc.createElement("div");
    bodyElement.appendChild(div);
    div.setAttribute("class", "summary");

    //タイトルの段落
    Element p = htmlDoc.createElement("p");
    div.appendChild(p);
    p.appendChild(htmlDoc.createTextNode(
      MessageCreator.createMessage("inscrt.labelCalcResult")));

    //下を隙間を空けるだけのための改行
    div.appendChild(htmlDoc.createElement("br"));

    //reportInfoに含まれるヘッダ情報を出力
    outputHeader(div);

    Element table = htmlDoc.createElement("table");
    table.setAttribute("class", "summary");
    div.appendChild(table);

    Element headerRow = htmlDoc.createElement("tr");
    table.appendChild(headerRow);

    Element thRole = htmlDoc.createElement("th");
    thRole.setAttribute("class", "summary");
    thRole.appendChild(htmlDoc.createTextNode(
      MessageCreator.createMessage("inscrt.labelRole")));
    headerRow.appendChild(thRole);

    Element thTotal = htmlDoc.createElement("th");
    thTotal.setAttribute("class", "summary");
    thTotal.appendChild(htmlDoc.createTextNode(
      MessageCreator.createMessage("inscrt.labelItem")));
    headerRow.appendChild(thTotal);

    Element thError = htmlDoc.createElement("th");
    thError.setAttribute("class", "summary");
    thError.appendChild(htmlDoc.createTextNode(
      MessageCreator.createMessage("common.dialogError")));
    headerRow.appendChild(thError);

    int size = summaryList.size();

    for (int i = 0; i < size; i++) {

      CalculationResultSummary summary =
        (CalculationResultSummary) summaryList.get(i);

      Element tr = htmlDoc.createElement("tr");
      table.appendChild(tr);

      Element tdRole = htmlDoc.createElement("td");
      tdRole.setAttribute("class", "summary");
      tdRole.appendChild(
        htmlDoc.createTextNode(summary.getXLinkRole()));
      tr.appendChild(tdRole);

      Element tdTotal = htmlDoc.createElement("td");
      // The numeric columns use the summarynum class, which sets them apart from the role text
      // column's summary class.
      tdTotal.setAttribute("class", "summarynum");
      tdTotal.appendChild(
        htmlDoc.createTextNode(String.valueOf(summary.getTotalItems())));
      tr.appendChild(tdTotal);

      Element tdError = htmlDoc.createElement("td");
      tdError.setAttribute("class", "summarynum");

      tdError.appendChild(
        htmlDoc.createTextNode(String.valueOf(summary.getErrorItems())));
      tr.appendChild(tdError);
    }
  }

  /**
   * Builds a two-row table: "Context:", the context id and its bracketed details, then "Unit:",
   * the unit id and its bracketed unit content.
   */
  private Element createContextUnitElement(
    Context context,
    Unit unit) {

    Element div = htmlDoc.createElement("div");
    div.setAttribute("class", "context");

    Element table = htmlDoc.createElement("table");
    div.appendChild(table);
    table.setAttribute("class", "context");

    Element cr = htmlDoc.createElement("tr");
    table.appendChild(cr);

    Element cheader = htmlDoc.createElement("td");
    cr.appendChild(cheader);
    cheader.appendChild(htmlDoc.createTextNode("Context:"));

    Element cbody = htmlDoc.createElement("td");
    cr.appendChild(cbody);
    cbody.appendChild(htmlDoc.createTextNode(context.getId()));

    Element crDetail = htmlDoc.createElement("td");
    cr.appendChild(crDetail);
    crDetail.appendChild(
      htmlDoc.createTextNode("[ " + getContextDetails(context) + " ]"));

    Element ur = htmlDoc.createElement("tr");
    table.appendChild(ur);

    Element uheader = htmlDoc.createElement("td");
    ur.appendChild(uheader);
    uheader.appendChild(htmlDoc.createTextNode("Unit:"));

    Element ubody = htmlDoc.createElement("td");
    ur.appendChild(ubody);
    ubody.appendChild(htmlDoc.createTextNode(unit.getId()));

    Element urDetail = htmlDoc.createElement("td");
    ur.appendChild(urDetail);
    urDetail.appendChild(
      htmlDoc.createTextNode("[ " + getUnitDetails(unit) + " ]"));

    return div;

  }

  /**
   * Always joins period and identifier; segment and scenario are added only when non-empty. For
   * example, with an empty scenario the result is "period, identifier, segment".
   */
  private String getContextDetails(Context context) {

    StringBuffer sb = new StringBuffer();

    PeriodStringConverter pConv = new PeriodStringConverter();
    String pResult = pConv.convertToString(context);
    sb.append(pResult);

    IdentifierStringConverter iConv = new IdentifierStringConverter();
    String iResult = iConv.convertToString(context);
    sb.append(", ");
    sb.append(iResult);

    SegmentStringConverter sConv = new SegmentStringConverter();
    String sResult = sConv.convertToString(context);

    if (sResult != null && sResult.length() > 0) {
      sb.append(", ");
      sb.append(sResult);
    }

    ScenarioStringConverter scConv = new ScenarioStringConverter();
    String scResult = scConv.convertToString(context);

    if (scResult != null && scResult.length() > 0) {
      sb.append(", ");
      sb.append(scResult);
    }

    return sb.toString();
  }

  private String getUnitDetails(Unit unit) {

    UnitContentStringConverter conv = new UnitContentStringConverter();
    return conv.convertToString(unit);
  }

  /**
   * BODY部分のフッターを出力する。
   */
  protected void outputFooter() {

    // The horizontal rule separates the footer from the report content.
    Element hr = htmlDoc.createElement("hr");
    bodyElement.appendChild(hr);

    Element div = htmlDoc.createElement("div");
    div.setAttribute("class", "footer");

    // The timestamp is the current time in Date.toString form, taken when the footer is written.
    div.appendChild(
      htmlDoc.createTextNode(
        new GregorianCalendar().getTime() + ", Generated by Fujitsu Instance Creator"));
    bodyElement.appendChild(div);
  }

  //同じパッケージのcalcreport.cssファイルの内容を返す。
  protected String getCSSString() {

    // The resource is looked up relative to the package of the runtime class, so a subclass in
    // another package reads a different calcreport.css.
    InputStream input =
      this.getClass().getResourceAsStream("calcreport.css");
    BufferedReader reader =
      new BufferedReader(new InputStreamReader(input));

    StringBuffer sb = new StringBuffer();
    String temp = null;

    try {

      // readLine strips line endings, so each line gets "\n" again to keep the CSS on separate
      // lines.
      while ((temp = reader.readLine()) != null) {
        sb.append(temp);
        sb.append("\n");
      }

      reader.close();
    } catch (IOException e) {
      return "";
    }

    return sb.toString();
  }

  /**
   * @return statusHandler を戻します。
   */
  public TaskStatusHandler getStatusHandler() {
    return statusHandler;
  }

  /**
   * @param statusHandler statusHandler を設定。
   */
  public void setStatusHandler(TaskStatusHandler statusHandler) {
    // Optional; while it is null, outputReport and outputBody skip all status and progress
    // updates.
    this.statusHandler = statusHandler;
  }
}
