/*
 * Read-only, index-based view over the pointers a comment holds.
 */
package com.belnonex.xml.xbrl.util.xwand.comment;

/**
 * Pointer の読み取り専用リストです。
 */
public interface PointerList {

    public int size();

    public Pointer get(int index);

    public boolean contains(Object o);
}
