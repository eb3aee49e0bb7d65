/*
 * Holds a maxInclusive facet with a double value, which defaults to 0.0; getValueType reports 3.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

class XSCDoubleMaxInclusive extends XSCMaxInclusive {

    protected double m_value; 

    void setValue(double value) {
        m_value = value;
    }

    public double getValue() {
        return m_value;
    }
    public int getValueType() {
        return 3;
    }
    public double getDoubleValue() {
        return getValue();
    }
}
