/*
 * Read-only, index-based view over AdditionalComment elements with a membership check.
 */
package com.belnonex.xml.xbrl.util.xwand.comment;

/**
 * AdditionalComment の読み取り専用リストです。
 */
public interface AdditionalCommentList {

    public int size();

    public AdditionalComment get(int index);

    public boolean contains(Object o);
}
