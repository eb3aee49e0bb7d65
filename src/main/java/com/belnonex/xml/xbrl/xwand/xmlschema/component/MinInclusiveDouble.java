/*
 * Holds an inclusive lower bound as a double, tagged with value type 3; getDoubleValue and
 * getValue return the same number.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

class MinInclusiveDouble extends XSCMinInclusive {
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
