/*
 * Column giving the member QName of an explicit dimension child, built with toQNameString from the
 * member's domain declaration.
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
 * 明示的ディメンションのメンバーの QName の列です。それ以外の子要素では null です。
 */
public class ContextDimensionExplicitMemberColumn extends ContextDimensionColumnBase {

    public static final String NAME = "ExplicitMember";

    String convertContextDimensionToString(ContextDimension dimension) {
        ContextSubElement sub = dimension.getSubElement();
        // Typed members and all other children give null. An explicit member whose declaration is
        // missing also gives null, since toQNameString returns null for a null declaration.
        return sub instanceof ExplicitMemberElement ? toQNameString(((ExplicitMemberElement) sub).getDomainMemberDecl()) : null;
    }

    public String getName() {
        return NAME;
    }

    public String getDescription() {
        return "Explicit member";
    }
}
