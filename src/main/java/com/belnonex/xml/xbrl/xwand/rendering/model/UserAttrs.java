/*
 * Read-only view of extra attributes. They can be looked up by namespace and local name or by
 * position, and getLength gives the count.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface UserAttrs {

    public String getValue(String namespaceURI,String localName);

    public int getLength();

    public String getValue(int index);

    public String getNamespaceURI(int index);

    public String getLocalName(int index);

    public String getPrefix(int index);

    public String getQName(int index);

}
