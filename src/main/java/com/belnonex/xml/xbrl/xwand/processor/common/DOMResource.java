/*
 * Bundles a DOM Document with a public identifier and a system identifier in one mutable holder.
 * The no-argument constructor leaves all three null, the other constructor sets them at once, and
 * each getter returns the value last stored by the constructor or its setter.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import org.w3c.dom.Document;

public final class DOMResource {
    private Document doc;
    private String pubId;
    private String sysId;

    public DOMResource() {
        super();
    }

    public DOMResource(Document doc, String pubId, String sysId) {
        this.doc = doc;
        this.pubId = pubId;
        this.sysId = sysId;
    }

    public Document getDocument() {
        return doc;
    }


    public void setDocument(Document doc) {
        this.doc = doc;
    }


    public String getPublicId() {
        return pubId;
    }


    public void setPublicId(String pubId) {
        this.pubId = pubId;
    }


    public String getSystemId() {
        return sysId;
    }


    public void setSystemId(String sysId) {
        this.sysId = sysId;
    }

}
