package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;

/**
 * The minInclusive element to support full validation of the duration type.
 */
class DurationMinInclusive extends XSCMinInclusive {
    /**
     * Null until setValue is called. getValue and getDurationValue return the same reference.
     */
    protected XSDuration    m_value = null;

    void setValue( XSDuration value ) {
        m_value = value;
    }

    /** Returns the value of the minInclusive element as an XSDuration */
    public XSDuration getValue() {
        return m_value;
    }

    /** The this element holds an XSDuration */
    public int getValueType() { return 9; }

    public XSDuration getDurationValue() { return getValue(); }
}
