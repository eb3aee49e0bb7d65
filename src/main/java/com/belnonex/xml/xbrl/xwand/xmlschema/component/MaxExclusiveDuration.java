/*
 * Holds an exclusive upper bound as an XSDuration, tagged with value type 9; getDurationValue
 * returns the same object as getValue.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;

class MaxExclusiveDuration extends XSCMaxExclusive {
    protected XSDuration m_value = null;

    void setValue(XSDuration xSDuration) {
        this.m_value = xSDuration;
    }

    public XSDuration getValue() {
        return this.m_value;
    }

    public int getValueType() {
        return 9;
    }

    public XSDuration getDurationValue() {
        return this.getValue();
    }
}
