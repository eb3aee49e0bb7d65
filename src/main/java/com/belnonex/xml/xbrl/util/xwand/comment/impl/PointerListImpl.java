/*
 * Typed list of pointers whose get casts each stored element to Pointer. Unlike the comment list,
 * it does not override contains or indexOf.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.impl;

import com.belnonex.xml.xbrl.util.xwand.comment.Pointer;
import com.belnonex.xml.xbrl.util.xwand.comment.PointerList;

/**
 * PointerListインターフェースを実装するクラスです。
 * 
 */
public class PointerListImpl extends CommentComponentListImpl implements PointerList {

    private static final long serialVersionUID = 1L;

    /**
     * {@inheritDoc}
     */
    public Pointer get(int index) {
        // Throws ClassCastException if the element at this index is not a Pointer.
        return (Pointer) getObject(index);
    }
}
