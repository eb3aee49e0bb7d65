/*
 * Holds one of the TOTAL, PARTIAL or FALSE constants as a fundamental facet, starting at FALSE
 * until a package-private setter replaces it.
 */
package com.belnonex.xml.xmlschema.component;

public class XSCOrdered implements XSCFundamentalFacet {
    public static final int TOTAL   = 1;
    public static final int PARTIAL = 2;
    public static final int FALSE   = 3;
    protected int m_Value = FALSE;

    public int getValue() {
        return m_Value;
    }
    void setValue(int value) {
        m_Value = value;
    }
    public int getFacetType() {
        return 1;
    }
}
