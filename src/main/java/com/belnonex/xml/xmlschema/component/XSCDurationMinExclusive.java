/*
 * Holds the duration value of a minExclusive facet, filled in by the derived duration type's
 * getFacets; getDurationValue returns that same stored value.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.util.XSDuration;

class XSCDurationMinExclusive extends XSCMinExclusive
{
        protected XSDuration m_value = null;
        
        void setValue(XSDuration val)
        {
                m_value = val;
        }

	public XSDuration getValue()
	{
		return m_value;
	}
        
	public int getValueType()
	{
		return 9;
	}
        
        public XSDuration getDurationValue() 
        {
          return getValue();
        }
}
