/*
 * Turns a report contextGroupingRule element into either an id-based or a semantic grouping rule
 * model. A non-empty ref attribute first redirects parsing to the element in the same document
 * whose id matches; findContextGroupingRuleById finds it and also rejects duplicate ids. Each
 * element child of the chosen element is then dispatched through the parser manager, and the
 * results are sorted into context part rules and context id lists, with anything else treated as
 * an error. If at least one id list is present the result is id-based, otherwise it is semantic.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.model.AbstractContextGroupingRuleInfo;
import com.belnonex.xml.xbrl.app.report.model.ContextIdListInfo;
import com.belnonex.xml.xbrl.app.report.model.ContextPartGroupingRuleInfo;
import com.belnonex.xml.xbrl.app.report.model.IdContextGroupingRuleInfo;
import com.belnonex.xml.xbrl.app.report.model.SemanticContextGroupingRuleInfo;
import com.belnonex.xml.xbrl.app.report.res.InstanceReporterMessageCreator;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <code>report:contextGroupingRule</code>要素のパーサーです．
 *
 */
public class ContextGroupingRuleInfoParser implements ReportElementParser {

    /**
     * {@inheritDoc}
     */
    public Object parseElement(ReportElementParserManager parserManager, Element element) throws InstanceReportDefinitionException {

        // getAttribute returns an empty string when ref is absent, so the length check is what
        // separates an inline definition from a reference.
        String refId = element.getAttribute("ref");//$NON-NLS-1$
        if (refId != null && refId.length() > 0) {
            // Example: ref="r1" with exactly one contextGroupingRule whose id is "r1" makes that
            // element the one parsed below, and the referring element's own children and id are
            // not used.
            Element target = findContextGroupingRuleById(element.getOwnerDocument(), refId);
            if (target == null) {
                String position = ParseUtils.getAttributeInformation(element, "ref", refId);//$NON-NLS-1$
                throw new InstanceReportDefinitionException(InstanceReporterMessageCreator.createMessage("report.parse_contextGroupingRuleNotFound") + " : " + position);//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-1$
            }
            // The target's own ref attribute is not examined, so a reference is resolved one level
            // only.
            element = target;
        }

        // The id is read from the resolved element, so a reference produces a rule carrying the
        // target's id.
        String id = element.getAttribute("id");//$NON-NLS-1$
        if (id != null && id.length() == 0) {
            id = null; // 空文字列はnullとして扱う
        }

        List partGroupingRuleList = new ArrayList();
        List contextIdListList = new ArrayList();

        NodeList nodeList = element.getChildNodes();
        for (int i = 0, len = nodeList.getLength(); i < len; i++) {
            Node node = nodeList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element childElement = (Element) node;
                // The manager returns the first registered parser that accepts the element, so any
                // registered report element is parsed here and is rejected below unless it yields
                // one of the two expected model types.
                ReportElementParser parser = parserManager.getElementParser(childElement);
                if (parser == null) {
                    // 対応するParserがない場合はエラー
                    throw new InstanceReportDefinitionException("Invalid element : "
                            + childElement.getNodeName());
                }
                Object parsed = parser.parseElement(parserManager, childElement);
                if (parsed instanceof ContextPartGroupingRuleInfo) {
                    partGroupingRuleList.add(parsed);
                } else if (parsed instanceof ContextIdListInfo) {
                    contextIdListList.add(parsed);
                } else {
                    throw new InstanceReportDefinitionException("Invalid element : "
                            + childElement.getNodeName());
                }
            }
        }

        AbstractContextGroupingRuleInfo ruleInfo;

        // Id lists take precedence: a mix of contextIdList and part-rule children produces an
        // id-based rule, and the part rules are dropped.
        if (!contextIdListList.isEmpty()) {
            ContextIdListInfo[] contextIdLists = (ContextIdListInfo[]) contextIdListList.toArray(new ContextIdListInfo[contextIdListList.size()]);
            IdContextGroupingRuleInfo info = new IdContextGroupingRuleInfo();
            info.setContextIdLists(contextIdLists);
            ruleInfo = info;
        } else {
            // With no element children at all, this yields a semantic rule with an empty array.
            ContextPartGroupingRuleInfo[] partRules = (ContextPartGroupingRuleInfo[]) partGroupingRuleList.toArray(new ContextPartGroupingRuleInfo[partGroupingRuleList.size()]);
            SemanticContextGroupingRuleInfo info = new SemanticContextGroupingRuleInfo();
            info.setPartGroupingRules(partRules);
            ruleInfo = info;
        }

        ruleInfo.setId(id);
        return ruleInfo;
    }

    /**
     * ドキュメント中の<code>report:contextGroupingRule</code>要素のうち，指定したIDを持つ要素を探します．
     * @param document ドキュメントノード
     * @param id ID
     * @return 見つかった要素，見つからなければ<code>null</code>
     * @throws InstanceReportDefinitionException 指定したIDを持つ要素が複数存在した場合
     */
    private Element findContextGroupingRuleById(Document document, String id) throws InstanceReportDefinitionException {
        // The search covers every contextGroupingRule in the report namespace anywhere in the
        // document, not just siblings of the referring element.
        NodeList list = document.getElementsByTagNameNS("http://xbrl.belnonex.com/2007/report", "contextGroupingRule");//$NON-NLS-1$//$NON-NLS-2$
        Element targetElement = null;
        for (int i = 0, len = list.getLength(); i < len; i++) {
            Element el = (Element) list.item(i);
            // IDは大文字と小文字を区別して比較する

            String currentId = el.getAttribute("id");//$NON-NLS-1$
            if (!id.equals(currentId)) {
                continue; // IDが違えば次へ
            }

            // A second match throws, naming the later element, so duplicate ids are reported when
            // a ref points at one of them.
            if (targetElement != null) {
                // IDが重複した場合
                String position = ParseUtils.getAttributeInformation(el, "id", el.getAttribute("id"));//$NON-NLS-1$
                throw new InstanceReportDefinitionException(InstanceReporterMessageCreator.createMessage("report.parse_duplicateId") + " : " + position);//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-1$
            }

            targetElement = el;
        }

        return targetElement;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSupportedElement(Element element) {
        return "http://xbrl.belnonex.com/2007/report".equals(element.getNamespaceURI())//$NON-NLS-1$
                && "contextGroupingRule".equals(element.getLocalName());//$NON-NLS-1$
    }
}
