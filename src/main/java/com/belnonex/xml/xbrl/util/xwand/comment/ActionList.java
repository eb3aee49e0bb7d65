/*
 * Read-only, index-based view over Action elements with a membership check.
 */
package com.belnonex.xml.xbrl.util.xwand.comment;

/**
 * Action の読み取り専用リストです。
 */
public interface ActionList {

    public int size();

    public Action get(int index);

    public boolean contains(Object o);
}
