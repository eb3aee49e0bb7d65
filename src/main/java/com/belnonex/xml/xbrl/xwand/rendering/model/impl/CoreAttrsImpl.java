package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.NamespaceDeclarationProvider;
import com.belnonex.xml.xbrl.xwand.rendering.model.UserAttrs;

/**
 * core attributes (common attributes) of XML Vocabulary
 */
public class CoreAttrsImpl implements MutableCoreAttrs {
    /** styleID attribute.
    If null, it means styleID attribute hasn't been instantiated.
    */
    private String styleID = null;
    /** name attribute */
    private String name;
    /** user defined attributes */
    private UserAttrs userAttrs = EmptyUserAttrsImpl.INSTANCE;

    private NamespaceDeclarationProvider namespaceDeclarationProvider;

    /** Constructor */
    public CoreAttrsImpl(){}
    //-----------------------------------------------------------------------
    // implementation of CoreAttrs interface
    //-----------------------------------------------------------------------
    /**
     * styleID attribute.
     * type : CDATA
     */
    public String getStyleID(){
        // Null means unspecified: either never set, or set to null or to an empty string.
        return styleID;
    }
    public void setStyleID(String styleID){
        // If zero length string is set then it should be treated as if the attribute was not specified
        if (styleID != null && styleID.length() == 0) this.styleID = null;
        else this.styleID = styleID;
    }
    /**
     * name attribute
     * type : CDATA
     */
    public String getName(){
        return name;
    }
    /**
     * Stored as given. Unlike styleID, an empty name is not turned into null.
     */
    public void setName(String name){ this.name = name; }

    /**
     * (userAttrs) user-defined attributes
     */
    public UserAttrs getUserAttrs(){
        // Never null, because the field starts as the shared empty instance and the setter
        // replaces null with it.
        return userAttrs;
    }

    public void setUserAttrs(UserAttrs userAttrs) {
        // Null falls back to the shared empty instance, so callers can call getLength without a
        // null check.
        if (userAttrs == null) { // empty
            this.userAttrs = EmptyUserAttrsImpl.INSTANCE;
        } else {
            this.userAttrs = userAttrs;
        }
    }

    public NamespaceDeclarationProvider getNamespaceDeclarationProvider() {
        // Unlike userAttrs, this has no empty default and stays null until a provider is set.
        return namespaceDeclarationProvider;
    }

    public void setNamespaceDeclarationProvider(NamespaceDeclarationProvider provider) {
        this.namespaceDeclarationProvider = provider;
    }
}
