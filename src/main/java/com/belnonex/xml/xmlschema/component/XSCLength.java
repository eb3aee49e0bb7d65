/*
 * Holds a length facet: an int value defaulting to 0, a fixed flag and an optional annotation, set
 * through package-private setters and read through public getters.
 */
package com.belnonex.xml.xmlschema.component;

public class XSCLength implements XSCConstraintFacet {

    protected XSCAnnotation m_Annotation = null;
    protected int           m_length = 0;
    protected boolean       m_fixed  = false;

    XSCLength() {
    }

    // getter/setter
    void setValue(int length) {
        m_length = length;
    }

    public int getValue() {
        return m_length;
    }

    void setFixed(boolean fixed) {
        m_fixed = fixed;
    }

    public boolean isFixed() {
        return m_fixed;
    }

    void setAnnotation(XSCAnnotation annotation) {
        m_Annotation = annotation;
    }

    public XSCAnnotation getAnnotation() {
        return m_Annotation;
    }

    /**
     * Every instance returns the same constant here.
     */
    public int getFacetType() {
        return 1;
    }

}
