/*
 * Reads a properties or userProperties element into a Map from each property child's name
 * attribute to its value. Every element child must be a property element in the report namespace,
 * while non-element nodes are skipped. The returned map does not record which of the two wrappers
 * it came from, so the caller tells them apart by the element's local name.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * properties、userProperties要素のパーサです。
 * </p>
 * <p>
 * 全てのproperty要素のname属性とvalue属性を要素とするjava.util.Mapオブジェクトを返します。
 * </p>
 * 
 */
public class PropertiesParser implements ReportElementParser {

    public static final String ELEMENT_PROPERTIES = "properties";
    public static final String ELEMENT_USER_PROPERTIES = "userProperties";

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.app.report.parse.ReportElementParser#parseElement(com.belnonex.xml.xbrl.app.report.parse.ReportElementParserManager, org.w3c.dom.Element)
     */
    public Object parseElement(ReportElementParserManager parserManager,
            Element element) throws InstanceReportDefinitionException {

        // properties要素の取得
        Map properties = new HashMap();
        NodeList nodeList = element.getChildNodes();
        int length = nodeList.getLength();
        for (int i = 0; i < length; i++) {
            Node node = nodeList.item(i);

            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }

            Element value = (Element) node;
            // Any other element child aborts parsing, even one from the report namespace.
            if (!ReportConstants.NAMESPACE_URI.equals(value.getNamespaceURI())
                    || !"property".equals(value.getLocalName())) {
                throw new InstanceReportDefinitionException("Invalid element : "
                        + value.getNodeName());
            }

            String name = value.getAttribute("name");
            String propertyValue = value.getAttribute("value");
            // An empty value attribute makes the element's content the value instead, and DOM also
            // returns an empty string when the attribute is absent. As a result, value="" cannot
            // force an empty value when the element has content.
            if(propertyValue.length() == 0) {
                propertyValue = XMLUtils.getElementContent(value);
            }
            // A repeated name replaces the earlier entry, so the last property with that name
            // wins.
            properties.put(name, propertyValue);
        }
        return properties;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.app.report.parse.ReportElementParser#isSupportedElement(org.w3c.dom.Element)
     */
    public boolean isSupportedElement(Element element) {
        return ReportConstants.NAMESPACE_URI.equals(element.getNamespaceURI())
                && (ELEMENT_PROPERTIES.equals(element.getLocalName())
                || ELEMENT_USER_PROPERTIES.equals(element.getLocalName()));
    }


}
