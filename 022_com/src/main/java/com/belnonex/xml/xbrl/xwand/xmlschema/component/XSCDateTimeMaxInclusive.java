/*
 * Holds a maxInclusive facet whose value is an XSDateTime; getValueType reports 7 and
 * getDateTimeValue returns the same stored value as getValue.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;

class XSCDateTimeMaxInclusive extends XSCMaxInclusive {

    protected XSDateTime m_value = null; 

    void setValue(XSDateTime dateTime) {
        m_value = dateTime;
    }

    public XSDateTime getValue() {
        return m_value;
    }
    public int getValueType(){return 7;}
    
    public XSDateTime getDateTimeValue() {
        return getValue();
    }
}
