package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * Holds a totalDigits facet. Because setValue ignores values below 1, the stored value never drops
 * under 1.
 */
public class XSCTotalDigits
extends XSCConstraintFacet {
    
    /**
     * <code>XSCAnnotation</code> object representing the annotation.
     */
    protected XSCAnnotation m_Annotation;
    
    /**
     * Positive integer specifying the largest number of decimal digits
     * allowed.
     */
    protected int m_value;
    
    /**
     * Whether the totalDigits value is fixed.
     */
    protected boolean m_fixed;    
    
    //
    // Methods override <code>XSCConstraintFacet</code>
    //
 
    /**
     * {@inheritDoc}
     * @return the facet type code.
     */
    public int getFacetType() {
        return 11;
    }
 
    //
    // Methods specific to the <code>XSCTotalDigits</code>
    //
    
    XSCTotalDigits() {
        super();
        m_Annotation = null;
        // The default of 1 is the smallest value setValue accepts, so getValue never returns less
        // than 1.
        m_value = 1;
        m_fixed = false;
    }

    /**
     * Set the value of <code>TotalDigits</code>.
     * @param value Positive integer specifying the largest number of decimal 
     *  digits allowed. Values less than 1 are ignored.
     */
    void setValue(int value) {
        // A zero or negative value leaves the earlier value in place and does not signal an error.
        if (value < 1) return;
        this.m_value = value;
    }

    /**
     * returns the value of TotalDigits.
     * @return the value of TotalDigits.
     */
    public int getValue() {
        return this.m_value;
    }
        

    /**
     * Sets the status of <code>TotalDigits</code>.
     * @param fixed set <code>true</code> if fixed.
     */
    void setFixed(boolean fixed) {
        this.m_fixed = fixed;
    }

    /**
     * returns the status of 'fixed' property.
     * @return the status of 'fixed' property.
     */
    public boolean isFixed() {
        return this.m_fixed;
    }

    /**
     * Set the annotation of <code>TotalDigits</code>.
     * @param annotation the annotation of the TotalDigits.
     */
    void setAnnotation(XSCAnnotation annotation) {
        this.m_Annotation = annotation;
    }

    /**
     * returns the annotation of TotalDigits.
     * @return the annotation of TotalDigits.
     */
    public XSCAnnotation getAnnotation() {
        return this.m_Annotation;
    }

}
