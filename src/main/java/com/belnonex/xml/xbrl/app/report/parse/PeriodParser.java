/*
 * Parses a period element by handing its first child element to whichever parser the manager
 * supplies, and returns that result only if it is a PeriodGroupingRulenfo. Text, comments and
 * other non-element nodes are skipped, and any element after the first is never looked at. An
 * element with no child elements is rejected.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.model.PeriodGroupingRulenfo;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * period要素のパーサです。
 * </p>
 * <p>
 * 次のオブジェクトを返します。
 * <ul>
 * <li>PeriodGroupingRulenfo</li>
 * </ul>
 * </p>
 * 
 */
public class PeriodParser implements ReportElementParser {

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.app.report.parse.ReportElementParser#parseElement(com.belnonex.xml.xbrl.app.report.parse.ReportElementParserManager, org.w3c.dom.Element)
     */
    public Object parseElement(ReportElementParserManager parserManager,
            Element element) throws InstanceReportDefinitionException {

        NodeList nodeList = element.getChildNodes();
        int length = nodeList.getLength();

        for (int i = 0; i < length; i++) {
            Node node = nodeList.item(i);

            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }

            Element childElement = (Element) node;

            ReportElementParser parser = parserManager
                    .getElementParser(childElement);
            // The manager returns null for an element it has no parser for, and that is reported
            // as an invalid child.
            if (parser == null) {
                throw new InstanceReportDefinitionException(
                        "Invalid element : " + childElement.getNodeName());
            }
            Object object = parser.parseElement(parserManager, childElement);
            // The child is parsed before its type is checked, so errors inside the child surface
            // first. A child that parses to some other model object is still rejected.
            if (!(object instanceof PeriodGroupingRulenfo)) {
                throw new InstanceReportDefinitionException(
                        "Invalid element : " + childElement.getNodeName());
            }
            return object;
        }

        // Reached only when no child element exists.
        throw new InstanceReportDefinitionException(
                "Invalid element content : " + element.getNodeName());
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.app.report.parse.ReportElementParser#isSupportedElement(org.w3c.dom.Element)
     */
    public boolean isSupportedElement(Element element) {
        return ReportConstants.NAMESPACE_URI.equals(element.getNamespaceURI())
                && "period".equals(element.getLocalName());
    }

}
