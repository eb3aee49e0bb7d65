/*
 * Holds the shared state of one XLink processing run: a hub DOM document together with three
 * containers, for documents in scope, resource objects and per-document XLink declarations. The
 * constructor creates all three containers empty. The getters return the live containers rather
 * than copies, so whatever fills them through those references changes this data set.
 */
package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.DocumentHashtable;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorHashtable;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDataSet;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclarationHashtable;

import org.w3c.dom.Document;

public final class XLinkDataSetImpl
        implements XLinkDataSet {
  /**
   * Fields are package-visible, so code in this package can read or replace them directly, and
   * nothing checks the hub document for null.
   */
  Document hubDocument;
  DocumentHashtableImpl documentsOnScope;
  LocatorHashtableImpl resourceObjects;
  XLinkDeclarationHashtableImpl xLinkDeclarations;

  /**
   * The no-argument constructor is private and the real one is package-private, so a data set can
   * only be built inside this package.
   */
  private XLinkDataSetImpl() {
  }

  XLinkDataSetImpl(Document hubDocument_) {
    this.hubDocument = hubDocument_;
    this.resourceObjects = new LocatorHashtableImpl();
    this.xLinkDeclarations = new XLinkDeclarationHashtableImpl();
    this.documentsOnScope = new DocumentHashtableImpl();
  }

  public final DocumentHashtable getDocumentsOnScope() {
    return this.documentsOnScope;
  }

  public final XLinkDeclarationHashtable getXLinkDeclarations() {
    return this.xLinkDeclarations;
  }

  public final LocatorHashtable getResourceObjects() {
    return this.resourceObjects;
  }

  public final Document getHubDocument() {
    return this.hubDocument;
  }
}
