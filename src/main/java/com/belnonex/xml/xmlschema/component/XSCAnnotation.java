/*
 * Holds an annotation's application information text, user information text and attributes, along
 * with its owning schema and the component it annotates. Package-private setters fill it, public
 * getters expose it, and clone copies each field by reference from another annotation.
 */
package com.belnonex.xml.xmlschema.component;

import org.xml.sax.Attributes;

// Annotation schema component

public class
XSCAnnotation
    implements XMLSchemaComponent
{
    // define variables
    protected XSCSchema m_root;             // <schema> Component
    /**
     * The no-argument constructor sets this to null; the two-argument constructor takes it from
     * the caller.
     */
    protected XMLSchemaComponent m_parent;  // annotated parent component
    protected String m_appInformation = null;
    protected String m_userInformation = null;
    protected Attributes m_attributes = null;

    XSCAnnotation()
    {
        m_root = null;
        m_parent = null;
    }

    XSCAnnotation(XSCSchema root, XMLSchemaComponent parent)
    {
        m_root = root;
        m_parent = parent;
    }

    // Property AccessorS
    void setApplicationInformation(String appInformation)
    {
        m_appInformation = appInformation; 
        return;
    }

    public String getApplicationInformation()
    {
        return m_appInformation;
    }

    void setUserInformation(String userInformation)
    {
        m_userInformation = userInformation;
        return;
    }

    public String getUserInformation()
    {
        return m_userInformation;
    }
    
    void setAttributes(Attributes attributes)
    {
        m_attributes = attributes;
        return;
    }

    public Attributes getAttributes()
    {
        return m_attributes;
    }

    /**
     * A field-by-field copy: both strings, the Attributes object and the root and parent
     * references are shared with instance.
     */
    void clone(XSCAnnotation instance) {
        m_root = instance.m_root;
        m_parent = instance.m_parent;
        m_appInformation = instance.m_appInformation;
        m_userInformation = instance.m_userInformation;
        m_attributes = instance.m_attributes;
    }

}
