/*
 * Holds the state shared by every maxExclusive facet, a fixed flag and an annotation, but no bound
 * value. Each typed getter throws XMLSchemaException 5894, passing the requested type's name as
 * the message argument. Subclasses store a value of one type and override the matching getter and
 * getValueType. For example, the long variant returns 6 from getValueType and its stored value
 * from getLongValue, while every other getter still throws. Callers can therefore use getValueType
 * to pick the getter that will succeed.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.util.XSDateTime;
import com.belnonex.xml.xmlschema.util.XSDuration;

import java.math.BigDecimal;

/**
 * This class represents the <maxExclusive> facet.
 */
public class XSCMaxExclusive implements XSCConstraintFacet, BaseTypeDependValue {
	protected XSCAnnotation	m_Annotation	= null;
	protected boolean		m_fixed		= false;

	XSCMaxExclusive() {
	}

	/**
	 * Package-private, so only code in this package sets the flag; it stays false until set.
	 */
	void setFixed(boolean fixed) {
		m_fixed = fixed;
	}

	public boolean isFixed() {
		return m_fixed;
	}

	void setAnnotation(XSCAnnotation a) {
		m_Annotation = a;
	}

	public XSCAnnotation getAnnotation() {
		return m_Annotation;
	}
	public int getFacetType(){
		return 8;
	}
	
	public int getValueType(){
		// 0 here since this class stores no value; each subclass returns its own code.
		return 0;
	}

	/**
	 * Each getter below throws unless a subclass overrides it, so calling the one that does not
	 * match getValueType always fails.
	 */
	public String getStringValue() throws XMLSchemaException{
		String[] str=new String[1];
		str[0]="string";
		throw new XMLSchemaException((short) 5894,str);
	}
	
	public float getFloatValue() throws XMLSchemaException{
		String[] str=new String[1];
		str[0]="float";
		throw new XMLSchemaException((short) 5894,str);
	}

	public double getDoubleValue() throws XMLSchemaException{
		String[] str=new String[1];
		str[0]="double";
		throw new XMLSchemaException((short) 5894,str);
	}

	public BigDecimal getDecimalValue() throws XMLSchemaException{
		String[] str=new String[1];
		str[0]="decimal";
		throw new XMLSchemaException((short) 5894,str);
	}

	public int getIntValue() throws XMLSchemaException{
		String[] str=new String[1];
		str[0]="int";
		throw new XMLSchemaException((short) 5894,str);
	}
	
	public long getLongValue() throws XMLSchemaException{
		String[] str=new String[1];
		str[0]="long";
		throw new XMLSchemaException((short) 5894,str);
	}

	public XSDateTime getDateTimeValue() throws XMLSchemaException{
		String[] str=new String[1];
		str[0]="dateTime";
		throw new XMLSchemaException((short) 5894,str);
	}
	
	public XSDuration getDurationValue() throws XMLSchemaException{
		String[] str=new String[1];
		str[0]="duration";
		throw new XMLSchemaException((short) 5894,str);
	}
	
	public byte getByteValue() throws XMLSchemaException{
		String[] str=new String[1];
		str[0]="byte";
		throw new XMLSchemaException((short) 5894,str);
	}
	
	/**
	 * The enumeration getters follow the same rule; note getByteValueEnumeration returns byte[]
	 * while getByteValue returns a single byte.
	 */
	public String getStringValueEnumeration() throws XMLSchemaException{
		String[] str=new String[1];
		str[0]="string";
		throw new XMLSchemaException((short) 5894,str);
	}
	
	public float getFloatValueEnumeration() throws XMLSchemaException{
		String[] str=new String[1];
		str[0]="float";
		throw new XMLSchemaException((short) 5894,str);
	}

	public double getDoubleValueEnumeration() throws XMLSchemaException{
		String[] str=new String[1];
		str[0]="double";
		throw new XMLSchemaException((short) 5894,str);
	}

	public BigDecimal getDecimalValueEnumeration() throws XMLSchemaException{
		String[] str=new String[1];
		str[0]="decimal";
		throw new XMLSchemaException((short) 5894,str);
	}

	public int getIntValueEnumeration() throws XMLSchemaException{
		String[] str=new String[1];
		str[0]="int";
		throw new XMLSchemaException((short) 5894,str);
	}
	public long getLongValueEnumeration() throws XMLSchemaException{
		String[] str=new String[1];
		str[0]="long";
		throw new XMLSchemaException((short) 5894,str);
	}

	public XSDateTime getDateTimeValueEnumeration() throws XMLSchemaException{
		String[] str=new String[1];
		str[0]="dateTime";
		throw new XMLSchemaException((short) 5894,str);
	}
	
	public XSDuration getDurationValueEnumeration() throws XMLSchemaException{
		String[] str=new String[1];
		str[0]="duration";
		throw new XMLSchemaException((short) 5894,str);
	}
	
	public byte[] getByteValueEnumeration() throws XMLSchemaException{
		String[] str=new String[1];
		str[0]="byte";
		throw new XMLSchemaException((short) 5894,str);
	}
	
}
