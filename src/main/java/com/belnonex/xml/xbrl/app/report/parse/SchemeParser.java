/*
 * Parses a scheme element into a SchemeGroupingRuleInfo, taking a pattern filter from its first
 * child element through the parser's own PatternFilterInfoParser. Only the first child element is
 * looked at, and it must be one that parser supports.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.model.PatternFilterInfo;
import com.belnonex.xml.xbrl.app.report.model.SchemeGroupingRuleInfo;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * scheme要素のパーサです。
 * </p>
 * <p>
 * SchemeGroupingRuleInfoオブジェクトを返します。
 * </p>
 * 
 */
public class SchemeParser implements ReportElementParser {

    /**
     * Each instance has its own filter parser, independent of the manager's registrations; the
     * manager is only passed on to it.
     */
    private PatternFilterInfoParser patternFilterParser;

    /**
     * <p>
     * SchemeParserのコンストラクタです。
     * </p>
     */
    public SchemeParser() {
        patternFilterParser = new PatternFilterInfoParser();
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.app.report.parse.ReportElementParser#parseElement(com.belnonex.xml.xbrl.app.report.parse.ReportElementParserManager, org.w3c.dom.Element)
     */
    public Object parseElement(ReportElementParserManager parserManager,
            Element element) throws InstanceReportDefinitionException {

        SchemeGroupingRuleInfo rule = new SchemeGroupingRuleInfo();

        NodeList nodeList = element.getChildNodes();
        int length = nodeList.getLength();

        for (int i = 0; i < length; i++) {
            Node node = nodeList.item(i);

            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }

            Element childElement = (Element) node;

            // Any other first child is rejected, even a valid report element.
            if (!patternFilterParser.isSupportedElement(childElement)) {
                throw new InstanceReportDefinitionException("Invalid element : "
                        + childElement.getNodeName());
            }
            Object object = patternFilterParser.parseElement(parserManager, childElement);
            // The cast expects PatternFilterInfoParser to return a PatternFilterInfo.
            rule.setPatternFilter((PatternFilterInfo) object);
            return rule;
        }

        // Unlike ScenarioParser and SegmentParser, a scheme with no child element is accepted, and
        // the rule is returned without a pattern filter being set.
        return rule;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.app.report.parse.ReportElementParser#isSupportedElement(org.w3c.dom.Element)
     */
    public boolean isSupportedElement(Element element) {
        return ReportConstants.NAMESPACE_URI.equals(element.getNamespaceURI())
                && "scheme".equals(element.getLocalName());
    }

}
