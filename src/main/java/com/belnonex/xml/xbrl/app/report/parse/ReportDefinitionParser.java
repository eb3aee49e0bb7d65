/*
 * Entry point that turns a report definition DOM document into a ReportDefinitionInfo. It looks up
 * the parser for the root element through a DefaultReportElementParserManager, which every nested
 * parser also receives. It then checks that the result is a ReportDefinitionInfo. Finally it gives
 * each unnamed context grouping rule on a table column a generated id.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.model.AbstractContextGroupingRuleInfo;
import com.belnonex.xml.xbrl.app.report.model.AbstractTableDefinitionInfo;
import com.belnonex.xml.xbrl.app.report.model.ColumnInfo;
import com.belnonex.xml.xbrl.app.report.model.ReportDefinitionInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>
 * リポート定義XMLをパースします。
 * </p>
 * <p>
 * ReportDefinitionInfoオブジェクトを生成します。
 * </p>
 * 
 */
public class ReportDefinitionParser {

    /**
     * Created once per instance and reused for every parse call.
     */
    private ReportElementParserManager elementParserManager;

    /**
     * <p>
     * ReportDefinitionParserのコンストラクタです。
     * </p>
     */
    public ReportDefinitionParser() {
        elementParserManager = new DefaultReportElementParserManager();
    }

    /**
     * <p>
     * リポート定義XMLのDOMオブジェクトをパースします。
     * </p>
     * 
     * @param document
     *            リポート定義XMLのDOMオブジェクト
     * @return ReportDefinitionInfoオブジェクト
     * @throws InstanceReportDefinitionException
     *             リポート定義XMLの記述に間違いがある場合
     */
    public ReportDefinitionInfo parse(Document document) throws InstanceReportDefinitionException {

        Element rootElement = document.getDocumentElement();
        ReportElementParser parser = elementParserManager
                .getElementParser(rootElement);
        if (parser == null) {
            throw new InstanceReportDefinitionException("unknown root element : " +
                    rootElement.getNodeName());
        }

        Object object = parser.parseElement(elementParserManager, rootElement);
        // A root element that parses to another model type is reported the same way as one with no
        // parser.
        if (!(object instanceof ReportDefinitionInfo)) {
            throw new InstanceReportDefinitionException("unknown root element : " +
                    rootElement.getNodeName());
        }

        ReportDefinitionInfo report = (ReportDefinitionInfo) object;

        // 名前未指定のContextGroupingRuleInfoに対して仮名を割り当てる
        int ruleCount = 0;
        AbstractTableDefinitionInfo[] tables
                = report.getTableDefinitions();
        for (int i = 0; i < tables.length; i++) {
            // colInfo単位でContextGroupingRuleInfoを割り当てる
            ColumnInfo[] cols = tables[i].getColumns();
            // Ids come from one counter that runs across all tables and columns in document order.
            // For example, if table 0 has rules with ids null, a, null and table 1 has one null,
            // they become _contextGroupingRule0, a, _contextGroupingRule1 and
            // _contextGroupingRule2. Columns without a rule, and rules that already have an id,
            // leave the counter unchanged.
            for (int j = 0; j < cols.length; j++) {
                AbstractContextGroupingRuleInfo groupingRule
                        = cols[j].getContextGroupingRule();
                if ((groupingRule != null) && (groupingRule.getId() == null)) {
                    groupingRule.setId("_contextGroupingRule"
                            + (ruleCount++));
                }
            }
        }
        return report;
    }
}
