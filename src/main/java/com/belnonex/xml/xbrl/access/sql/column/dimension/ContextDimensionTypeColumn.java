/*
 * Column giving the kind of each dimension child, as the toString of its sub element's type.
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
 * 子要素の種類(explicitMember、typedMember、other)の列です。
 */
public class ContextDimensionTypeColumn extends ContextDimensionColumnBase {

    public static final String NAME = "DimensionType";

    String convertContextDimensionToString(ContextDimension dimension) {
        // Neither the sub element nor its type is null-checked here, so both must be present for
        // every row this column reads.
        return dimension.getSubElement().getType().toString();
    }

    public String getName() {
        return NAME;
    }

    public String getDescription() {
        return "Dimension type";
    }
}
