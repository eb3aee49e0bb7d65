/*
 * Reads a report contextIdList element into a ContextIdListInfo made of its desc attribute plus
 * two ordered arrays of context ids. Each element child must be a report contextId element. Its
 * trimmed text goes to the beginning array when its beginning attribute is exactly "true", and to
 * the plain array otherwise. Blank ids are dropped.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.model.ContextIdListInfo;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <code>report:contextIdList</code>要素のパーサーです．
 *
 */
public class ContextIdListInfoParser implements ReportElementParser {

    /**
     * {@inheritDoc}
     */
    public Object parseElement(ReportElementParserManager parserManager, Element element) throws InstanceReportDefinitionException {
        List contextIds = new ArrayList(2);
        List beginningContextIds = new ArrayList(2);
        NodeList nodeList = element.getChildNodes();
        for (int i = 0, len = nodeList.getLength(); i < len; i++) {
            Node node = nodeList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                // 子要素はreport:contextIdのみ
                Element childElement = (Element) node;
                // Any other element child, in any namespace, stops parsing with an exception;
                // non-element nodes never reach this check.
                if (!"http://xbrl.belnonex.com/2007/report".equals(childElement.getNamespaceURI())//$NON-NLS-1$
                        || !"contextId".equals(childElement.getLocalName())) {//$NON-NLS-1$
                    throw new InstanceReportDefinitionException("Invalid element : "
                            + childElement.getNodeName());
                }
                String contextId = XMLUtils.getElementContent(childElement);
                contextId = contextId.trim();
                // Whitespace-only content is skipped silently, so an empty contextId adds nothing
                // rather than an empty id.
                if (contextId.length() > 0) {
                    String beginning = childElement.getAttribute("beginning");//$NON-NLS-1$
                    // The comparison is case-sensitive, so values such as "TRUE" or "1" put the id
                    // in the plain list.
                    if ("true".equals(beginning)) {//$NON-NLS-1$
                        beginningContextIds.add(contextId);
                    } else {
                        contextIds.add(contextId);
                    }
                }
            }
        }

        // Reading the attribute node rather than calling getAttribute keeps an absent desc as
        // null, while desc="" yields an empty string.
        Attr descAttrNode = element.getAttributeNode("desc");//$NON-NLS-1$
        String desc = null;
        if (descAttrNode != null) {
            desc = descAttrNode.getNodeValue();
        }

        String[] contextIdArray = (String[]) contextIds.toArray(new String[contextIds.size()]);
        String[] beginningContextIdArray = (String[]) beginningContextIds.toArray(new String[beginningContextIds.size()]);

        return new ContextIdListInfo(desc, contextIdArray, beginningContextIdArray);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSupportedElement(Element element) {
        return "http://xbrl.belnonex.com/2007/report".equals(element.getNamespaceURI())//$NON-NLS-1$
                && "contextIdList".equals(element.getLocalName());//$NON-NLS-1$
    }
}
