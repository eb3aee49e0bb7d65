/*
 * Holds the value of one enumeration facet as an Object plus an int value-type code, with an
 * optional annotation and optional list or union member codes. Each typed *Enumeration getter
 * checks the code, casts the stored object and throws XMLSchemaException with its own error code
 * on a mismatch. The remaining typed getters throw error 5894 naming the requested type, except
 * getBooleanValue, which succeeds for code 11.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.math.BigDecimal;

/**
 *  This class is constraining facet component class representing 'enumeration' elements in
 * XML schema definitions.
 *
 * @see  XSCConstraintFacet
 * @see  XSCSimpleTypeDefinition
 */
public class XSCEnumeration extends XSCConstraintFacet implements BaseTypeDependValue{

	protected XSCAnnotation m_Annotation = null;

	/**
	 * The runtime class must match valueType, for example a String with code 1 or a BigDecimal
	 * with code 4; a mismatch passes the code check and then fails with ClassCastException.
	 */
	protected Object m_Obj = null;

	
	 /**
	  * Zero until setValueType is called; with zero, every type-checking getter throws.
	  */
	 private int valueType = 0;
	 /**
	  * Non-null marks a list or union value, which getListValueEnumeration returns without any
	  * cast.
	  */
	 private int[] listUnionValueTypes = null;
	

	/**
	 * Package-private: XSCElementDeclaration, for one, builds instances as a fallback value.
	 */
	XSCEnumeration(){}

	void setValue( Object obj )
	{
		m_Obj = obj;
	}

	public Object getValue()
	{
		return m_Obj;
	}

	void setAnnotation( XSCAnnotation annotation )
	{
		m_Annotation = annotation;
	}

	public XSCAnnotation getAnnotation()
	{
		return m_Annotation;
	}
	
 	
	public int getFacetType()
	{
		return XSCConstraintFacet.ENUMERATION_FACET;
	}

	
	public int getValueType()
	{
		return this.valueType;
	}

	void setValueType(int valueType)
	{
		this.valueType = valueType;
	}

	/**
	 *  Returns the value types of the list item type or the union member types.
	 * 
	 * @return       value types of simple type list or union combination
	 * 
	 * @see          com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCValue
	 */
	public int[] getListUnionValueType()
	{
		return this.listUnionValueTypes;
	}

	void setListUnionValueTypes(int[] listUnionValueTypes)
	{
		this.listUnionValueTypes = listUnionValueTypes;
	}

	public String getStringValueEnumeration() throws XMLSchemaException
	{
		// Code 1, the same code the element declaration's fallback uses, is the only one that
		// yields a String here.
		if ( this.valueType == 1 ) {
			return (String)m_Obj;
		} else {
			throw new XMLSchemaException((short) 6030);
		}
	}

	public XSQName getQNameValueEnumeration() throws XMLSchemaException
	{
		if ( this.valueType == 12 ) {
			return (XSQName)m_Obj;
		} else {
			throw new XMLSchemaException((short) 32516);
		}
	}
	
	
	 
	public float getFloatValueEnumeration() throws XMLSchemaException
	{ 
		if ( this.valueType == 2 ) {
			// Unboxes, so a null value with code 2 throws NullPointerException.
			return ((Float)m_Obj).floatValue() ;
		} else {
			throw new XMLSchemaException((short) 6027);
		}
	}
	

	
	public double getDoubleValueEnumeration() throws XMLSchemaException
	{ 
		if ( this.valueType == 3 ) {
			return ((Double)m_Obj).doubleValue() ;
		} else {
			throw new XMLSchemaException((short) 6025);
		}
	}
	

	
	public BigDecimal getDecimalValueEnumeration() throws XMLSchemaException
	{ 
		if ( this.valueType == 4 ) {
			return (BigDecimal)m_Obj ;
		} else {
		throw new XMLSchemaException((short) 6024);
		}
	}
	

	
	public int getIntValueEnumeration() throws XMLSchemaException
	{ 
		if ( this.valueType == 5 ) {
			return ((Integer)m_Obj).intValue();
		} else {
			throw new XMLSchemaException((short) 6028);
		}
	}
	

	
	public long getLongValueEnumeration() throws XMLSchemaException
	{ 
		if ( this.valueType == 6 ) {
			return ((Long)m_Obj).longValue();
		} else {
			throw new XMLSchemaException((short) 6029);
		}
	}
	

	
	public XSDateTime getDateTimeValueEnumeration() throws XMLSchemaException
	{ 
		if ( this.valueType == 7 ) {
			return (XSDateTime)m_Obj;
		} else {
			throw new XMLSchemaException((short) 6023);
		}
	}
	

	
	public XSDuration getDurationValueEnumeration() throws XMLSchemaException
	{ 
		if ( this.valueType == 9) {
			return (XSDuration)m_Obj;
		} else {
			throw new XMLSchemaException((short) 6026);
		}
	}
	

	
	/**
	 * Code 10 holds a byte array, and the stored array object itself is returned.
	 */
	public byte[] getByteValueEnumeration() throws XMLSchemaException
	{ 
		if ( this.valueType == 10 ) {
			return (byte[])m_Obj ;
		} else {
			throw new XMLSchemaException((short) 6022);
		}
	}
	

	
	public Object getListValueEnumeration()
	{

		if ( this.listUnionValueTypes != null ) {
			return m_Obj;
		}
				
		// Each cast returns the same object; it only makes a value of the wrong array class fail
		// here with ClassCastException. Codes without a case, such as 0 and 12, fall through and
		// return the value unchanged.
		switch ( this.valueType ) {
			case 10:
				return (byte[][])m_Obj;

			case 7:
				return (XSDateTime[])m_Obj;

			case 3:
				return (double[])m_Obj;

			case 2:
				return (float[])m_Obj;

			case 4:
				return (BigDecimal[])m_Obj;

			case 5:
				return (int[])m_Obj;

			case 6:
				return (long[])m_Obj;

			case 1:
				return (String[])m_Obj;

			case 9:
				return (XSDuration[])m_Obj;

			case 11:
				return (boolean[])m_Obj;
			default:
				break;
		}
		
		return m_Obj;
	}
	


	/**
	 * Returns the raw value without checking any type code.
	 */
	public Object getUnionValueEnumeration() { return m_Obj; }
	
	/**
	 * Never returns; enumeration values are read through the *Enumeration getters instead.
	 */
	public String getStringValue() throws XMLSchemaException {
		String[] arg = new String[1];
		arg[0] = "string" ;
		throw new XMLSchemaException((short) 5894, arg);
	}

	
	public float getFloatValue() throws XMLSchemaException {
		String[] arg = new String[1];
		arg[0] = "float" ;
		throw new XMLSchemaException((short) 5894, arg);
	}
	

	
	public double getDoubleValue() throws XMLSchemaException {
		String[] arg = new String[1];
		arg[0] = "double" ;
		throw new XMLSchemaException((short) 5894, arg);
	}
	
	public BigDecimal getDecimalValue() throws XMLSchemaException {
		String[] arg = new String[1];
		arg[0] = "decimal" ;
		throw new XMLSchemaException((short) 5894, arg);
	}
	

	
	public int getIntValue() throws XMLSchemaException {
		String[] arg = new String[1];
		arg[0] = "int" ;
		throw new XMLSchemaException((short) 5894, arg);
	}
	

	
	public long getLongValue() throws XMLSchemaException {
		String[] arg = new String[1];
		arg[0] = "long" ;
		throw new XMLSchemaException((short) 5894, arg);
	}
	

	
	public XSDateTime getDateTimeValue() throws XMLSchemaException {
		String[] arg = new String[1];
		arg[0] = "dateTime" ;
		throw new XMLSchemaException((short) 5894, arg);
	}
	

	
	public XSDuration getDurationValue() throws XMLSchemaException {
		String[] arg = new String[1];
		arg[0] = "duration" ;
		throw new XMLSchemaException((short) 5894, arg);
	}
	

	
	public byte getByteValue() throws XMLSchemaException {
		String[] arg = new String[1];
		arg[0] = "byte" ;
		throw new XMLSchemaException((short) 5894, arg);
	}
	

	
	public boolean getBooleanValue() throws XMLSchemaException {
		// Code 11 holds a Boolean; any other code gets the same 5894 error as the sibling getters.
		if ( this.valueType == 11) {
			return ((Boolean)m_Obj).booleanValue() ;
		}
		else {
			String[] arg = new String[1];
			arg[0] = "boolean" ;
			throw new XMLSchemaException((short) 5894, arg);
		}
	}


}
