/*
 * Holds a pattern facet's string and optional annotation, both null until set within the package;
 * getFacetType reports 4, the same code XSCNumeric returns.
 */
package com.belnonex.xml.xmlschema.component;

public class XSCPattern implements XSCConstraintFacet {
    protected XSCAnnotation m_Annotation = null;
    protected String m_value = null;

    XSCPattern() {
    }

    void setValue(String value) {
        m_value = value;
    }

    public String getValue() {
        return m_value;
    }

    void setAnnotation(XSCAnnotation annotation) {
        m_Annotation = annotation;
    }

    public XSCAnnotation getAnnotation() {
        return m_Annotation;
    }

    public int getFacetType() {
        return 4;
    }
}
