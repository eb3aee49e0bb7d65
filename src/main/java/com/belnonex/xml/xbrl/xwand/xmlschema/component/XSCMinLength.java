package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * Defines the minimum length of value.
 */
public class XSCMinLength extends XSCConstraintFacet {

    // ------------------------------------------------------------
    // Data Members
    // ------------------------------------------------------------

    /** Indicates annotation. */
    protected XSCAnnotation m_Annotation = null;

    /** Indicates length. */
    protected int m_length = 0;

    /** Indicates whether the field is fixed. */
    protected boolean m_fixed = false;

    // ------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------

    /**
     * The constructor.
     */
    XSCMinLength() {
    }

    // ------------------------------------------------------------
    // Package Interface Routines
    // ------------------------------------------------------------

    /**
     * Sets the length of field. Negative values are ignored.
     *
     * @param length    The value.
     */
    void setLength(int length) {
        // A negative length is dropped without an error, so the earlier value stays. For example,
        // setLength(5) then setLength(-1) leaves 5, and with no earlier call it stays 0.
        if (length < 0)
            return;
        this.m_length = length;
    }

    /**
     * Gets the length.
     *
     * @return  The associated value.
     */
    public int getValue() {
        // Always zero or more, since setLength never stores a negative value.
        return m_length;
    }

    /**
     * Sets the field is fixed.
     *
     * @param fixed The value.
     */
    void setFixed(boolean fixed) {
        this.m_fixed = fixed;
    }

    /**
     * Indicates the field is fixed.
     *
     * @return  The value.
     */
    public boolean isFixed() {
        return m_fixed;
    }

    // ------------------------------------------------------------
    // External Interface Routines
    // ------------------------------------------------------------

    /**
     * Sets the annotation element.
     *
     * @param annotation    The annotation object.
     */
    void setAnnotation(XSCAnnotation annotation) {
        this.m_Annotation = annotation;
    }

    /**
     * Gets the annotation element.
     *
     * @return  The annotation object.
     */
    public XSCAnnotation getAnnotation() {
        return m_Annotation;
    }

    // ------------------------------------------------------------
    // Xwand/XmlSchema Routines (Override)
    // ------------------------------------------------------------

    /**
     * Get the facet type.
     *
     * @return  The facet type.
     */
    public int getFacetType() {
        // Constant facet code, distinct from the 9 and 10 returned by the exclusive and inclusive
        // minimum facets.
        return 2;
    }
}
