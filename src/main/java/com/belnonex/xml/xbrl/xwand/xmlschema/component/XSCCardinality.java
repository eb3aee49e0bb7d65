package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * Fundamental facet of XML Infoset: Cardinality.
 */
public class XSCCardinality extends XSCFundamentalFacet
{
    /** Cardinality value. */
    public static final int COUNTABLY_INFINITE = 1;
    /** Cardinality value. */
    public static final int FINITE = 2;

    /** Value. */
    protected int m_Value = FINITE;

    /**
     * m_Value stays FINITE until setValue is called. setValue does not limit its input to the two
     * constants.
     */
    public XSCCardinality(){}

    /**
     * get the value of the cardinality facet.
     */
    public int getValue()
    {
        return m_Value;
    }

    /**
     * a set method of {@link #getValue()}.
     */
    void setValue(int value)
    {
        m_Value = value;
    }

    /** Gets facet type. */
    public int getFacetType()
    {
        // Facet type 3; XSCBounded returns 2.
        return 3;
    }
}
