/*
 * An indexed, read-only view of XSDocumentation entries, with size and membership checks.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy;

public interface XSDocumentationList {

    public XSDocumentation get(int i);
    public int size();
    public boolean contains(XSDocumentation documentation);
}
