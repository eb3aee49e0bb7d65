/*
 * Parses a report identifier element into an IdentifierGroupingRuleInfo whose only setting here is
 * a pattern filter. Only the first element child is examined: a report pattern element is parsed
 * by the embedded PatternFilterInfoParser, and any other element throws.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.model.IdentifierGroupingRuleInfo;
import com.belnonex.xml.xbrl.app.report.model.PatternFilterInfo;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <code>report:identifier</code>要素のパーサーです．
 *
 */
public class IdentifierParser implements ReportElementParser {

    private PatternFilterInfoParser patternFilterParser = new PatternFilterInfoParser();

    /**
     * {@inheritDoc}
     */
    public Object parseElement(ReportElementParserManager parserManager, Element element) throws InstanceReportDefinitionException {
        // With no element children, the rule is returned without a pattern filter.
        IdentifierGroupingRuleInfo info = new IdentifierGroupingRuleInfo();

        NodeList nodeList = element.getChildNodes();
        for (int i = 0, len = nodeList.getLength(); i < len; i++) {
            Node node = nodeList.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element e = (Element) node;
            if (patternFilterParser.isSupportedElement(e)) {
                PatternFilterInfo patternInfo = (PatternFilterInfo) patternFilterParser.parseElement(parserManager, e);
                info.setPatternFilter(patternInfo);
            } else {
                throw new InstanceReportDefinitionException("Invalid element : " + e.getNodeName());
            }

            // Leaving the loop after the first element child means any later children, valid or
            // not, are not checked.
            break;
        }

        return info;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSupportedElement(Element element) {
        return "http://xbrl.belnonex.com/2007/report".equals(element.getNamespaceURI())//$NON-NLS-1$
                && "identifier".equals(element.getLocalName());//$NON-NLS-1$
    }
}
