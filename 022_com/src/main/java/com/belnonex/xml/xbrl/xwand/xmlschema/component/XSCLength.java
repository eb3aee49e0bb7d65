/*
 * Holds a length facet's value (default 0), fixed flag, and annotation, with package-private
 * setters and public getters.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

public class XSCLength
    extends XSCConstraintFacet
{

    /**
     * Package-private, so only this package creates instances.
     */
    XSCLength(){}

    void setValue( int length )
    {
        this.m_length = length;
    }

    public int getValue()
    {
        return m_length;
    }

    void setFixed( boolean fixed )
    {
        this.m_fixed = fixed;
    }

    public boolean isFixed()
    {
        return m_fixed;
    }

    void setAnnotation( XSCAnnotation annotation )
    {
        this.m_Annotation = annotation;
    }

    public XSCAnnotation getAnnotation()
    {
        return this.m_Annotation;
    }

    public int getFacetType()
    {
        // Constant facet-type code for length.
        return 1;
    }

    protected XSCAnnotation m_Annotation = null;
    protected int           m_length = 0;
    protected boolean       m_fixed = false;

}
