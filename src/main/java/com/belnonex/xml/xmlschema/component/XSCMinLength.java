/*
 * A min-length facet: a non-negative length with a fixed flag and an annotation, reported as facet
 * type 2.
 */
package com.belnonex.xml.xmlschema.component;

public class XSCMinLength implements XSCConstraintFacet {

    protected XSCAnnotation        m_Annotation  = null;
    protected int                  m_length      = 0;
    protected boolean              m_fixed       = false;

    XSCMinLength() {}

    /**
     * Rejects negatives silently; for example, setValue(3) then setValue(-2) leaves getValue() at
     * 3, and with no valid call the length is 0.
     */
    void setValue(int num) {
        if (num < 0) {
            return;
        }
        m_length = num;
    }

    public int getValue() {
        return m_length;
    }

    void setFixed(boolean flag) {
        m_fixed = flag;
    }

    public boolean isFixed() {
        return m_fixed;
    }

    void setAnnotation(XSCAnnotation anno) {
        m_Annotation = anno;
    }

    public XSCAnnotation getAnnotation() {
        return m_Annotation;
    }

    public int getFacetType() {
        return 2;
    }
}
