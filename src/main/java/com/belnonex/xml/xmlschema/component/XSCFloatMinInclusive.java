/*
 * Stores one float for the XSCMinInclusive it extends; getValue and getFloatValue both return it,
 * and getValueType reports 2.
 */
package com.belnonex.xml.xmlschema.component;

public class XSCFloatMinInclusive extends XSCMinInclusive {

    protected float m_value;

    XSCFloatMinInclusive(){
    }

    void setValue(float value){
        m_value = value;
    }

    public float getValue(){
        return m_value;
    }

    public int getValueType(){
        return 2;
    }

    public float getFloatValue(){
        return getValue();
    }
}
