/*
 * Holds a double min-inclusive bound, zero until set; construction and writes stay
 * package-private.
 */
package com.belnonex.xml.xmlschema.component;

public class XSCNumericMinInclusive extends XSCMinInclusive {
    protected double m_value;

    XSCNumericMinInclusive() {
    }

    void setValue(double value) {
        m_value = value;
    }

    public double getValue() {
        return m_value;
    }
}
