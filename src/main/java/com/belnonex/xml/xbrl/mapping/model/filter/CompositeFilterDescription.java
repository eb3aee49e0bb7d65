/*
 * Shared XML mapping for composite filters: a subclass supplies only the element name and factory
 * methods, and this class writes the filter as that element with an id attribute and one child
 * element per sub-filter, then reads it back the same way. Child filters are marshalled and
 * unmarshalled through the FilterManager, so nested filters of any registered kind recurse through
 * the manager.
 */
package com.belnonex.xml.xbrl.mapping.model.filter;

import com.belnonex.xml.xbrl.mapping.parse.MappingParseException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 複合フィルタを表現するための抽象クラス。
 * 
 */
public abstract class CompositeFilterDescription implements FilterDescription {

    /**
     * {@inheritDoc}
     * 
     */
    public Element marshalFilter(FilterManager manager, Document owner,
            Filter filter) {
        CompositeFilter f = (CompositeFilter) filter;
        Element elem = owner.createElement(getElementName());
        elem.setAttribute("id", filter.getId());

        // 子フィルタをエクスポート
        int fCount = f.getFilterCount();
        // Children are written in list order, which unmarshalFilter keeps when adding them back.
        for (int i = 0; i < fCount; i++) {
            elem.appendChild(manager.marshalFilter(owner, f.getFilter(i)));
        }

        return elem;
    }

    /**
     * {@inheritDoc}
     * 
     */
    public Filter unmarshalFilter(FilterManager manager, Element element)
            throws MappingParseException {
        // 対象エレメントの確認
        String tgName = element.getLocalName();
        // Returns null instead of throwing so the manager can offer the element to other
        // descriptions; only the local name is compared, not the namespace.
        if (!getElementName().equals(tgName)) {
            return null;
        }

        // 複合フィルタエレメント
        CompositeFilter filter = (CompositeFilter) newFilter();

        // ID設定
        filter.setId(element.getAttribute("id"));

        NodeList children = element.getChildNodes();
        int childrenLength = children.getLength();
        // Only element children are considered; text, whitespace and comment nodes are skipped.
        for (int i = 0; i < childrenLength; i++) {
            Node child = children.item(i);
            short childType = child.getNodeType();
            if (childType == Node.ELEMENT_NODE) {
                Element ce = (Element) child;
                Filter f = manager.unmarshalFilter(ce);
                // A child element that no registered description accepts aborts the whole parse,
                // naming its namespace and local name.
                if (f == null) {
                    throw new MappingParseException("Invalid filter element : "
                            + "{" + ce.getNamespaceURI() + "}:"
                            + ce.getLocalName());
                }
                filter.addFilter(f);
            }
        }
        return filter;
    }

    /**
     * 対象要素の要素名を返します。
     * 
     * @return 要素名
     */
    protected abstract String getElementName();
}
