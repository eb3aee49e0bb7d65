/*
 * Declares the lookups between inline elements, their element keys or item hash strings, and
 * instance Items, as ElementMapFactMap provides them.
 */
package com.belnonex.xml.xbrl.access.table.inline;

import com.belnonex.xml.xbrl.xwand.instance.Item;

import org.w3c.dom.Element;

/**
 * インラインXBRLのIXファクト要素とインスタンスの事実要素の対応を保持するマップのインタフェース。
 */
public interface IXElementFactMap
{
    public Item getFactByElementKey(String elementKey);

    public Item getFactByFactHashcode(String factHashcode);

    public Element getIXElementByItem(Item item);

    public Item getItemByIXElement(Element ixElement);
}
