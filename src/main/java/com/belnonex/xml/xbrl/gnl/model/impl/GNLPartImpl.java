/*
 * Holds one part as local name, namespace URI and text value, and can render it as a DOM element
 * in a given document for a linkbase.
 */
package com.belnonex.xml.xbrl.gnl.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLPart;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A GNLPartImpl object is the internal implementation for GNLPart interface.
 */
public class GNLPartImpl implements GNLPart
{

    //local name
    private String localName;
    //namespace URI
    private String namespaceURI;
    //value
    private String value;

    /**
     * Values are stored as given with no check; the class has no setters, so a part keeps these
     * values after construction.
     */
    public GNLPartImpl(String localName, String namespaceURI, String value)
    {
        this.localName=localName;
        this.namespaceURI=namespaceURI;
        this.value=value;
    }
    
    //from interface GNLPart
    public String getLocalName()
    {
        return this.localName;
    }

    //from interface GNLPart
    public String getNamespaceURI()
    {
        return this.namespaceURI;
    }

    //from interface GNLPart
    public String getValue()
    {
        return this.value;
    }



    //internal method
    public Element getCurrentResourceElement(Linkbase xLinkBase, Document doc)
    {
        // Builds the element from the part's namespace and local name through
        // Utility.createElementNS, which also receives the linkbase, and adds the value as a
        // single text child.
        Element ele=Utility.createElementNS(xLinkBase,doc,this.namespaceURI,this.localName);
        ele.appendChild(Utility.createTextNode(doc,this.value));
        return ele;
    }
    
    public static Element getDefaultResourceElement(Linkbase xLinkBase, Document doc)
    {
        // Always returns null, whatever linkbase and document are passed.
        return null;
    }

}
