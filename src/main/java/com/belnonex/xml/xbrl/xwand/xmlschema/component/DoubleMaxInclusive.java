package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * The maxInclusive element to support full validation of the double type.
 */
class DoubleMaxInclusive extends XSCMaxInclusive {
    /**
     * Defaults to 0.0 until setValue is called. Nothing marks the bound as unset.
     */
    protected double m_value;

    void setValue( double value ) {
        m_value = value;
    }

    /** Returns the value of the maxInclusive element as a double */
    public double getValue() {
        return m_value;
    }

    /** The this element holds a double */
    public int getValueType() { return 3; }

    public double getDoubleValue() { return getValue(); }
}
