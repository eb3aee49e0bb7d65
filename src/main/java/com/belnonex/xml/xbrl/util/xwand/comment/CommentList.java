/*
 * Read-only, index-based view over Comment elements with a membership check.
 */
package com.belnonex.xml.xbrl.util.xwand.comment;

/**
 * Comment の読み取り専用リストです。
 */
public interface CommentList {

    public int size();

    public Comment get(int index);

    public boolean contains(Object o);
}
