package com.belnonex.xml.xbrl.utr.impl;

import com.belnonex.xml.xbrl.utr.UTRDocument;

/**
 * UTRElementの実装クラスが必ず持っていなければならない最低限の機能群インターフェイス。
 */
public abstract class UTRElementImpl {
    /**
     * UTREntryDocumentを返す。
     *
     * @return UTREntryDocument
     */
    public abstract UTRDocument getRoot();
    
    /**
     * 親UTREntryElementを返す。
     * ルートの場合はnullを返す。
     *
     * @return 親UTREntryElement
     */
    public abstract UTRElementImpl getParent();
    
    /**
     * 自身の子UTREntryElementを追加する。
     * 
     * @param child 子UTREntryElement
     */
    public abstract void addChild(UTRElementImpl child);
}
