/*
 * Holds a maxInclusive facet whose value is a BigDecimal; getValueType reports 4 and
 * getDecimalValue returns the same stored value as getValue.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import java.math.BigDecimal;

public class XSCDecimalMaxInclusive  extends XSCMaxInclusive {

    protected BigDecimal m_value; 

    XSCDecimalMaxInclusive() {
        
    }
    
    void setValue(BigDecimal value) {
        m_value = value;
    }

    public BigDecimal getValue() {
        return m_value;
    }

    public int getValueType() {
        return 4;
    }
    
    public BigDecimal getDecimalValue() {
        return getValue();
    }
}
