/*
 * Models a user attribute that also records the ElementDeclModel it belongs to, with its own model
 * type built on UserAttrModel.TYPE.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

public class ElementDeclUserAttrModel extends UserAttrModel {

    public static final ModelType TYPE = new ModelType( UserAttrModel.TYPE);

    private final ElementDeclModel elementDeclModel;

    public ElementDeclUserAttrModel( XBRLDocument ownerDocument, ElementDeclModel elementDeclModel, UserAttrList userAttrList, String namespaceURI, String localName, String value){
        super( ownerDocument, userAttrList, namespaceURI, localName, value);
        this.elementDeclModel = elementDeclModel;
    }

    public ElementDeclModel getElementDeclModel() {
        return elementDeclModel;
    }

    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }

    /**
     * Builds a new instance from this one's getter values; the element declaration model is passed
     * by reference, so both instances point to the same one.
     */
    public UserAttrModel cloneModel() {
        return new ElementDeclUserAttrModel( getOwnerDocument(), getElementDeclModel(), getUserAttrList(), getNamespaceURI(), getLocalName(), getValue());
    }

}
