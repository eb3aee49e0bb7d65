/*
 * Holds a DOM document together with the public and system identifiers it was read under, as a
 * plain mutable holder with no checks. The no-argument constructor leaves all three fields null
 * until their setters are called.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import org.w3c.dom.Document;

/**
 * A DOM document together with its public and system identifiers.
 */
public final class DOMResource {

  private Document document;
  private String systemId;
  private String publicId;

  public DOMResource() {
  }

  public DOMResource(Document doc, String publicId, String systemId) {
    document = doc;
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
