/*
 * A plain mutable holder that pairs a parsed DOM Document with the public and system identifiers
 * it was loaded under; the no-argument constructor leaves all three null until the setters fill
 * them.
 */
package com.belnonex.xml.xbrl.processor;

import org.w3c.dom.Document;

/**
 * Container for holding the DOM Document for a resource and the resource id.
 */
public class DOMResource {

    private Document document;
    private String systemId;
    private String publicId;

    public DOMResource() {}

    /**
     * The arguments come as publicId then systemId, the reverse of the field declaration order, so
     * callers must pass them in this order.
     */
    public DOMResource(Document document, String publicId, String systemId) {
        this.document = document;
        this.publicId = publicId;
        this.systemId = systemId;
    }

    public Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public String getPublicId() {
        return publicId;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }


}
