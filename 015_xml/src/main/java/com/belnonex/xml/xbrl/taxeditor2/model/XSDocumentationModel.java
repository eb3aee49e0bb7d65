/*
 * Final model pairing an element declaration, held by the ElementDeclModel superclass, with one
 * XSDocumentation of that declaration. The added, removed and changed documentation events are all
 * children of the element-changed event, so listeners for element changes also match them.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;

/**
 * An instance of this class represents document element information of the
 * XBRL element declaration node.
 * 
 */
public final class XSDocumentationModel extends ElementDeclModel {
    public static final ModelType TYPE = new ModelType(ElementDeclModel.TYPE);
    public static final ModelEventType DOCUMENTATION_CHANGED = 
        new ModelEventType(ElementDeclModel.ELEMENT_CHANGED);
    public static final ModelEventType DOCUMENTATION_ADDED = 
        new ModelEventType(ElementDeclModel.ELEMENT_CHANGED);
    public static final ModelEventType DOCUMENTATION_REMOVED = 
        new ModelEventType(ElementDeclModel.ELEMENT_CHANGED);
    private XSDocumentation documentation;

    /**
     * Leaves the documentation null and sets no element declaration here.
     */
    public XSDocumentationModel() {
    }

    public XSDocumentationModel(ElementDecl elementDecl,
            XSDocumentation documentation) {
        setDocumentation(elementDecl, documentation);
    }

    /**
     * Sets the declaration through the superclass first and then the documentation, so both are
     * replaced together in one call; neither is checked for null.
     */
    public void setDocumentation(ElementDecl elementDecl,
                                 XSDocumentation documentation) {
        setElementDecl(elementDecl);
        this.documentation = documentation;
    }

    public XSDocumentation getDocumentation() {
        return documentation;
    }

    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }
}
