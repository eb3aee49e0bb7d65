package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.math.BigDecimal;

/**
 * <p>
 * The class implementing the enumeration facet of atomic datatype simple type definitions.
 * </p>
 * <p>
 * The Enumeration property allows client applications
 * to precisely specify on of the values that are
 * allowed.
 * The enumeration constraining facet
 * constrains the datatype or list datatype's
 * value (s) to be members of the values specified
 * in enumeration.
 * </p>
 * <p>
 * Both Enumeration value and Annotation value
 * are allowed.
 * </p>
 * <p>
 * Unlike the other facet, in the so-called Orphan simple type restriction,
 * the type of the enumeration facet object is not fixed.
 * In this object, the facet values are treated as the same way as
 * those of the simple type, and the type of the value can be obtained by getValueType method
 * as numbers in XSCSimpleTypeDefinition.
 * In the case of list orphan type, simple datatypes those listed information item belongs to
 * are set to the return value of getListUnionValueType.
 * In the case of union orphan type, simple datatypes those listed information item belongs to
 * are set to the return value of getListUnionValueType.
 * regardless whether the type of the information item itself is
 * union.
 * </p>
 *
 * @see XSCSimpleTypeDefinition
 */

public class XSCEnumeration
extends XSCConstraintFacet
implements BaseTypeDependValue {

	/** Value of Enumeration */
	protected Object m_Obj = null;

	/**
	 * Type code of the stored value, 0 until setValueType runs, so every typed getter throws
	 * before then. The codes named here are 1 string, 2 float, 3 double, 4 decimal, 5 int, 6 long,
	 * 7 dateTime, 9 duration, 10 binary, 11 boolean and 12 QName.
	 */
	private int Enumeration_type = 0;
	/**
	 * Null unless the value belongs to a list or union orphan. When it is not null,
	 * getListValueEnumeration returns the value without looking at the type code.
	 */
	private int[] ListUnion_Enumeration_type = null;
	/** Value of Annotation */
	protected com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCAnnotation m_Annotation = null;

	XSCEnumeration () {}

	/**
	 * The object must match the code given to setValueType, because the getters cast on the code
	 * alone. A mismatch gives ClassCastException instead of XMLSchemaException.
	 */
	void  setValue (Object _Arg) {
		m_Obj = _Arg;
	}

	/**
	 * Get Value of Enumeration.
	 *
	 * @return the result object
	 */
	public Object getValue () {
		return m_Obj;
	}

	void  setAnnotation (com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCAnnotation _Annotation) {
		m_Annotation = _Annotation;
	}

	/**
	 * Get Value of Annotation.
	 */

	public com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCAnnotation getAnnotation () {
		return m_Annotation;
	}

	/**
	 * Returns the facet type of enumeration.
	 *
	 */

	public int getFacetType () {
		return 5;
	}

	/**
	 * Get the simple type of the value. The simple type is represented by constants
	 * defined in this class.
	 * @return the type of the value: The type does not contain UNION, LIST but only atomic type.
	 */
	public int getValueType () {
		return Enumeration_type;
	}

	void setValueType (int type) {
		Enumeration_type = type;
	}

	/**
	 * Get the simple types of the value. The simple type is represented by constants
	 * defined in this class.
	 * @return the type of the value: if this component is not listType orphan, it returns null.
	 */
	public int[] getListUnionValueType () {
		return ListUnion_Enumeration_type;
	}

	void setListUnionValueType (int[] type) {
		ListUnion_Enumeration_type = type;
	}

	/**
	 * Get value of a facet. It is valid only if this type is string or derived from string
	 * directly or indirectly.
	 */
	public String getStringValueEnumeration () throws XMLSchemaException {
		// Only code 1 passes, so types derived from string must also carry code 1 to be read here.
		if (Enumeration_type == 1) {
			return (String)m_Obj;
		}
		throw new XMLSchemaException ((short) 6030);
	}

	/** QName list
	 * Get value of a facet.
	 * @return QName value
	 */
	public XSQName getQNameValueEnumeration () throws XMLSchemaException {
		if (Enumeration_type == 12) {
			return (XSQName)m_Obj;
		}
		throw new XMLSchemaException ((short) 32516);
	}

	/** Float List
	 * Get value of a facet. It is valid only if this type is float.
	 */
	public float getFloatValueEnumeration () throws XMLSchemaException {
		if (Enumeration_type == 2) {
			// A single float value must be stored boxed as Float. A float[] held for a list would
			// fail this cast.
			return ((Float)m_Obj).floatValue();
		}
		throw new XMLSchemaException ((short) 6027);
	}

	/** Double list
	 * Get value of a facet. It is valid only if this type is double.
	 */
	public double getDoubleValueEnumeration () throws XMLSchemaException {
		if (Enumeration_type == 3) {
			return ((Double)m_Obj).doubleValue();
		}
		throw new XMLSchemaException ((short) 6025);
	}

	/** decimal list
	 * Get value of a facet. It is valid only if this type is decimal.
	 */
	public BigDecimal getDecimalValueEnumeration () throws XMLSchemaException {
		if (Enumeration_type == 4) {
			return (BigDecimal)m_Obj;
		}
		throw new XMLSchemaException ((short) 6024);
	}

	/** int list
	 * Get value of a facet. It is valid only if this type is int.
	 */
	public int getIntValueEnumeration () throws XMLSchemaException {
		if (Enumeration_type == 5) {
			return ((Integer)m_Obj).intValue();
		}
		throw new XMLSchemaException ((short) 6028);
	}

	/** long list
	 * Get value of a facet. It is valid only if this type is long.
	 */
	public long getLongValueEnumeration () throws XMLSchemaException {
		if (Enumeration_type == 6) {
			return ((Long)	m_Obj).longValue();
		}
		throw new XMLSchemaException ((short) 6029);
	}

	/** dateTime list
	 * Get value of a facet. It is valid only if this type is dateTime.
	 */
	public com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime getDateTimeValueEnumeration () throws XMLSchemaException {
		if (Enumeration_type==7) {
			return (com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime) m_Obj;
		}
		throw new XMLSchemaException ((short) 6023);
	}

	/** duration list
	 * Get value of a facet. It is valid only if this type is duration.
	 */
	public com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration getDurationValueEnumeration () throws XMLSchemaException {
		if (Enumeration_type == 9) {
			return (com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration) m_Obj;
		}
		throw new XMLSchemaException ((short) 6026);
	}

	/** HexBinary, base64Binary list
	 * Get value of a facet. It is valid only if this type is base64 or hexBinary.
	 */
	public byte[] getByteValueEnumeration () throws XMLSchemaException {
		if (Enumeration_type == 10) {
			return (byte[])m_Obj;
		}
		throw new XMLSchemaException ((short) 6022);
	}

	/**
	 * Get value of a enumeration.
	 *  The return value depends the ListUnionValueType of this object:
	 *   if no (this is not listType orphan), a value corresponding to the valuetype is returned.
	 * Otherwise, the stored value is returned as is.
	 */
	public Object getListValueEnumeration () {


		
		// Orphan list or union values are returned raw, whatever Enumeration_type holds.
		if (ListUnion_Enumeration_type != null) {
			return m_Obj;
		}
		
		// The casts only check the runtime type; a wrong array type throws ClassCastException.
		// Codes 0 and 12 match no case and fall through to return the value uncast.
		switch (Enumeration_type) {
			case 1: // string
				return (String[])m_Obj;
			case 2: // float
				return (float[])m_Obj;
			case 3: // double
				return	(double[])m_Obj;
			case 4: // decimal
				return (BigDecimal[])m_Obj;
			case 5: // int
				return (int[])m_Obj;
			case 6: // long
				return (long[])m_Obj;
			case 7: // dateTime
				return (com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime[])	m_Obj;
			case 9: // duration
				return (com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration[])m_Obj;
			case 10: // binary
				return (byte[][])m_Obj;
			case 11: // boolean
				return(boolean[])m_Obj;
		}
		return m_Obj;
	}

	/**
	 * Get value of a enumeration.
	 * The function makes a sense for only Union orphan.
	 * The dynamic type of this object depends  the type of enumeration value
	 *
	 */
	public Object getUnionValueEnumeration () {
		return m_Obj;
	}

	/** For implementing BasetypeDependValue interface.*/
	public String getStringValue () throws XMLSchemaException {
		// Every BaseTypeDependValue getter except getBooleanValue always throws 5894 with the
		// requested type name. Enumeration values are read through the ValueEnumeration getters.
		String[] str = {"string"};
		throw new XMLSchemaException ((short) 5894, str);
	}

	/** For implementing BaseTypeDependValue interface */
	public float getFloatValue () throws XMLSchemaException {
		String[] str = {"float"};
		throw new XMLSchemaException ((short) 5894, str);
	}

	/** For implementing BaseTypeDependValue interface */
	public double getDoubleValue () throws XMLSchemaException {
		String[] str = {"double"};
		throw new XMLSchemaException ((short) 5894, str);
	}

	/** For implementing BaseTypeDependValue interface */
	public BigDecimal getDecimalValue () throws XMLSchemaException {
		String[] str = {"decimal"};
		throw new XMLSchemaException ((short) 5894, str);
	}

	/** For implementing BaseTypeDependValue interface */
	public int getIntValue () throws XMLSchemaException {
		String[] str = {"int"};
		throw new XMLSchemaException ((short) 5894, str);
	}

	/** For implementing BaseTypeDependValue interface */
	public long getLongValue () throws XMLSchemaException {
		String[] str = {"long"};
		throw new XMLSchemaException ((short) 5894, str);
	}

	/** For implementing BaseTypeDependValue interface */
	public com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime getDateTimeValue () throws XMLSchemaException {
		String[] str = {"dateTime"};
		throw new XMLSchemaException ((short) 5894, str);
	}

	/** For implementing BaseTypeDependValue interface */
	public com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration getDurationValue () throws XMLSchemaException {
		String[] str = {"duration"};
		throw new XMLSchemaException ((short) 5894, str);
	}

	/** For implementing BaseTypeDependValue interface */
	public byte getByteValue () throws XMLSchemaException {
		// No type code maps to byte, so this always throws. Binary values (code 10) come back as
		// byte[] from getByteValueEnumeration.
		String[] str = {"byte"};
		throw new XMLSchemaException ((short) 5894, str);
	}

	/** For implementing BaseTypeDependValue interface */
	public boolean getBooleanValue () throws XMLSchemaException {
		// Boolean has no ValueEnumeration getter, so this is the one interface getter that returns
		// a value, and only for code 11.
		if (Enumeration_type == 11) {
			return ((Boolean)m_Obj).booleanValue();
		}
		String[] str = {"boolean"};
		throw new XMLSchemaException ((short) 5894, str);
	}

}
