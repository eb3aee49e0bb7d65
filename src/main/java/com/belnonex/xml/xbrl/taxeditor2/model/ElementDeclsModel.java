package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * A tentative model that has multiple element declarations for read-only
 */
public final class ElementDeclsModel extends ElementDeclModel{

	/**
	 * The ModelType of ElementDeclsModel
	 */
    public static final ModelType TYPE =
        new ModelType(ElementDeclModel.TYPE);

	/**
	 * Array of multiple element declarations
	 */
	private ElementDecl[] m_elemDecls;

    /**
     * Constructs a model with the given element declarations
     */
    public ElementDeclsModel(ElementDecl elemDecl, ElementDecl[] elemDecls) {
        // The single declaration becomes the user object and root, as in
        // ElementDeclModel(ElementDecl). The array is kept beside it and is not checked against
        // it.
        super(elemDecl);
		setElementDecls(elemDecls);
    }

	/**
	 * @return the elemDecls
	 */
	public ElementDecl[] getElementDecls() {
		return m_elemDecls;
	}

	/**
	 * @param elemDecls the elemDecls to set
	 */
	public void setElementDecls(ElementDecl[] elemDecls) {
		// Stores the caller's array itself, so later changes the caller makes to it show through
		// getElementDecls.
		m_elemDecls = elemDecls;
	}

	/**
	 * Returns true if the given model's type is TYPE of this or its sub class.
	 * @return true if the type is supported.
	 * @param type the type to be tested.
	 */
	public boolean isModelTypeSupported(ModelType type){
		return TYPE.isModelTypeSupported(type);
	}
}
