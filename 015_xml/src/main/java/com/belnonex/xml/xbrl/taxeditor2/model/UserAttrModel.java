/*
 * Holds one user attribute of an XBRL document: its owning document, the UserAttrList it sits in,
 * its namespace URI, local name and value. Every field is set only through setUserAttr, and
 * subclasses supply copying through cloneModel. The event types created here have no parent type.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

public abstract class UserAttrModel implements Model {
    public static final ModelType TYPE = new ModelType();
    public static final ModelEventType USER_ATTR_CHANGED = new ModelEventType();
    public static final ModelEventType USER_ATTR_ADDED = new ModelEventType();
    public static final ModelEventType USER_ATTR_REMOVED = new ModelEventType();
    private XBRLDocument ownerDocument;
    private UserAttrList userAttrList;
    private String namespaceURI;
    private String localName;
    private String value;

    public UserAttrModel(XBRLDocument ownerDocument, UserAttrList userAttrList,
            String namespaceURI, String localName, String value) {
        // setUserAttr is final, so a subclass cannot override this call made from the constructor
        // and act on a half-built object.
        setUserAttr(ownerDocument, userAttrList, namespaceURI, localName, value);
    }

    /**
     * Replaces all five fields at once; no argument is checked, so nulls are stored as given.
     */
    public final void setUserAttr(XBRLDocument ownerDocument,
            UserAttrList userAttrList, String namespaceURI, String localName,
            String value) {
        this.ownerDocument = ownerDocument;
        this.userAttrList = userAttrList;
        this.namespaceURI = namespaceURI;
        this.localName = localName;
        this.value = value;
    }

    public final XBRLDocument getOwnerDocument() {
        return ownerDocument;
    }

    public final UserAttrList getUserAttrList() {
        return userAttrList;
    }

    public final String getNamespaceURI() {
        return namespaceURI;
    }

    public final String getLocalName() {
        return localName;
    }

    public final String getValue() {
        return value;
    }

    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }
    
    public abstract UserAttrModel cloneModel();
}
