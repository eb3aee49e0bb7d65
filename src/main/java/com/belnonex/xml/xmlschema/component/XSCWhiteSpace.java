/*
 * Holds a whiteSpace constraint facet: one of the four mode constants, whether it is fixed, and an
 * annotation; the setters are package-private, so only this package changes a facet.
 */
package com.belnonex.xml.xmlschema.component;

public class XSCWhiteSpace implements XSCConstraintFacet {

    public final static int NOT_SPECIFIED = 1;
    public final static int PRESERVE      = 2;
    public final static int REPLACE       = 3;
    public final static int COLLAPSE      = 4;

    protected XSCAnnotation m_Annotation = null;
    /**
     * Defaults to PRESERVE, not NOT_SPECIFIED.
     */
    protected int m_value = PRESERVE;
    protected boolean m_fixed = false;

    XSCWhiteSpace(){}

    void setValue(int value){m_value = value;}
    public int getValue(){return m_value;}

    void setFixed(boolean value){m_fixed = value;}
    public boolean isFixed(){return m_fixed;}

    void setAnnotation(XSCAnnotation value){m_Annotation = value;}
    public XSCAnnotation getAnnotation(){return m_Annotation;}
    public int getFacetType(){return 6;}

}
