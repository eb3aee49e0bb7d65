package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 *This class represents <minExclusive value= .. >
 *with value as long.
 */
public class  XSCLongMinExclusive extends XSCMinExclusive {
	
	/**
	 * Holds the facet value as a long. It stays 0 until setValue is called.
	 */
	protected long m_value = 0;
	
	XSCLongMinExclusive(){}
	
	void setValue(long lvalue){
		this.m_value = lvalue;		
	}

	public long getValue(){
		return m_value;
	}

	public int getValueType(){
		// Value type 6 tells callers to use getLongValue. Every other typed getter still throws
		// from the superclass.
		return 6;
	}
		
	public long getLongValue(){
		return getValue();
	}
	
}
