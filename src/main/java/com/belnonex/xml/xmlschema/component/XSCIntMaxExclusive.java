/*
 * Holds an int bound for a maxExclusive facet; getValue and getIntValue both return it, with value
 * type 5.
 */
package com.belnonex.xml.xmlschema.component;

public class XSCIntMaxExclusive extends XSCMaxExclusive {
    protected int m_value;
    
    XSCIntMaxExclusive(){}

    void setValue(int value){ m_value = value;}

    public int getValue(){ return m_value;}

    public int getValueType(){ return 5;}

    public int getIntValue(){ return getValue();}
}
