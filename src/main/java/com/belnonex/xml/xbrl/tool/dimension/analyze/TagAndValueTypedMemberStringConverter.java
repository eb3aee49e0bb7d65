/*
 * Renders a typed dimension member as one "tagName=value" string built from the member element,
 * and exposes an id and display name so this rendering can be chosen among converters.
 */
package com.belnonex.xml.xbrl.tool.dimension.analyze;

import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;

import org.w3c.dom.Element;

/**
 * Typed Member を「要素名=値」の文字列にする変換クラス。
 */
public class TagAndValueTypedMemberStringConverter implements TypedMemberStringConverter {

    public String getId() {
        return "tagAndValue";
    }

    public String getName() {
        return "Tag and Value";
    }

    /**
     * 要素がなければ空文字列を返す。
     */
    public String convertToString(TypedDimensionItem dimensionItem, Element itemElement) {
        if (itemElement == null) {
            return "";
        }
        String value = itemElement.getTextContent();
        // getTagName keeps any namespace prefix, and getTextContent joins all descendant text, so
        // a:code holding " 42 " becomes "a:code=42".
        return itemElement.getTagName() + "=" + (value == null ? "" : value.trim());
    }
}
