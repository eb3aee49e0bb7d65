/*
 * Holds a double max-exclusive bound, zero until set; construction and writes stay
 * package-private.
 */
package com.belnonex.xml.xmlschema.component;

public class XSCNumericMaxExclusive extends XSCMaxExclusive {
    protected double m_value = 0;


    XSCNumericMaxExclusive() {
    }

    void setValue(double value) {
        m_value = value;
    }

    public double getValue() {
        return m_value;
    }
}
