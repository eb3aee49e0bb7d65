package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * maxInclusive facet whose bound is held as a Java int. getValue and getIntValue return the same
 * field.
 */
public class XSCIntMaxInclusive extends XSCMaxInclusive {

    /**
     * maxInclusive value
     */
    protected int m_value;

    /**
     * constructor
     */
    XSCIntMaxInclusive () {
    }

    void setValue (int v) {
        m_value = v;
    }

    /**
     * value of the maxInclusive facet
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
