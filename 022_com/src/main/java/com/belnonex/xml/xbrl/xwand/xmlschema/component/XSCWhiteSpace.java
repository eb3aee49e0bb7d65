/*
 * Holds a whiteSpace facet: its mode as one of the int constants below, a fixed flag and an
 * optional annotation. The setters are package-private, so only this package configures the facet,
 * while the getters are public.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/** This class represents whiteSpace facet. <br>
 */
public class XSCWhiteSpace extends XSCConstraintFacet {
    public final static int NOT_SPECIFIED = 1;
    public final static int PRESERVE = 2;
    public final static int REPLACE = 3;
    public final static int COLLAPSE = 4;
    protected XSCAnnotation m_Annotation = null;
    /**
     * Defaults to PRESERVE, not NOT_SPECIFIED, until setValue is called.
     */
    protected int m_value = PRESERVE;
    protected boolean m_fixed = false;
    XSCWhiteSpace() {
    }

    void setValue(int v) {
        m_value = v;
    }
    public int getValue() {
        return m_value;
    }

    void setFixed(boolean b) {
        m_fixed = b;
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
        return 6;
    }
}
