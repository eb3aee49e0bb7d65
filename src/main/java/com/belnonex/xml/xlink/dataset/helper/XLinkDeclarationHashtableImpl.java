/*
 * Keeps the XLinkDeclarationList found for each DOM Document, stored in a java.util.Hashtable
 * keyed on the document object, so lookups match on the document's equals and hashCode.
 */
package com.belnonex.xml.xlink.dataset.helper;

import com.belnonex.xml.xlink.dataset.XLinkDeclarationHashtable;
import com.belnonex.xml.xlink.dataset.XLinkDeclarationList;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Document;

public final class XLinkDeclarationHashtableImpl
    implements XLinkDeclarationHashtable
{
    private Hashtable impl;

    XLinkDeclarationHashtableImpl()
    {
        impl = new Hashtable();
    }

    public XLinkDeclarationList get(Document doc)
    {
        // A null document gives null here, where Hashtable itself would throw
        // NullPointerException.
        if(null == doc) return null;

        return (XLinkDeclarationList)impl.get(doc);
    }

    public int size()
    {
        return impl.size();
    }

    public boolean containsKey(Document doc)
    {
        if(null == doc) return false;
        return impl.containsKey(doc);
    }

    public Enumeration keys()
    {
        return impl.keys();
    }

    public Enumeration elements()
    {
        return impl.elements();
    }

    /**
     * No null check, so Hashtable throws NullPointerException for a null document or list; returns
     * the list stored for doc before, or null if there was none.
     */
    public XLinkDeclarationList put(Document doc, XLinkDeclarationList forest)
                        throws NullPointerException
    {
        return (XLinkDeclarationList)impl.put(doc, forest);
    }
}
