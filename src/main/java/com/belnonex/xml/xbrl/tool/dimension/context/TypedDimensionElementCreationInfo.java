/*
 * Carries what is needed to build a typed dimension element: the dimension item, held by the
 * superclass, and the DOM element holding the typed value.
 */
package com.belnonex.xml.xbrl.tool.dimension.context;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;

import org.w3c.dom.Element;

/**
 * Typedディメンションを指すエレメント作成情報
 */
public class TypedDimensionElementCreationInfo
    extends DimensionElementCreationInfo {

    /** エレメント */
    private Element element;

    /**
     * コンストラクタ
     * @param dimensionItem DimensionItem
     * @param elem Element
     */
    public TypedDimensionElementCreationInfo(DimensionItem dimensionItem,
                                             Element elem) {
        super(dimensionItem);
        // The element is stored as given, with no check, and is returned from getElement
        // unchanged.
        this.element = elem;
    }

    /**
     * エレメントを取得する。
     * @return エレメント
     */
    public Element getElement() {
        return element;
    }
}
