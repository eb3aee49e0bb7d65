package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * A model class for an user attribute of element declaration
 */
public class ElementDeclUserAttrModel extends UserAttrModel{
    /**
	 * The model type of ElementDeclUserAttrModel
	 */
	public static final ModelType TYPE =
		new ModelType(UserAttrModel.TYPE);
    
    /**
     * The owning element model is fixed at construction and is never replaced.
     */
    private final ElementDeclModel m_elemDeclModel;

    /**
     * The given taxonomy model must be an element decl model, if this is an
     * element declaration user attribute model.
     */
    public ElementDeclUserAttrModel(XBRLDocument doc, ElementDeclModel taxonomyModel, UserAttrList parentUserAttrList, String namespaceURI, String localName, String value) {
        super(doc, parentUserAttrList, namespaceURI, localName, value);
        m_elemDeclModel = taxonomyModel;
    }
    
    /**
     * @return the element declaration model that this user attribute belongs to
     */
    public ElementDeclModel getElementDeclModel(){
        return m_elemDeclModel;
    }

	/**
	 * Returns true if the given model's type is TYPE of this or its sub class.
	 * @return true if the type is supported.
	 * @param type the type to be tested.
	 */
	public boolean isModelTypeSupported(ModelType type){
		return TYPE.isModelTypeSupported(type);
	}
    
	/**
	 * Creates a new instance of UserAttrModel
	 */
	public UserAttrModel cloneModel(){
		// Passes the same owner document, element model and parent attribute list as this model.
		// Only the model object itself is new.
		return new ElementDeclUserAttrModel(getOwnerDocument(),
			getElementDeclModel(), getUserAttrList(), getNamespaceURI(), getLocalName(), getValue());
	}

}
