package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.FilterCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import org.w3c.dom.Element;

/**
 * Typedディメンションメンバーフィルター
 * A context is accepted when it holds a typed member of the dimension whose text content, trimmed,
 * equals that of this filter's member element. It has the name of DimensionMemberFilter for the
 * same dimension, so the two replace each other in a categorized filter.
 */
public class TypedDimensionMemberFilter implements ContextValueFilter {

    private QName dimensionItemQName;

    private Element element;

    private String name;

    /**
     * @param dimensionItemQName the typed dimension
     * @param element the member value element (the child of xbrldi:typedMember)
     */
    public TypedDimensionMemberFilter(QName dimensionItemQName, Element element) {
        this.dimensionItemQName = dimensionItemQName;
        this.element = element;
        this.name = DimensionMemberFilter.getDimensionFilterName(dimensionItemQName.getNamespaceURI(), dimensionItemQName.getLocalName());
    }

    public boolean accept(DocumentContext documentContext, Object instance, FilterCondition condition) {
        if (instance instanceof Item) {
            instance = ((Item) instance).getContext();
        }
        if (instance instanceof Context) {
            DimensionalInstance dimensionalInstance = ((XBRLDocumentContext) documentContext).getDimensionalInstance();
            if (dimensionalInstance == null) {
                return false;
            }
            DimensionalContext dimensionalContext = dimensionalInstance.getDimensionalContext((Context) instance);
            if (dimensionalContext == null) {
                return false;
            }
            Element member = getTypedMemberElement(dimensionalContext, dimensionItemQName);
            return member != null && getValue(member).equals(getValue(element));
        }
        return false;
    }

    /**
     * The member value element the context gives the dimension, from its segment or its scenario;
     * null when the dimension is not in the context.
     */
    static Element getTypedMemberElement(DimensionalContext dimensionalContext, QName dimensionItemQName) {
        Element found = getTypedMemberElement(dimensionalContext.getSegmentElements(), dimensionItemQName);
        if (found == null) {
            found = getTypedMemberElement(dimensionalContext.getScenarioElements(), dimensionItemQName);
        }
        return found;
    }

    private static Element getTypedMemberElement(ContextSubElementList list, QName dimensionItemQName) {
        if (list == null) {
            return null;
        }
        for (int i = 0, n = list.size(); i < n; i++) {
            ContextSubElement cse = list.get(i);
            if (cse.getType() == ContextSubElementType.TYPED_MEMBER) {
                TypedMemberElement tme = (TypedMemberElement) cse;
                ElementDecl decl = tme.getDimensionItemDecl();
                if (decl != null && dimensionItemQName.equals(new QName(decl.getNamespace(), decl.getName()))) {
                    return tme.getTypedDomainElement();
                }
            }
        }
        return null;
    }

    /**
     * The trimmed text content that typed members are compared by.
     */
    static String getValue(Element element) {
        return XMLUtils.getElementContent(element).trim();
    }

    public String getName() {
        return name;
    }

    public QName getDimensionItemQName() {
        return dimensionItemQName;
    }

    public Element getElement() {
        return element;
    }

    public boolean isConditionEffective() {
        return false;
    }
}
