/*
 * Builds a ColumnInfo from a report column element by scanning its element children and handing
 * each one to one of three parsers held in fields, not looked up through the parser manager. A
 * context grouping rule child and a presentation link role child each fill a single slot, so if
 * either appears more than once the last one wins. Additional link role children are collected in
 * document order. Children that none of the three parsers accepts are skipped without error.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.model.AbstractContextGroupingRuleInfo;
import com.belnonex.xml.xbrl.app.report.model.ColumnInfo;
import com.belnonex.xml.xbrl.app.report.model.RoleInfo;
import com.belnonex.xml.xbrl.app.report.model.ss.AdditionalLinkRoleInfo;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <code>report:column</code>要素のパーサーです．
 *
 */
public class ColumnParser implements ReportElementParser {

    private ContextGroupingRuleInfoParser contextGroupingRuleParser = new ContextGroupingRuleInfoParser();

    private PresentationLinkRoleInfoParser presentationLinkRoleParser = new PresentationLinkRoleInfoParser();

    private AdditionalLinkRoleInfoParser additionalLinkRoleParser = new AdditionalLinkRoleInfoParser();

    /**
     * {@inheritDoc}
     */
    public Object parseElement(ReportElementParserManager parserManager, Element element) throws InstanceReportDefinitionException {

        String className = element.getAttribute("class");
        // A missing class attribute comes back from getAttribute as an empty string, so a missing
        // or whitespace-only value becomes null; any other value is kept untrimmed.
        if (className != null && className.trim().length() == 0) {
            className = null;
        }

        List attributeValueList = new ArrayList();

        NodeList nodeList = element.getChildNodes();
        AbstractContextGroupingRuleInfo contextGroupingRuleInfo = null;
        RoleInfo roleInfo = null;
        List roleInfoList = new ArrayList();
        for (int i = 0, len = nodeList.getLength(); i < len; i++) {
            Node n = nodeList.item(i);
            // Text, comment and other non-element nodes between the children are skipped.
            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element e = (Element) n;
            if (contextGroupingRuleParser.isSupportedElement(e)) {
                contextGroupingRuleInfo = (AbstractContextGroupingRuleInfo) contextGroupingRuleParser.parseElement(parserManager, e);
            } else if (presentationLinkRoleParser.isSupportedElement(e)) {
                roleInfo = (RoleInfo) presentationLinkRoleParser.parseElement(parserManager, e);
            } else if (additionalLinkRoleParser.isSupportedElement(e)) {
                roleInfoList.add(additionalLinkRoleParser.parseElement(parserManager, e));
            }
        }

        // The array is empty, never null, when there is no additional link role child.
        AdditionalLinkRoleInfo[] additionalLinkRoles = (AdditionalLinkRoleInfo[]) roleInfoList.toArray(new AdditionalLinkRoleInfo[roleInfoList.size()]);

        // Either argument may be null when the matching child element is absent.
        ColumnInfo columnInfo = new ColumnInfo(contextGroupingRuleInfo, roleInfo);

        columnInfo.setAdditionalRoleInfos(additionalLinkRoles);
        columnInfo.setClassAttribute(className);

        return columnInfo;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSupportedElement(Element element) {
        return "http://xbrl.belnonex.com/2007/report".equals(element.getNamespaceURI())//$NON-NLS-1$
                && "column".equals(element.getLocalName());//$NON-NLS-1$
    }
}
