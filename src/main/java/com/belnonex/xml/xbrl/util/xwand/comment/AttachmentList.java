/*
 * Read-only, index-based view over Attachment elements with a membership check.
 */
package com.belnonex.xml.xbrl.util.xwand.comment;

/**
 * Attachment の読み取り専用リストです。
 */
public interface AttachmentList {

    public int size();

    public Attachment get(int index);

    public boolean contains(Object o);
}
