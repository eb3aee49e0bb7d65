/*
 * Parses a segment element into a SegmentGroupingRuleInfo whose XPath filter comes from the first
 * child element, parsed by the parser's own XPathFilterInfoParser. Non-element nodes are skipped
 * and later elements are ignored. As in ScenarioParser, an empty segment is an error.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.model.SegmentGroupingRuleInfo;
import com.belnonex.xml.xbrl.app.report.model.XPathFilterInfo;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * segment要素のパーサです。
 * </p>
 * <p>
 * SegmentGroupingRuleInfoオブジェクトを返します。
 * </p>
 * 
 */
public class SegmentParser implements ReportElementParser {

    /**
     * Held per instance and used instead of a manager lookup, so which parser handles the child
     * does not depend on the manager.
     */
    private XPathFilterInfoParser xPathFilterParser;

    /**
     * <p>
     * SegmentParserのコンストラクタです。
     * </p>
     */
    public SegmentParser() {
        xPathFilterParser = new XPathFilterInfoParser();
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.app.report.parse.ReportElementParser#parseElement(com.belnonex.xml.xbrl.app.report.parse.ReportElementParserManager, org.w3c.dom.Element)
     */
    public Object parseElement(ReportElementParserManager parserManager,
            Element element) throws InstanceReportDefinitionException {

        SegmentGroupingRuleInfo rule = new SegmentGroupingRuleInfo();

        NodeList nodeList = element.getChildNodes();
        int length = nodeList.getLength();

        for (int i = 0; i < length; i++) {
            Node node = nodeList.item(i);

            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }

            Element childElement = (Element) node;

            // The first child element must be one the XPath filter parser supports, and anything
            // else aborts parsing.
            if (!xPathFilterParser.isSupportedElement(childElement)) {
                throw new InstanceReportDefinitionException("Invalid element : "
                        + childElement.getNodeName());
            }
            Object object = xPathFilterParser.parseElement(parserManager, childElement);
            rule.setXPathFilter((XPathFilterInfo)object);
            // Returning inside the loop is what limits parsing to the first child element.
            return rule;
        }

        // Thrown when no child element exists, so a segment must carry a filter.
        throw new InstanceReportDefinitionException(
                "Invalid element content : " + element.getNodeName());
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.app.report.parse.ReportElementParser#isSupportedElement(org.w3c.dom.Element)
     */
    public boolean isSupportedElement(Element element) {
        return ReportConstants.NAMESPACE_URI.equals(element.getNamespaceURI())
                && "segment".equals(element.getLocalName());
    }

}
