/*
 * Turns a typed dimension member element into a string, and exposes an ID and a name for the
 * converter.
 */
package com.belnonex.xml.xbrl.tool.dimension.analyze;

import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;

import org.w3c.dom.Element;

/**
 * Converts typed members to strings.
 */
public interface TypedMemberStringConverter {
    public String getId();

    public String getName();

    public String convertToString(TypedDimensionItem dimensionItem, Element itemElement);
}
