/*
 * Column giving the tag name of the DOM element behind each dimension child, as written in the
 * document, so a prefix is kept when the element has one.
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
 * 子要素の名前(要素のタグ名)の列です。
 */
public class ContextDimensionSubElementColumn extends ContextDimensionColumnBase {

    public static final String NAME = "SubElement";

    String convertContextDimensionToString(ContextDimension dimension) {
        // getSubElement is called without a null check, so every ContextDimension must carry a sub
        // element. Only the DOM element may be absent, and that case gives null.
        Element element = dimension.getSubElement().getElement();
        return element != null ? element.getTagName() : null;
    }

    public String getName() {
        return NAME;
    }

    public String getDescription() {
        return "Sub element";
    }
}
