/*
 * Holds an int bound for a minInclusive facet; getValue and getIntValue both return it, with value
 * type 5.
 */
package com.belnonex.xml.xmlschema.component;

public class XSCIntMinInclusive extends XSCMinInclusive {
    protected int m_value;
    
    XSCIntMinInclusive(){}

    void setValue(int value){ m_value = value;}

    public int getValue(){ return m_value;}

    public int getValueType(){ return 5;}

    public int getIntValue(){ return getValue();}
}
