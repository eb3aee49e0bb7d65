/*
 * Declares a value holder read back through typed getters, one per Java or schema value kind, each
 * of which may throw XMLSchemaException. A parallel set of Enumeration getters returns the same
 * kinds for the enumeration case. The int constants give each kind a code, and getValueType
 * returns an int of that sort.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;

import java.math.BigDecimal;

public interface BaseTypeDependValue {
	/**
	 * The codes run from 0 to 12 with 8 not declared, so a switch over them must not assume a
	 * contiguous range.
	 */
	static final int ANYSIMPLETYPE = 0;
	static final int STRING_TYPE = 1;
	static final int FLOAT_TYPE = 2;
	static final int DOUBLE_TYPE = 3;
	static final int DECIMAL_TYPE = 4;
	static final int INT_TYPE = 5;
	static final int LONG_TYPE = 6;
	static final int DATETIME_TYPE = 7;
	static final int DURATION_TYPE = 9;
	static final int BYTE_TYPE = 10;
	static final int BOOLEAN_TYPE = 11;
	static final int QNAME_TYPE = 12;

	int getValueType();

	String getStringValue() throws XMLSchemaException;

	float getFloatValue() throws XMLSchemaException;

	double getDoubleValue() throws XMLSchemaException;

	BigDecimal getDecimalValue() throws XMLSchemaException;

	int getIntValue() throws XMLSchemaException;

	long getLongValue() throws XMLSchemaException;

	XSDateTime getDateTimeValue() throws XMLSchemaException;

	XSDuration getDurationValue() throws XMLSchemaException;

	byte getByteValue() throws XMLSchemaException;

	boolean getBooleanValue() throws XMLSchemaException;

	String getStringValueEnumeration() throws XMLSchemaException;

	float getFloatValueEnumeration() throws XMLSchemaException;

	double getDoubleValueEnumeration() throws XMLSchemaException;

	BigDecimal getDecimalValueEnumeration() throws XMLSchemaException;

	int getIntValueEnumeration() throws XMLSchemaException;

	long getLongValueEnumeration() throws XMLSchemaException;

	XSDateTime getDateTimeValueEnumeration() throws XMLSchemaException;

	XSDuration getDurationValueEnumeration() throws XMLSchemaException;

	/**
	 * Unlike getByteValue, which yields a single byte, this returns a byte array.
	 */
	byte[] getByteValueEnumeration() throws XMLSchemaException;
}
