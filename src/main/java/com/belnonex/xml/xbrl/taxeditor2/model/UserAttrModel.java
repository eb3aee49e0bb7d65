/*
 * Holds one user attribute as a framework model: its owner document, attribute list, namespace
 * URI, local name and value. All five are set together through setUserAttr, which the constructor
 * also uses; because it is final, subclasses cannot change how they are stored. Subclasses must
 * supply cloneModel. Events for a change, an addition and a removal are declared for listeners.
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

    private XBRLDocument m_xbrlDoc;
    private UserAttrList m_userAttrList;
    private String m_nsURI;
    private String m_localName;
    private String m_value;

    public UserAttrModel(
            XBRLDocument xbrlDoc, UserAttrList userAttrList,
            String nsURI, String localName, String value)
    {
        setUserAttr(xbrlDoc, userAttrList, nsURI, localName, value);
    }

    /**
     * Overwrites all five fields at once with no null checks, so a null for any part is stored as
     * null.
     */
    public final void setUserAttr(
            XBRLDocument xbrlDoc, UserAttrList userAttrList,
            String nsURI, String localName, String value)
    {
        this.m_xbrlDoc = xbrlDoc;
        this.m_userAttrList = userAttrList;
        this.m_nsURI = nsURI;
        this.m_localName = localName;
        this.m_value = value;
    }

    public final XBRLDocument getOwnerDocument() {
        return m_xbrlDoc;
    }

    public final UserAttrList getUserAttrList() {
        return m_userAttrList;
    }

    public final String getNamespaceURI() {
        return m_nsURI;
    }

    public final String getLocalName() {
        return m_localName;
    }

    public final String getValue() {
        return m_value;
    }

    @Override
    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }

    /**
     * Each concrete subclass supplies its own copy.
     */
    public abstract UserAttrModel cloneModel();
    
}
