/*
 * Wraps an ArcroleType together with the XBRLDocument that refers to it. Its change, add and
 * remove events all derive directly from DOCUMENT_CHANGED, so they are siblings rather than
 * nested.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

public final class ArcroleRefModel extends XBRLDocumentModel {

  public static final ModelType TYPE = new ModelType(XBRLDocumentModel.TYPE);

  public static final ModelEventType ARCROLE_REF_CHANGED = new ModelEventType(DOCUMENT_CHANGED);

  public static final ModelEventType ARCROLE_REF_ADDED = new ModelEventType(DOCUMENT_CHANGED);

  public static final ModelEventType ARCROLE_REF_REMOVED = new ModelEventType(DOCUMENT_CHANGED);

  private ArcroleType arcroleType;

  /**
   * Leaves both the document and the arcrole type unset, so getArcroleType returns null until a
   * caller supplies them elsewhere.
   */
  public ArcroleRefModel() {
  }

  /**
   * @param doc XBRLDocument
   * @param arcroleType ArcroleType
   */
  public ArcroleRefModel(XBRLDocument doc, ArcroleType arcroleType) {
    initialize(doc, arcroleType);
  }

  /**
   * @param doc XBRLDocument
   * @param arcroleType ArcroleType
   */
  private void initialize(XBRLDocument doc, ArcroleType arcroleType) {
    setDocument(doc);
    this.arcroleType = arcroleType;
  }

  /**
   * @return ArcroleType
   */
  public ArcroleType getArcroleType() {
    return arcroleType;
  }

  public boolean isModelTypeSupported(ModelType modelType) {
    return TYPE.isModelTypeSupported(modelType);
  }

}
