package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;

/**
 * The maxExclusive element to support full validation of date and time types.
 */
class DateTimeMaxExclusive extends XSCMaxExclusive {
    /**
     * Stays null until setValue is called, so getValue and getDateTimeValue return null for an
     * unset bound.
     */
    protected XSDateTime    m_value = null;

    void setValue( XSDateTime value ) {
        m_value = value;
    }

    /** Returns the value of the maxExclusive element as an XSDateTime */
    public XSDateTime getValue() {
        return m_value;
    }

    /** The this element holds an XSDateTime */
    public int getValueType() { return 7; }

    public XSDateTime getDateTimeValue() { return getValue(); }
}
