/*
 * Column giving the kind of context element that a dimension child sits in, as the toString of the
 * type reported by each ContextDimension.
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
 * 子要素を含むコンテキスト要素(segment または scenario)の列です。
 */
public class ContextDimensionElementTypeColumn extends ContextDimensionColumnBase {

    public static final String NAME = "ContextElementType";

    String convertContextDimensionToString(ContextDimension dimension) {
        // The type is used without a null check, so every ContextDimension reaching this column
        // must report a type, or toString fails.
        return dimension.getType().toString();
    }

    public String getName() {
        return NAME;
    }

    public String getDescription() {
        return "Context element type";
    }
}
