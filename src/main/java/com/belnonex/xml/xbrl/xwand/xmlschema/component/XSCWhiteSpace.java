package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * whiteSpace facet. The value is meant to be one of the four constants, but setValue does no range
 * check.
 */
public class XSCWhiteSpace extends XSCConstraintFacet{

    
    final public static int NOT_SPECIFIED = 1;
    
    final public static int PRESERVE = 2;
    
    final public static int REPLACE = 3;
    
    final public static int COLLAPSE = 4;
    
    
    /**
     * <code>XSCAnnotation</code> object representing the annotation.
     */
    protected XSCAnnotation m_Annotation;
    
    /**
     * <p>possible values:</p>
     * <ul>
     * <li><code>XSCWhiteSpace#NOT_SPECIFIED</code></li>
     * <li><code>XSCWhiteSpace#PRESERVE</code></li>
     * <li><code>XSCWhiteSpace#REPLACE</code></li>
     * <li><code>XSCWhiteSpace#COLLAPSE</code></li>
     * </ul>
     */
    protected int m_value;
    
    /**
     * Whether the whiteSpace value is fixed.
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
        return 6;
    }
 
    
    //
    // Methods specific to the <code>XSCWhiteSpace</code>
    //
    
    XSCWhiteSpace() {
        super();
        m_Annotation = null;
        // Defaults to PRESERVE, not NOT_SPECIFIED, when no value is set.
        m_value = PRESERVE;
        m_fixed = false;
    }
    
    
    void setValue(int value) {
        this.m_value = value;
    }


    public int getValue() {
        return this.m_value;
    }
        

    void setFixed(boolean fixed) {
        this.m_fixed = fixed;
    }

    public boolean isFixed() {
        return this.m_fixed;
    }

    void setAnnotation(XSCAnnotation annotation) {
        this.m_Annotation = annotation;
    }

    public XSCAnnotation getAnnotation() {
        return this.m_Annotation;
    }
    
}
