package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * minInclusive facet whose bound is held as a Java int. getValue and getIntValue return the same
 * field.
 */
public class XSCIntMinInclusive extends XSCMinInclusive {

    /**
     * minInclusive value
     */
    protected int m_value;

    /**
     * constructor
     */
    XSCIntMinInclusive () {
    }

    void setValue (int v) {
        m_value = v;
    }

    /**
     * value of the minInclusive facet
     */
    public int getValue () {
        return m_value;
    }

    /**
     * getValueType
     *
     * @return value type
     */
    public int getValueType (){
        return 5 ;
    }

    /**
     *
     * @return int value
     */
    public int getIntValue (){
        return getValue ();
    }
}
