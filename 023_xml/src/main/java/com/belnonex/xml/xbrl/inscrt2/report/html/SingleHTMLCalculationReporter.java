/*
 * Builds an HTML DOM report of calculation-link check results. outputReport stores the report
 * info, summaries, calculation attributes and filter in fields, then calls three steps in order:
 * init creates the html/head/body skeleton, outputBody writes an optional summary and one section
 * per role, and outputFooter appends a timestamp. For each calculation attribute, the shared
 * instance sheet is filtered to that record's role, context and unit. The embedded
 * SingleHTMLInstanceReporter then renders the filtered rows into a table that is imported into
 * this document. htmlDoc and bodyElement are rebuilt on every outputReport call and read back
 * through getHTMLDocument, so init must run before the other output methods.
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * HTMLで計算リンクチェックを報告するレポーター.<br>
 *
 */
public class SingleHTMLCalculationReporter {
    /**
     * Filter supplied by the caller, possibly null. When present it is combined with the
     * per-record role/context/unit filter.
     */
    private InstanceSheetFilter filter;
    /**
     * CalculationAttr records, cast in outputBody and read in list order. A new role section
     * starts whenever a record's role differs from the previous record's role, so records of one
     * role must be adjacent to share a section.
     */
    private List calculationAttrs;
    
    /**
     * CalculationResultSummary entries, one per role. When null or empty, the summary block is
     * skipped entirely.
     */
    private List calculationSummaries;
    /**
     * Its instance sheet is re-filtered for each record, and the same object is handed to the
     * child reporter, which reads the filtered rows from it.
     */
    private InstanceReportInfo reportInfo;

    // 出力するHTML
    protected Document htmlDoc;
    /**
     * Created in init. The summary, role sections and footer are all appended here in call order.
     */
    protected Element  bodyElement;

    /**
     * One builder per reporter instance, reused by every init call to create a fresh document.
     */
    protected DocumentBuilder builder = XMLUtils.createDocumentBuilder();
    
    //ファクトに関するHTMLの出力を担当するクラス。
    protected SingleHTMLInstanceReporter reporter = new SingleHTMLInstanceReporter();

    /**
     * Optional. When null, the status message and progress updates are skipped.
     */
    protected TaskStatusHandler statusHandler;

    /**
     * コンストラクタ.<br>
     */
    public SingleHTMLCalculationReporter() {
        // The child reporter omits its own context header and footnotes, because this class writes
        // a context/unit block above each child table instead.
        reporter.setShowContextHeader(false);
        reporter.setOutputFootnote(false);
    }

    /**
     * インスタンスのレポートを出力する.<br>
     * 
     * @param reportInfo レポート情報
     * @param calculationSummaries 要素数・エラーの個数一覧
     * @param calculationAttrs 計算リンクのクラスの一覧オブジェクト
     * @param filter 出力フィルタ
     */
    public void outputReport(InstanceReportInfo reportInfo
            , List calculationSummaries
            , List calculationAttrs
            , InstanceSheetFilter filter) {

        // Reports a "processing" status message before any output is built.
        if (statusHandler != null) {
            String message = MessageCreator.createMessage("common.msgNowProcessing");
            statusHandler.setCurrentStatus(message);
        }
        
        // Fields are overwritten on each call, so an instance holds only the state of the last
        // report.
        this.reportInfo = reportInfo;
        this.calculationSummaries = calculationSummaries;
        this.calculationAttrs = calculationAttrs;

        // The filter may be null; outputBody then uses only the per-record filter.
        this.filter = filter;
        
        // 出力準備
        init();
        
        // 本体
        outputBody();
        
        // フッタの設定
        outputFooter();
    }
    
    /**
     * 生成したHTMLドキュメントを返す。
     */
    public Document getHTMLDocument(){
        // Returns null until outputReport has run once, and afterwards the document from the most
        // recent call.
        return htmlDoc;
    }
    
    /**
     * 出力の準備をします.<br>
     */
    protected void init() {
        //  htmlタグ
        htmlDoc = builder.newDocument();
        // A new document is created on each init, so each report starts from an empty html root.
        Element htmlElement = htmlDoc.createElement("html");
        htmlDoc.appendChild(htmlElement);
        // コメント要素の設定
        htmlElement.appendChild(htmlDoc.createComment("Created By Example Report Builder"));

        //  headタグ
        Element headElement = htmlDoc.createElement("head");
        htmlElement.appendChild(headElement);

        //  titleタグと値
        Element titleElement = htmlDoc.createElement("title");
        String title = MessageCreator.createMessage("inscrt.labelCalcResult");
        titleElement.appendChild(htmlDoc.createTextNode(title));
        headElement.appendChild(titleElement);
        
        // CSSスタイルの設定
        String css = getCSSString();
        // The style element is written only for non-empty CSS. getCSSString returns an empty
        // string when reading fails, so the head then holds just the title.
        if (css != null && css.length() > 0) {
            Element styleElement = htmlDoc.createElement("style");
            headElement.appendChild(styleElement);
            styleElement.setAttribute("type", "text/css");
            // The CSS text is placed inside a comment node within the style element rather than as
            // a text node.
            styleElement.appendChild(htmlDoc.createComment(css));
        }

        // The body is appended last in init, so everything outputBody and outputFooter add follows
        // the head.
        bodyElement = htmlDoc.createElement("body");
        htmlElement.appendChild(bodyElement);
    }
    
    
    /**
     * ヘッダ部分の出力
     */
    protected void outputHeader(Element parentElement) {
        // ヘッダの設定
        InstanceReportOtherInformation otherInfo = this.reportInfo.getOtherInformation();
        // With no other information there is no header table at all, not even an empty one.
        if (otherInfo == null || otherInfo.size() == 0)
            return;
        
        Element headerTable = htmlDoc.createElement("table");
        headerTable.setAttribute("class", "header");
        parentElement.appendChild(headerTable);
        
        // Each entry becomes one row with a key cell and a value cell. A null key or value leaves
        // its cell empty but still present, so the two columns stay aligned.
        int informationSize = otherInfo.size();
        for (int i = 0; i < informationSize; i++) {
            String key = otherInfo.getHeader(i);
            String value = otherInfo.getValue(i);
            
            Element tr = htmlDoc.createElement("tr");
            headerTable.appendChild(tr);

            Element keyTd = htmlDoc.createElement("td");
            keyTd.setAttribute("class", "header");
            tr.appendChild(keyTd);
            if (key != null)
                keyTd.appendChild(htmlDoc.createTextNode(key));

            Element valueTd = htmlDoc.createElement("td");
            valueTd.setAttribute("class", "header");
            tr.appendChild(valueTd);
            if (value != null)
                valueTd.appendChild(htmlDoc.createTextNode(value));
        }
    }
    
    /**
     *  HTMLのbodyの部分の出力
     */
    protected void outputBody() {
        //計算エラーの情報を出力する
        if (calculationSummaries != null && calculationSummaries.size() > 0) {
            // The summary is written before any role section, so it appears first in the body.
            outputSummary();
        }
        
        // A role div is created when the role changes, but it is attached to the body only when
        // its first record with visible rows is found. A role whose every record filters to zero
        // rows therefore never appears.
        Element div_role = null;//ロール単位のカタマリデータ
        String preRole = null;
        boolean isHeaderOutput = false;
        InstanceSheet table = this.reportInfo.getInstanceSheet();
        // calculationAttrs must be non-null here, even though the summary list may be null.
        int attrsCnt = calculationAttrs.size();
        for (int i = 0; i < attrsCnt; i++) {
            
            if (statusHandler != null) {
                // Integer percent of records started. For example, with 8 records, i = 3 gives 300
                // / 8 = 37, and the last record gives 87, so the loop itself never reports 100.
                statusHandler.setProgressValue(i * 100 / attrsCnt);
            }
            //1レコードの計算リンクのロール/コンテキスト/ユニット情報を取得する
            CalculationAttr calcAttr = (CalculationAttr)calculationAttrs.get(i);
            String role = calcAttr.getXLinkRole();
            
            //ロールが切り替わった場合
            if (!role.equals(preRole)) {
                //前ロールのセクションは閉じて、ここからは新しく出力先を変える
                div_role = htmlDoc.createElement("div");
                div_role.setAttribute("class", "role");
                Element title = htmlDoc.createElement("div");
                div_role.appendChild(title);
                title.appendChild(htmlDoc.createTextNode("Role : " + role));
                // Only the immediately previous role is remembered. If a role reappears after a
                // different one, it gets a second, separate section.
                preRole = role;
                isHeaderOutput = false;
            }
            
            // 計算リンクレコードごとのContext/UnitをHTMLに出力する。
            Element divCntnt = createContextUnitElement(calcAttr.getContext(), calcAttr.getUnit());

            //RoleContextUnitFilterを生成する
            Object sourceFilter = null;
            // Restricts the sheet to rows matching this record's role, context and unit.
            RoleContextUnitFilter rcuFilter = new RoleContextUnitFilter(calcAttr.getXLinkRole(), 
                    calcAttr.getContext(), calcAttr.getUnit());
            InstanceSheetFilter conditionFilter;
            // With a caller filter, both filters are wrapped in a composite. Without one, the
            // record filter is used alone.
            if(this.filter != null){
                // 呼び出し元から渡されたフィルタと、CalculationAttr用に生成したフィルタでCompositeにラップする
                conditionFilter = new CompositeInstanceSheetFilter(rcuFilter, this.filter);
            }
            else{
                // 呼び出し元からのフィルタが無い場合はそのまま
                conditionFilter = rcuFilter;
            }
            
            // 対象となる計算リンクシートにフィルタを設定する。
            table.setFilter(conditionFilter);

            // 対象となる計算リンクがないときは、その項目を出力しない
            int rowCnt = table.getRowCount(); 
            // Records with no matching rows are skipped; the context/unit block already built for
            // them is discarded and never attached.
            if(rowCnt == 0){
                continue;
            }
            
            // ロールの情報を出力させていなければ・・・・
            if(isHeaderOutput == false){
                // The role section is attached only once, on its first non-empty record.
                isHeaderOutput = true;
                bodyElement.appendChild(div_role);
            }
            
            // The context/unit block goes directly before the table it describes.
            div_role.appendChild(divCntnt);
            // レポーターに対して、計算リンクのフィルタをかけたシートを情報にセットして出力を依頼する。
            reporter.outputReport(reportInfo);
            // そして結果の表要素を取得・・・・
            Element childTable = reporter.getValueTableElement();
            // The child reporter builds its table in its own document from the sheet filtered
            // above. The table is deep-imported because a node from another document cannot be
            // appended directly.
            div_role.appendChild(htmlDoc.importNode(childTable, true));
        }
    }
    
    /**
     * ロールごとのアイテム数とエラー数を出力する。
     */
    private void outputSummary(){
        // The summary div is attached to the body before it is filled.
        Element divSummary = htmlDoc.createElement("div");
        bodyElement.appendChild(divSummary);
        divSummary.setAttribute("class", "summary");
        //タイトルを出力する・・・・
        Element title = htmlDoc.createElement("p");
        divSummary.appendChild(title);
        title.appendChild(htmlDoc.createTextNode(MessageCreator.createMessage("inscrt.labelCalcResult")));
        // A line break separates the title from the header table that follows.
        divSummary.appendChild(htmlDoc.createElement("br"));
        
        // ヘッダを出力する。
        outputHeader(divSummary);
        
        // The results table: one header row, then one row per role summary.
        Element summaryTable = htmlDoc.createElement("table");
        summaryTable.setAttribute("class", "summary");
        divSummary.appendChild(summaryTable);

        //結果一覧表のヘッダを出力する
        Element tr = htmlDoc.createElement("tr");
        // The header row has three columns: role, item count and error count, using localized
        // labels.
        summaryTable.appendChild(tr);

        Element roleHeader = htmlDoc.createElement("th");
        roleHeader.setAttribute("class", "summary");
        roleHeader.appendChild(htmlDoc.createTextNode(MessageCreator.createMessage("inscrt.labelRole")));
        tr.appendChild(roleHeader);

        Element totalHeader = htmlDoc.createElement("th");
        totalHeader.setAttribute("class", "summary");
        totalHeader.appendChild(htmlDoc.createTextNode(MessageCreator.createMessage("inscrt.labelItem")));
        tr.appendChild(totalHeader);

        Element errorHeader = htmlDoc.createElement("th");
        errorHeader.setAttribute("class", "summary");
        errorHeader.appendChild(htmlDoc.createTextNode(MessageCreator.createMessage("common.dialogError")));
        tr.appendChild(errorHeader);
        
        //ロールごとの集計一覧を出力する
        int crsSize = calculationSummaries.size();
        // One row per summary entry, in list order, with the role text and the two counts.
        for(int i = 0; i < crsSize; i++){
            //１ロールの情報を集計一覧のオブジェクトから取得する
            CalculationResultSummary crs = (CalculationResultSummary)calculationSummaries.get(i);
            
            //「ロール」、「アイテム」、「エラー」の３項目を出力する
            tr = htmlDoc.createElement("tr");
            summaryTable.appendChild(tr);

            Element roleName = htmlDoc.createElement("td");
            roleName.setAttribute("class", "summary");
            roleName.appendChild(htmlDoc.createTextNode(crs.getXLinkRole()));
            tr.appendChild(roleName);

            Element total = htmlDoc.createElement("td");
            // Numeric cells use a separate style class from the role-name cell.
            total.setAttribute("class", "summarynum");
            total.appendChild(htmlDoc.createTextNode(String.valueOf(crs.getTotalItems())));
            tr.appendChild(total);

            Element error = htmlDoc.createElement("td");
            error.setAttribute("class", "summarynum");
            error.appendChild(htmlDoc.createTextNode(String.valueOf(crs.getErrorItems())));
            tr.appendChild(error);
        }
    }
    
    /**
     * コンテキストやユニットを出力する。
     * <div class="context">
     *     <table><tr><td>......</td></tr>
     *            <tr><td>......</td></tr></table>
     * </div>
     */
    private Element createContextUnitElement(Context context, Unit unit){
        
        //一番外側コンテキスト・ユニットセクション
        Element dc = htmlDoc.createElement("div");
        // The block holds a two-row table. Each row has three cells: a fixed label, the context or
        // unit id, and a bracketed description. Both context and unit are dereferenced, so neither
        // may be null.
        dc.setAttribute("class", "context");

        //コンテキスト、ユニットのラベルを入れるためのテーブル
        Element dcnTbl = htmlDoc.createElement("table");
        dc.appendChild(dcnTbl);
        dcnTbl.setAttribute("class", "context");

        // コンテキストのラベル
        Element tr = htmlDoc.createElement("tr");
        dcnTbl.appendChild(tr);

        Element td = htmlDoc.createElement("td");
        tr.appendChild(td);
        td.appendChild(htmlDoc.createTextNode("Context:"));

        // コンテクストのID
        td = htmlDoc.createElement("td");
        tr.appendChild(td);
        td.appendChild(htmlDoc.createTextNode(context.getId()));

        // コンテクストがどんなものか表す。
        td = htmlDoc.createElement("td");
        tr.appendChild(td);
        td.appendChild(htmlDoc.createTextNode("[ " + describeContext(context) + " ]"));
        
        //ユニット用の出力
        tr = htmlDoc.createElement("tr");
        dcnTbl.appendChild(tr);

        td = htmlDoc.createElement("td");
        tr.appendChild(td);
        td.appendChild(htmlDoc.createTextNode("Unit:"));

        // ユニットのID
        td = htmlDoc.createElement("td");
        tr.appendChild(td);
        td.appendChild(htmlDoc.createTextNode(unit.getId()));

        // このユニットがどんなものか表す。
        td = htmlDoc.createElement("td");
        tr.appendChild(td);
        td.appendChild(htmlDoc.createTextNode("[ " + describeUnit(unit) + " ]"));

        return dc;
    }
    
    /**
     * 与えられたコンテクストが何を意味しているかを
     * コンバーター群を利用して文字列にする。
     * @param context コンテクスト
     * @return 文字列
     */
    private String describeContext(Context context) {
        StringBuffer buf = new StringBuffer();
        
        // コンテクストにおける「期間」を文字列にする
        buf.append(new PeriodStringConverter().convertToString(context));
        // コンテクストにおける「企業」を文字列にする
        buf.append(", ");
        buf.append(new IdentifierStringConverter().convertToString(context));
        
        String segment = new SegmentStringConverter().convertToString(context);
        if (segment != null && segment.length() > 0) {
        	buf.append(", ");
        	buf.append(segment);
        }
        
        // コンテクストにおける「シナリオ」を文字列にする
        String scenario = new ScenarioStringConverter().convertToString(context);
        if (scenario != null && scenario.length() > 0) {
        	buf.append(", ");
        	buf.append(scenario);
        }
        return buf.toString();
    }
    
    /**
     * 与えられたユニットが何を意味しているか
     * を文字列にする。
     * @param unit ユニット
     * @return 文字列
     */
    private String describeUnit(Unit unit) {
        // The unit description comes entirely from the converter, and createContextUnitElement
        // wraps it in brackets.
        return new UnitContentStringConverter().convertToString(unit);
    }
    
    /**
     * フッタ部分の出力
     */
    protected void outputFooter() {
        // A horizontal rule separates the role sections from the footer.
        Element horizontal = htmlDoc.createElement("hr");
        bodyElement.appendChild(horizontal);

        Element footerTag = htmlDoc.createElement("div");
        footerTag.setAttribute("class", "footer");
        
        // A new calendar holds the current time, and the footer text uses the Date string form of
        // that moment.
        GregorianCalendar gc = new GregorianCalendar();
        footerTag.appendChild(htmlDoc.createTextNode(gc.getTime() + ", "
                                + "Generated by Example Report Builder"));
        
        bodyElement.appendChild(footerTag);
    }
    

    /**
     * CSS文字列の取得.<br>
     * @return CSS文字列
     */
    protected String getCSSString() {
        // The relative resource name is resolved against this class's package.
        InputStream in = this.getClass().getResourceAsStream("calcreport.css");
        
        // No charset is given, so the platform default charset decodes the stylesheet.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuffer buf = new StringBuffer();
        try {
            String line;
            // Line terminators are normalized to "\n" as each line is appended.
            while ((line = reader.readLine()) != null) {
                buf.append(line);
                buf.append("\n");
            }
            reader.close();
        } catch (IOException ioe) {
            // A read failure yields an empty string, which makes init omit the style element.
            return "";
        }
        return buf.toString();
    }
    
    /**
     * Returns the handler that receives status messages and progress during outputReport.
     */
    public TaskStatusHandler getStatusHandler() {
        return statusHandler;
    }
    
    /**
     * Set before outputReport so that status and progress updates are reported; null disables
     * them.
     */
    public void setStatusHandler(TaskStatusHandler statusHandler) {
        this.statusHandler = statusHandler;
    }
}
