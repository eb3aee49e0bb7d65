/*
 * Holds a boolean fundamental facet, false until set within the package, reported as facet type 4.
 */
package com.belnonex.xml.xmlschema.component;

public class XSCNumeric implements XSCFundamentalFacet {
    protected boolean m_Value = false;

    public boolean getValue() {
        return m_Value;
    }

    void setValue(boolean value) {
        m_Value = value;
    }

    public int getFacetType() {
        return 4;
    }
}
