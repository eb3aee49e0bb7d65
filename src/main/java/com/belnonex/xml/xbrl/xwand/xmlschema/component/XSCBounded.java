package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * Fundamental facet of XML Infoset: Bounded.
 */
public class XSCBounded extends XSCFundamentalFacet
{
    /** Value. */
    protected boolean m_Value = false;

    /**
     * m_Value stays false until setValue is called.
     */
    public XSCBounded(){}

    /**
     * get the value of the bounded facet.
     */
    public boolean getValue()
    {
        return m_Value;
    }

    /**
     * a set method of {@link #getValue()}.
     */
    void setValue(boolean value)
    {
        m_Value = value;
    }

    /** Gets facet type. */
    public int getFacetType()
    {
        // Facet type 2; XSCCardinality returns 3.
        return 2;
    }
}
