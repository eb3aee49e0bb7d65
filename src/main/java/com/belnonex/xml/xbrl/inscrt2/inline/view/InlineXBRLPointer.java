/*
 * Holds a highlight target for the inline tag view: either an item, or a source-document index
 * plus element. It also carries a flag for showing item detail.
 */
package com.belnonex.xml.xbrl.inscrt2.inline.view;

import com.belnonex.xml.xbrl.xwand.instance.Item;

import org.w3c.dom.Element;

/**
 *
 * インラインタグビューでテーブルの選択箇所を分かりやすくするためのポインタ
 */

public class InlineXBRLPointer {

    private Item item;
    /**
     * Left at 0 when the pointer is built from an item.
     */
    private int documentIndex;
    private Element element;

    private boolean showItemDetail = false;

    public InlineXBRLPointer(Item item) {
        this.item = item;
    }

    public InlineXBRLPointer(int documentIndex, Element element) {
        this.documentIndex = documentIndex;
        this.element = element;
    }

    public Item getItem() {
        return item;
    }

    public int getDocumentIndex() {
        return documentIndex;
    }

    public Element getElement() {
        return element;
    }

    public boolean isShowItemDetail() {
        return showItemDetail;
    }

    public void setShowItemDetail(boolean showItemDetail) {
        this.showItemDetail = showItemDetail;
    }
}
