/*
 * Represents a user-defined attribute on an arc, tying the namespace, local name and value kept by
 * UserAttrModel to the owning ArcModel.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

public final class ArcUserAttrModel extends UserAttrModel {

  public static final ModelType TYPE = new ModelType(UserAttrModel.TYPE);

  private final ArcModel arcModel;

  public ArcUserAttrModel(final XBRLDocument doc, final ArcModel arcModel, final UserAttrList userAttrList, final String namespaceURI, final String localName, final String value) {
    super(doc, userAttrList, namespaceURI, localName, value);
    this.arcModel = arcModel;
  }

  public ArcModel getArcModel() {
    return arcModel;
  }

  public boolean isModelTypeSupported(final ModelType modelType) {
    return TYPE.isModelTypeSupported(modelType);
  }

  public UserAttrModel cloneModel() {
    // The copy shares the document, ArcModel and UserAttrList references; only the model object
    // itself is new.
    return new ArcUserAttrModel(getOwnerDocument(), getArcModel(), getUserAttrList(), getNamespaceURI(), getLocalName(), getValue());   
  }

}
