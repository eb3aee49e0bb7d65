/*
 * Writes an HTML calculation-link report for an instance to a file. The constructor builds a
 * CalculationInstanceSheetCreator from the instance and calculator, copies its calculation
 * attributes into a list, and prepares a SingleHTMLCalculationReporter and a copy transformer.
 * outputReport counts items and calculation errors per role in the creator's sheet and wraps the
 * sheet, display settings, and taxonomy and instance paths into report info. It then has the
 * single reporter build the DOM and serializes that DOM to the given file. Status handler access
 * is forwarded to the single reporter.
 */
package com.belnonex.xml.xbrl.inscrt2.report.html;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.CalculatedValueColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter;
import com.belnonex.xml.xbrl.inscrt2.report.CalculationInstanceSheetCreator;
import com.belnonex.xml.xbrl.inscrt2.report.CalculationResultSummary;
import com.belnonex.xml.xbrl.inscrt2.report.DefaultInstanceReportInfo;
import com.belnonex.xml.xbrl.inscrt2.report.InstanceReportOtherInformation;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.task.TaskStatusHandler;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * HTMLで計算リンクチェックを報告するレポーター.<br>
 *
 */
public class MultipleHTMLCalculationReporter {
    private InstanceElementColumnGroup elementColumnGroup;
    private InstanceSheetFilter filter;
    private SingleHTMLCalculationReporter singleReporter;
    private ValueHandlerManager valueHandlerManager;
    private TableSetting tableSetting;
    private EditorView editorView;
    private Instance instance;
    /**
     * Package-private; its sheet and attributes are fixed once the constructor runs.
     */
    CalculationInstanceSheetCreator instanceSheetCreator;
    
    /**
     * Filled once in the constructor, and the same list is passed to every outputReport call.
     */
    List calculationAttrs = new ArrayList();
    
    private Transformer transformer;
    
    /**
     * インスタンスデータからレポーターを構築する.<br>
     * @param instance インスタンス
     * @param calculator 計算エンジンオブジェクト
     * @param editorView エディタ
     * @param valueHandlerManager 値ハンドラマネージャ
     * @param tableSetting テーブル設定
     * @param elementColumnGroup 要素カラムグループ
     * @param filter フィルタ
     */
    public MultipleHTMLCalculationReporter(Instance instance,
            Calculator calculator, EditorView editorView, ValueHandlerManager valueHandlerManager, TableSetting tableSetting,
            InstanceElementColumnGroup elementColumnGroup, InstanceSheetFilter filter,
            boolean isErrorAutoDetect) {
        this.instance = instance;
        this.editorView = editorView;
        this.tableSetting = tableSetting;
        this.valueHandlerManager = valueHandlerManager;

        // インスタンスデータから計算リンクのシートを作成し、計算リンクの属性一覧を取得する。
        instanceSheetCreator = new CalculationInstanceSheetCreator(instance, calculator, isErrorAutoDetect);
        // Attributes are copied in the creator's index order, which is the order the single
        // reporter groups into role sections.
        int cnt = instanceSheetCreator.getCalculationAttrCount();
        for(int i = 0; i < cnt; i++){
            calculationAttrs.add(instanceSheetCreator.getCalculationAttr(i)); 
        }
        
        singleReporter = new SingleHTMLCalculationReporter();
        this.elementColumnGroup = elementColumnGroup;
        this.filter = filter;
        
        // A copy transformer writes the DOM to the output without changing its structure.
        transformer = XMLUtils.createCopyTransformer();
    }
    
    /**
     * インスタンス計算リンクチェックを実行して、
     * 結果をHTML形式でファイルに保存する。
     * @param outputFile 出力ファイル名
     * @exception IOException 入出力エラー
     * @exception TransformerException 出力時エラー
     */
    public void outputReport(String outputFile)
        throws IOException, TransformerException {
        
        InstanceSheet table = instanceSheetCreator.getInstanceSheet();
        // Counts are taken before the single reporter sets its per-record filters on this same
        // sheet.
        List calculationSummaries = createCalculationResultSummary(table);
        
        DefaultInstanceReportInfo reportInfo = new DefaultInstanceReportInfo(table, elementColumnGroup);
        reportInfo.setEditorView(editorView);
        reportInfo.setValueHandlerManager(valueHandlerManager);
        reportInfo.setTableSetting(tableSetting);
        // No header string is set for this report.
        reportInfo.setHeaderString(null);
        
        InstanceReportOtherInformation otherInformation = new InstanceReportOtherInformation();
        // Adds the taxonomy and instance paths, which the single reporter shows as the header
        // table inside its summary.
        setInstanceInformation(otherInformation, instance, null);
        reportInfo.setOtherInformation(otherInformation);

        singleReporter.outputReport(reportInfo, calculationSummaries, calculationAttrs, filter);
        
        Document doc = singleReporter.getHTMLDocument();
        // This StreamResult constructor treats the string as a system ID, and the transformer
        // writes the serialized document there.
        StreamResult result = new StreamResult(outputFile);
        transformer.transform(new DOMSource(doc), result);
    }

    /**
     * カレントシートから計算の検証結果一覧を生成する。
     * @return リスト
     */
    protected List createCalculationResultSummary(InstanceSheet table) {
        
        List resultList = new ArrayList();
        String current = null;
        CalculationResultSummary crs = null;

        // The sheet must be a HeaderInstanceSheet, and each row header an ElementDeclSheetHeader,
        // or the casts fail.
        HeaderInstanceSheet hst = (HeaderInstanceSheet) table;
        CalculatedValueColumn calcCol = new CalculatedValueColumn();
        // シートの行を走査する
        int rows = table.getRowCount();
        for (int i = 0; i < rows; i++) {

            ElementDeclSheetHeader header = (ElementDeclSheetHeader) hst.getRowHeader(i);
            // Only column 0 of each row is examined for its element and calculation-error flag.
            InstanceSheetValue value = hst.getValue(i, 0);
            String xlinkRole = header.getXLinkRole();
            
            // この要素のロールが前の要素とは異なっていれば、
            // 新しく現在の要素カウント用オブジェクトを作成して一覧に追加する。
            if (xlinkRole != null && !xlinkRole.equals(current)) {
                crs = new CalculationResultSummary(xlinkRole, 0, 0);
                resultList.add(crs);
                current = xlinkRole;
            }

            // アイテムのみを計算チェックの集計対象とする
            if ((crs != null) && ((value.getUserElement() instanceof Item))) {
                // 現在のロールの要素カウントを歩進する。
                int total = crs.getTotalItems();
                crs.setTotalItems(total + 1);

                // The error count grows only for rows already counted in the total, so errors
                // never exceed items for a role.
                if (value.hasCalculationError()) {
                    int err = crs.getErrorItems();
                    crs.setErrorItems(err + 1);
                }
            }
        }
        // Returns one summary per run of consecutive rows sharing a role, in sheet order; the list
        // is empty for an empty sheet.
        return resultList;
    }
    
    /**
     * タクソノミ関連の情報を埋め込む
     */
    protected void setInstanceInformation(
            InstanceReportOtherInformation information,
            Instance instance,
            String relationSet) {
        // Taxonomy
        XBRLDocumentList taxonomyList = instance.getTaxonomySet().getPrimarySchemas();
        // One "Taxonomy :" entry per primary schema, then a single "Instance :" entry last. Paths
        // are unescaped for display.
        int schemaCount = taxonomyList.size();
        for (int i = 0; i < schemaCount; i++) {
            information.add("Taxonomy :", URIUtils.getUnescapedSystemId(((XMLSchema)taxonomyList.get(i)).getSystemId()));
        }
        
        // Instance
        information.add("Instance :", URIUtils.getUnescapedSystemId(instance.getSystemId()));
    }
    
    public TaskStatusHandler getStatusHandler() {
        // Without a single reporter there is no handler to return, so null is returned.
        if (singleReporter == null) {
            return null;
        }
        return singleReporter.getStatusHandler();
    }
    
    public void setStatusHandler(TaskStatusHandler statusHandler) {
        // Without a single reporter the handler is dropped, since there is nowhere to forward it.
        if (singleReporter == null) {
            return;
        }
        singleReporter.setStatusHandler(statusHandler);
    }
}
