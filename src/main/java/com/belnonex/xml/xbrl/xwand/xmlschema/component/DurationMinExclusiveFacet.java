/*
 * Holds a duration-valued minExclusive bound: setValue stores it, and getValue and
 * getDurationValue both return that same object, tagged with value type code 9.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;

class DurationMinExclusiveFacet extends XSCMinExclusive{

    protected XSDuration m_value = null;

    void setValue(XSDuration value){
	m_value = value;
    }

    public XSDuration getValue(){
	return m_value;
    }

    public int getValueType(){
        return 9;
    }

    public XSDuration getDurationValue(){
	return this.getValue();
    }
}
