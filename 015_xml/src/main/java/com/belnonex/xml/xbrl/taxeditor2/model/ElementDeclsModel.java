/*
 * Extends ElementDeclModel for an owner declaration with an array of further declarations, and has
 * its own model type built on ElementDeclModel.TYPE.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public final class ElementDeclsModel extends ElementDeclModel {

    public static final ModelType TYPE = new ModelType( ElementDeclModel.TYPE);

    private ElementDecl[] elementDecls;

    public ElementDeclsModel(ElementDecl owner, ElementDecl[] elementDecls) {
        super( owner);
        setElementDecls( elementDecls);
    }

    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported( type);
    }

    public ElementDecl[] getElementDecls() {
        return elementDecls;
    }

    /**
     * Stores the array reference itself, so later changes to the caller's array show through
     * getElementDecls.
     */
    public void setElementDecls(ElementDecl[] elementDecls) {
        this.elementDecls = elementDecls;
    }
}
