/*
 * Holds a double max-inclusive bound, zero until set; construction and writes stay
 * package-private.
 */
package com.belnonex.xml.xmlschema.component;

public class XSCNumericMaxInclusive extends XSCMaxInclusive {
    protected double m_value;

    XSCNumericMaxInclusive() {
    }

    void setValue(double value) {
        m_value = value;
    }

    public double getValue() {
        return m_value;
    }
}
