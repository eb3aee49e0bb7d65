/*
 * Holds a totalDigits facet: a digit count that defaults to 1, a fixed flag and an optional
 * annotation, reported with facet type code 11.
 */
package com.belnonex.xml.xmlschema.component;

public class XSCTotalDigits implements XSCConstraintFacet {
    protected XSCAnnotation m_Annotation = null;
    protected int m_value = 1; // 1 <= totalDigits
    protected boolean m_fixed = false;
    
    XSCTotalDigits() {
    }
    
    void setValue(int val) {
        // A call such as setValue(0) keeps the previous count, so getValue never returns less than
        // 1.
        if(val < 1) return; // values below 1 are ignored
        m_value = val;
    }
    
    public int getValue() {
        return m_value;
    }
    
    void setFixed(boolean fix) {
        m_fixed = fix;
    }
    
    public boolean isFixed() {
        return m_fixed;
    }
    
    void setAnnotation(XSCAnnotation ann) {
        m_Annotation = ann;
    }
    
    public XSCAnnotation getAnnotation() {
        return m_Annotation;
    }
    
    public int getFacetType() {
        return 11;
    }
}
