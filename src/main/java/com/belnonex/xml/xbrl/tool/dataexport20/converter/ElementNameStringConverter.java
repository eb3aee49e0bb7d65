/*
 * Supplies the element name of a fact as a CSV cell. The element is handed over by
 * XBRLElementlStringConverterBase.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.converter;

import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;

/**
 * 要素名を出力
 * ID: ElementName
 */
public class ElementNameStringConverter extends XBRLElementlStringConverterBase {

    public static final String ID = "ElementName";

    /**
     * XBRLElementを文字列に変換
     *
     * @param elem 要素
     * @return 要素名の文字列
     */
    public String convertXBRLElementToString(XBRLElement elem) {
        // Returns the name without any namespace prefix or URI.
        return elem.getName();
    }

    public String getName() {
        return "Element Name";
    }

    public String getId() {
        return ID;
    }
}
