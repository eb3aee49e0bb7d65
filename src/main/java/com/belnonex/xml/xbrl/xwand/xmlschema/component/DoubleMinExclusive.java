package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * The minExclusive element to support full validation of the double type.
 */
class DoubleMinExclusive extends XSCMinExclusive {
    /**
     * A primitive field, so an unset bound reads as 0.0, not null.
     */
    protected double m_value;

    void setValue( double value ) {
        m_value = value;
    }

    /** Returns the value of the minExclusive element as a double */
    public double getValue() {
        return m_value;
    }

    /** The this element holds a double */
    public int getValueType() { return 3; }
    
    public double getDoubleValue() { return getValue(); }
}
