/*
 * Wraps another iterator and passes on only element nodes, plus text nodes when the flag is set,
 * skipping atomic values and every other node kind. Items are pulled lazily from the wrapped
 * iterator, one match per call.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;

/**
 * 要素とテキストノードのみを反復するためのクラス
 */
public class ElemIterator implements SafeItemIterator {

    private final SafeItemIterator m_iter;
    private final boolean m_includeText;

    public ElemIterator(final SafeItemIterator iter, final boolean includeText) {
        m_iter = iter;
        m_includeText = includeText;
    }

    @Override
    public Item next() {
        Item item;
        while ((item = m_iter.next()) != null) {
            if (item.isNode()) {
                Node node = (Node)item;
                byte type = node.getType();
                // 0: 要素, 1: テキスト
                if (type == Node.ELEMENT
                        || (m_includeText && type == Node.TEXT)) {
                    return node;
                }
            }
        }
        // Null marks the end and is reached only once the wrapped iterator is exhausted.
        return null;
    }
}
