package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;

/**
 *This class represents <maxInclusive>
 */
public class XSCMaxInclusive extends XSCConstraintFacet 
	implements BaseTypeDependValue{

	/**
	 *XSCAnnotation <code>m_Annotation</code> may be set null.
	 */
	protected XSCAnnotation m_Annotation = null;

	/**
	 *fixed.
	 */
	protected boolean m_fixed = false;

	/**
	 * This base instance carries no value. Typed subclasses override getValueType and the one
	 * getter matching it.
	 */
	XSCMaxInclusive(){}

	void setFixed(boolean fixed){
		this.m_fixed = fixed;
	}

	/**
	 *returns if the occurence of this facet is limited.
	 *@return if the occurence of this facet is limited.
	 */
	public boolean isFixed(){
		return m_fixed;
	}

	void setAnnotation(XSCAnnotation annotation){
		this.m_Annotation = annotation;
	}

	/**
	 *returns the XSCAnnotation of this component.
	 *@return the XSCAnnotation of this component.
	 */
	public XSCAnnotation getAnnotation(){
		return m_Annotation;
	}

	/**
	 *returns the facet type of maxInclusive.
	 */
	public int getFacetType(){
		// Facet type 7 identifies maxInclusive. Among the classes here, length is 1, maxLength 3
		// and maxExclusive 8.
		return 7;
	}

	/**
	 *getValueType returns type of value; 0 means no typed value.
	 */
	public int getValueType(){
		// A value type of 0 means every getter below throws. Callers should check this before
		// reading a value.
		return 0;
	}

	/**
	 *throws XMLSchemaException, as this value is not available.
	 *@throws XMLSchemaException always.
	 */
	public String getStringValue() throws XMLSchemaException{
		String[] message = {"string"};
		// Each unavailable getter throws error 5894 with the requested type name as its single
		// message argument. For example, getIntValue passes "int".
		throw new XMLSchemaException((short) 5894, message);
	}

	//float
	/**
	 *throws XMLSchemaException, as this value is not available.
	 *@throws XMLSchemaException always.
	 */
	public float getFloatValue() throws XMLSchemaException{
		String[] message = {"float"};
		throw new XMLSchemaException((short) 5894, message);
	}

	//double
	/**
	 *throws XMLSchemaException, as this value is not available.
	 *@throws XMLSchemaException always.
	 */
	public double getDoubleValue() throws XMLSchemaException{
		String[] message = {"double"};
		throw new XMLSchemaException((short) 5894, message);
	}

	//java.math.BigDecimal
	/**
	 *throws XMLSchemaException, as this value is not available.
	 *@throws XMLSchemaException always.
	 */
	public java.math.BigDecimal getDecimalValue() throws XMLSchemaException{
		String[] message = {"decimal"};
		throw new XMLSchemaException((short) 5894, message);
	}

	//int
	/**
	 *throws XMLSchemaException, as this value is not available.
	 *@throws XMLSchemaException always.
	 */
	public int getIntValue() throws XMLSchemaException{
		String[] message = {"int"};
		throw new XMLSchemaException((short) 5894, message);
	}

	//long
	/**
	 *throws XMLSchemaException, as this value is not available.
	 *@throws XMLSchemaException always.
	 */
	public long getLongValue()  throws XMLSchemaException{
		String[] message = {"long"};
		throw new XMLSchemaException((short) 5894 , message);
	}

	//dateTime
	/**
	 *throws XMLSchemaException, as this value is not available.
	 *@throws XMLSchemaException always.
	 */
	public XSDateTime getDateTimeValue() throws XMLSchemaException{
		String[]  message = {"dateTime"};
		throw new XMLSchemaException((short) 5894 , message);
	}

	//Duration
	/**
	 *throws XMLSchemaException, as this value is not available.
	 *@throws XMLSchemaException always.
	 */
	public XSDuration getDurationValue() throws XMLSchemaException{
		String[] message ={ "duration"};
		throw new XMLSchemaException((short) 5894, message);
	}

	//byte
	/**
	 *throws XMLSchemaException, as this value is not available.
	 *@throws XMLSchemaException always.
	 */
	public byte getByteValue() throws XMLSchemaException{
		// This getter returns a single byte, while the enumeration variant below returns a byte
		// array.
		String[] message = {"byte"};
		throw new XMLSchemaException((short) 5894, message);
	}

	/**
	 *throws XMLSchemaException, as this value is not available.
	 *@throws XMLSchemaException always.
	 */
	public boolean getBooleanValue() throws XMLSchemaException{
		// Boolean has no enumeration counterpart below.
		String[] message = {"boolean"};
		throw new XMLSchemaException((short) 5894, message);
	}

	// FOR ENUMERATION
	/**
	 *throws XMLSchemaException, as this value is not available.
	 *@throws XMLSchemaException always.
	 */
	public String getStringValueEnumeration() throws XMLSchemaException{
		// The enumeration getters follow the same rule: without an override in a subclass they
		// always throw 5894.
		String[] message = {"string"};
		throw new XMLSchemaException((short) 5894, message);
	}

	//float
	/**
	 *throws XMLSchemaException, as this value is not available.
	 *@throws XMLSchemaException always.
	 */
	public float getFloatValueEnumeration() throws XMLSchemaException{
		String[] message = {"float"};
		throw new XMLSchemaException((short) 5894, message);
	}

	//double
	/**
	 *throws XMLSchemaException, as this value is not available.
	 *@throws XMLSchemaException always.
	 */
	public double getDoubleValueEnumeration() throws XMLSchemaException{
		String[] message = {"double"};
		throw new XMLSchemaException((short) 5894, message);
	}

	//java.math.BigDecimal
	/**
	 *throws XMLSchemaException, as this value is not available.
	 *@throws XMLSchemaException always.
	 */
	public java.math.BigDecimal getDecimalValueEnumeration() throws XMLSchemaException{
		String message[] = {"decimal"};
		throw new XMLSchemaException((short) 5894,  message);
	}

	//int
	/**
	 *throws XMLSchemaException, as this value is not available.
	 *@throws XMLSchemaException always.
	 */
	public int getIntValueEnumeration() throws XMLSchemaException{
		String[] message = {"int"};
		throw new XMLSchemaException((short) 5894, message);
	}

	//long
	/**
	 *throws XMLSchemaException, as this value is not available.
	 *@throws XMLSchemaException always.
	 */
	public long getLongValueEnumeration()  throws XMLSchemaException{
		String[] message = {"long"};
		throw new XMLSchemaException((short) 5894 , message);
	}

	//dateTime
	/**
	 *throws XMLSchemaException, as this value is not available.
	 *@throws XMLSchemaException always.
	 */
	public XSDateTime getDateTimeValueEnumeration() throws XMLSchemaException{
		String[]  message = {"dateTime"};
		throw new XMLSchemaException((short) 5894 , message);
	}

	//Duration
	/**
	 *throws XMLSchemaException, as this value is not available.
	 *@throws XMLSchemaException always.
	 */
	public XSDuration getDurationValueEnumeration() throws XMLSchemaException{
		String[] message ={ "duration"};
		throw new XMLSchemaException((short) 5894, message);
	}

	//byte
	/**
	 *throws XMLSchemaException, as this value is not available.
	 *@throws XMLSchemaException always.
	 */
	public byte[] getByteValueEnumeration() throws XMLSchemaException{
		String[] message = {"byte"};
		throw new XMLSchemaException((short) 5894, message);
	}

}
