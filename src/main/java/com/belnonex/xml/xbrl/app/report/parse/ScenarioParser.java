/*
 * Parses a scenario element into a ScenarioGroupingRuleInfo whose XPath filter comes from its
 * first child element. The child is checked and parsed by the parser's own XPathFilterInfoParser
 * rather than one looked up through the manager, although the manager is still passed on. Elements
 * after the first are never examined, and a scenario with no child element is rejected.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.model.ScenarioGroupingRuleInfo;
import com.belnonex.xml.xbrl.app.report.model.XPathFilterInfo;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * scenario要素のパーサです。
 * </p>
 * <p>
 * ScenarioGroupingRuleInfoオブジェクトを返します。
 * </p>
 * 
 */
public class ScenarioParser implements ReportElementParser {

    /**
     * Each instance has its own filter parser, so the choice of parser does not depend on the
     * manager's registrations.
     */
    private XPathFilterInfoParser xPathFilterParser;

    /**
     * <p>
     * ScenarioParserのコンストラクタです。
     * </p>
     */
    public ScenarioParser() {
        xPathFilterParser = new XPathFilterInfoParser();
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.app.report.parse.ReportElementParser#parseElement(com.belnonex.xml.xbrl.app.report.parse.ReportElementParserManager, org.w3c.dom.Element)
     */
    public Object parseElement(ReportElementParserManager parserManager,
            Element element) throws InstanceReportDefinitionException {

        ScenarioGroupingRuleInfo rule = new ScenarioGroupingRuleInfo();

        NodeList nodeList = element.getChildNodes();
        int length = nodeList.getLength();

        for (int i = 0; i < length; i++) {
            Node node = nodeList.item(i);

            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }

            Element childElement = (Element) node;

            // Only an element the XPath filter parser claims is accepted as the first child.
            if (!xPathFilterParser.isSupportedElement(childElement)) {
                throw new InstanceReportDefinitionException("Invalid element : "
                        + childElement.getNodeName());
            }
            Object object = xPathFilterParser.parseElement(parserManager, childElement);
            // The cast expects XPathFilterInfoParser to return an XPathFilterInfo.
            rule.setXPathFilter((XPathFilterInfo)object);
            return rule;
        }

        // Reached only when the element has no child elements.
        throw new InstanceReportDefinitionException(
                "Invalid element content : " + element.getNodeName());
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.app.report.parse.ReportElementParser#isSupportedElement(org.w3c.dom.Element)
     */
    public boolean isSupportedElement(Element element) {
        return ReportConstants.NAMESPACE_URI.equals(element.getNamespaceURI())
                && "scenario".equals(element.getLocalName());
    }

}
