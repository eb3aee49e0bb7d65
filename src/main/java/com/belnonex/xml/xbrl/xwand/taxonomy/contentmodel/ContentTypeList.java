/*
 * Lists content types through indexed get, size and a membership test.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel;

public interface ContentTypeList
{
    // Methods
    public ContentType get(int index);
    public int size();
    public boolean contains(ContentType contentType);
}
