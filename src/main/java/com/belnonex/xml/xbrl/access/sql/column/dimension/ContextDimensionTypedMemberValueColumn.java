/*
 * Column giving the text content of the domain element inside a typed dimension member, read with
 * XMLUtils.getElementContent.
 */
package com.belnonex.xml.xbrl.access.sql.column.dimension;

import com.belnonex.xml.xbrl.access.sql.impl.ContextDimensionListIterator.ContextDimension;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import org.w3c.dom.Element;

/**
 * 型付きディメンションのメンバーの値(ドメイン要素の内容)の列です。それ以外の子要素では null です。
 */
public class ContextDimensionTypedMemberValueColumn extends ContextDimensionColumnBase {

    public static final String NAME = "TypedMemberValue";

    String convertContextDimensionToString(ContextDimension dimension) {
        ContextSubElement sub = dimension.getSubElement();
        // Explicit members and any other children that are not TypedMemberElement give null before
        // any element lookup.
        if (!(sub instanceof TypedMemberElement)) {
            return null;
        }
        Element domain = ((TypedMemberElement) sub).getTypedDomainElement();
        // A typed member without a domain element also gives null rather than an empty string.
        return domain != null ? XMLUtils.getElementContent(domain) : null;
    }

    public String getName() {
        return NAME;
    }

    public String getDescription() {
        return "Typed member value";
    }
}
