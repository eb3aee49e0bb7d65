/*
 * Maps report definition elements to their parsers by asking a fixed, ordered list of parser
 * instances, registered once in the constructor, whether each one supports the element. The first
 * parser that accepts it is returned, and null means none did; the grouping rule parser treats
 * null as an error. The same instances serve every lookup made through this manager.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * レポート定義の各要素に対応するパーサを管理するクラスです．
 */
public class DefaultReportElementParserManager implements ReportElementParserManager {

    /**
     * Registration order decides which parser is returned when more than one accepts the same
     * element.
     */
    private List parsers = new ArrayList();

    /**
     * 既定のパーサをすべて登録します．
     */
    public DefaultReportElementParserManager() {
        parsers.add(new ReportDefinitionInfoParser());
        parsers.add(new TableDefinitionInfoParser());
        parsers.add(new SSTableDefinitionInfoParser());
        parsers.add(new ContextGroupingRuleInfoParser());
        parsers.add(new ColumnDefinitionParser());
        parsers.add(new IdentifierParser());
        parsers.add(new LabelSettingInfoParser());
        parsers.add(new NumberFormatInfoParser());
        parsers.add(new PatternFilterInfoParser());
        parsers.add(new PeriodParser());
        parsers.add(new RelativePeriodParser());
        parsers.add(new PeriodGroupIndexParser());
        parsers.add(new ContextIdListInfoParser());
        parsers.add(new PropertiesParser());
        parsers.add(new PresentationLinkRoleInfoParser());
        parsers.add(new AdditionalLinkRoleInfoParser());
        parsers.add(new ScenarioParser());
        parsers.add(new SegmentParser());
        parsers.add(new SchemeParser());
        parsers.add(new XLinkRolesParser());
        parsers.add(new XPathFilterInfoParser());
    }

    /**
     * {@inheritDoc}
     */
    public ReportElementParser getElementParser(Element element) {
        for (int i = 0, len = parsers.size(); i < len; i++) {
            ReportElementParser parser = (ReportElementParser) parsers.get(i);
            if (parser.isSupportedElement(element)) {
                return parser;
            }
        }
        // Returned when no registered parser accepts the element, so callers must handle null.
        return null;
    }

}
