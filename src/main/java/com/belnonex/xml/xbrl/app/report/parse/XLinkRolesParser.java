/*
 * Parses an xlinkRoles element into a RoleInfo array by handing each child element to whichever
 * parser the manager selects for it, keeping the results in document order. Text, comments and
 * other non-element children are ignored; a child with no parser, or whose parser yields anything
 * other than a RoleInfo, aborts the whole parse with an InstanceReportDefinitionException.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.model.RoleInfo;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XLinkRolesParser implements ReportElementParser {

    public Object parseElement(ReportElementParserManager parserManager,
        Element element) throws InstanceReportDefinitionException {
        List roles = new ArrayList();

        NodeList childNodes = element.getChildNodes();
        int len = childNodes.getLength();
        for (int i=0;i<len;i++) {
            Node node = childNodes.item(i);
            // Parse only elements
            if (node.getNodeType()!=Node.ELEMENT_NODE) {
                continue;
            }

            Element childElement=(Element)node;

            ReportElementParser parser = parserManager.getElementParser(childElement);
            if (parser==null) {
                throw new InstanceReportDefinitionException("Invalid element : "+childElement.getNodeName());
            }
            Object parsedObject=parser.parseElement(parserManager, childElement);

            // The type check also keeps the toArray call into a RoleInfo array from failing with
            // an ArrayStoreException.
            if (!(parsedObject instanceof RoleInfo)) {
                throw new InstanceReportDefinitionException("Invalid element : "+childElement.getNodeName());
            }
            roles.add(parsedObject);
        }

        // With no element children the result is a zero-length array, not null.
        return (RoleInfo[])roles.toArray(new RoleInfo[roles.size()]);
    }

    public boolean isSupportedElement(Element element) {
        return ("http://xbrl.belnonex.com/2007/report".equals(element.getNamespaceURI())
            && "xlinkRoles".equals(element.getLocalName()));
    }

}
