/*
 * Column giving the QName of the dimension item that a domain-member child refers to, formatted
 * with toQNameString.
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
 * 子要素が表すディメンション項目の QName の列です。ディメンションでない子要素では null です。
 */
public class ContextDimensionItemColumn extends ContextDimensionColumnBase {

    public static final String NAME = "DimensionItem";

    String convertContextDimensionToString(ContextDimension dimension) {
        ContextSubElement sub = dimension.getSubElement();
        // Any child that is a DomainMemberElement, subclasses included, yields a value. Other
        // children give null, and a missing item declaration also gives null through
        // toQNameString.
        return sub instanceof DomainMemberElement ? toQNameString(((DomainMemberElement) sub).getDimensionItemDecl()) : null;
    }

    public String getName() {
        return NAME;
    }

    public String getDescription() {
        return "Dimension item";
    }
}
