package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.CoreAttrs;
import com.belnonex.xml.xbrl.xwand.rendering.model.NamespaceDeclarationProvider;
import com.belnonex.xml.xbrl.xwand.rendering.model.UserAttrs;

/**
 * Interface to allow to change CoreAttrs elements.
 */
public interface MutableCoreAttrs extends CoreAttrs {
    /**
     * Modifies the name of the CoreAttr
     */
    void setName(String name);
    /**
     * Sets a style id to the CoreAttr.
     */
    void setStyleID(String id);
    /**
     * Sets the UserAttr object to override the current value.
     */
    void setUserAttrs(UserAttrs userAttrs);
    /**
     * Sets a namespace declaration provider to the CoreAttr.
     */
    void setNamespaceDeclarationProvider(NamespaceDeclarationProvider prov);
}
