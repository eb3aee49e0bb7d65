/*
 * Parses a presentationLinkRole element into a RoleInfo holding one PatternFilterInfo per child
 * element, in document order. Each child is parsed by the parser the manager finds for it. Any
 * child that has no parser, or whose result is not a PatternFilterInfo, aborts the whole parse.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.model.PatternFilterInfo;
import com.belnonex.xml.xbrl.app.report.model.RoleInfo;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * presentationLinkRole要素のパーサです。
 * </p>
 * <p>
 * RoleInfoオブジェクトを返します。
 * </p>
 * 
 */
public class PresentationLinkRoleInfoParser implements ReportElementParser {

    /**
     * Both the namespace and the local name must match, so a same-named element in another
     * namespace is not claimed.
     */
    public boolean isSupportedElement(Element element) {
        return ReportConstants.NAMESPACE_URI.equals(element.getNamespaceURI()) &&
            "presentationLinkRole".equals(element.getLocalName());
    }

    public Object parseElement(
            ReportElementParserManager parserManager, Element element)
            throws InstanceReportDefinitionException {

        List patterns = new ArrayList();
        NodeList nodeList = element.getChildNodes();
        for (int i = 0, len = nodeList.getLength(); i < len; i++) {
            Node node = nodeList.item(i);
            // Non-element nodes such as whitespace text are ignored rather than rejected.
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element childElement = (Element)node;
                ReportElementParser parser = parserManager.getElementParser(childElement);
                if (parser == null) {
                    throw new InstanceReportDefinitionException("Invalid element : " +
                            childElement.getNodeName());
                }
                Object parsedObj = parser.parseElement(parserManager, childElement);
                if (parsedObj instanceof PatternFilterInfo) {
                    patterns.add(parsedObj);
                }
                else {
                    throw new InstanceReportDefinitionException("Invalid element : " +
                            childElement.getNodeName());
                }
            }
        }

        // With no child elements the list is empty, and RoleInfo receives a zero-length array
        // rather than null.
        PatternFilterInfo[] patternFilters = new PatternFilterInfo[patterns.size()];
        patternFilters = (PatternFilterInfo[])patterns.toArray(patternFilters);

        return new RoleInfo(patternFilters);
    }

}
