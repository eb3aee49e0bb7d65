/*
 * Converts schema simple-type values in both directions: toCanonicalRepresentation overloads turn
 * typed Java values into lexical strings, and the to methods parse a string back into a typed
 * value. List forms repeat this pattern, with array overloads producing one string and the List
 * parsers splitting one string into an array. QName handling differs from the rest because it
 * needs a NamespacePrefixMap and returns XSQName objects rather than strings. Every method may
 * throw XMLSchemaException.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.math.BigDecimal;

public interface SimpleTypeValidator {
	/**
	 * Unlike the other single-value overloads, this one takes a string and returns an XSQName,
	 * resolving prefixes through prefixMap.
	 */
	XSQName toCanonicalRepresentation(String inValue, NamespacePrefixMap prefixMap)
			throws XMLSchemaException;

	/**
	 * Overloads are picked at compile time by static type, so toCanonicalRepresentation(5) calls
	 * the int form and toCanonicalRepresentation(5L) the long form.
	 */
	String toCanonicalRepresentation(boolean inValue) throws XMLSchemaException;

	String toCanonicalRepresentation(float inValue) throws XMLSchemaException;

	String toCanonicalRepresentation(double inValue) throws XMLSchemaException;

	String toCanonicalRepresentation(BigDecimal inValue)
			throws XMLSchemaException;

	String toCanonicalRepresentation(long inValue) throws XMLSchemaException;

	String toCanonicalRepresentation(int inValue) throws XMLSchemaException;

	String toCanonicalRepresentation(XSDateTime inValue)
			throws XMLSchemaException;

	/**
	 * Binary values travel as byte arrays here, matching the byte arrays returned by toBinary.
	 */
	String toCanonicalRepresentation(byte[] inValue)
			throws XMLSchemaException;

	/**
	 * Like the QName canonical overload, this takes a prefix map and returns an XSQName.
	 */
	XSQName validateSimpleTypeXMLRepresentation(String inValue, NamespacePrefixMap prefixMap)
			throws XMLSchemaException;

	String toString(String inValue) throws XMLSchemaException;

	boolean toBoolean(String inValue) throws XMLSchemaException;

	float toFloat(String inValue) throws XMLSchemaException;

	double toDouble(String inValue) throws XMLSchemaException;

	BigDecimal toDecimal(String inValue) throws XMLSchemaException;

	long toLong(String inValue) throws XMLSchemaException;

	int toInt(String inValue) throws XMLSchemaException;

	XSDateTime toDateTime(String inValue) throws XMLSchemaException;

	XSDuration toTimeDuration(String inValue) throws XMLSchemaException;

	byte[] toBinary(String inValue) throws XMLSchemaException;

	/**
	 * Each input string is matched with an XSQName in the returned array, and all are resolved
	 * against the same prefixMap.
	 */
	XSQName[] toCanonicalRepresentation(String[] inValue,
			NamespacePrefixMap prefixMap) throws XMLSchemaException;

	/**
	 * Because several array overloads accept a reference, a bare null argument matches more than
	 * one of them and does not compile without a cast.
	 */
	String toCanonicalRepresentation(boolean[] inValue)
			throws XMLSchemaException;

	String toCanonicalRepresentation(float[] inValue) throws XMLSchemaException;

	String toCanonicalRepresentation(double[] inValue)
			throws XMLSchemaException;

	String toCanonicalRepresentation(BigDecimal[] inValue)
			throws XMLSchemaException;

	String toCanonicalRepresentation(long[] inValue) throws XMLSchemaException;

	String toCanonicalRepresentation(int[] inValue) throws XMLSchemaException;

	String toCanonicalRepresentation(XSDateTime[] inValue)
			throws XMLSchemaException;

	/**
	 * Each inner array is one binary value, so the outer length is the number of list items.
	 */
	String toCanonicalRepresentation(byte[][] inValue)
			throws XMLSchemaException;

	/**
	 * The List parsers take the whole list as one string and return one element per item,
	 * mirroring the array overloads above.
	 */
	String[] toStringList(String inValue) throws XMLSchemaException;

	boolean[] toBooleanList(String inValue) throws XMLSchemaException;

	float[] toFloatList(String inValue) throws XMLSchemaException;

	double[] toDoubleList(String inValue) throws XMLSchemaException;

	BigDecimal[] toDecimalList(String inValue) throws XMLSchemaException;

	long[] toLongList(String inValue) throws XMLSchemaException;

	int[] toIntList(String inValue) throws XMLSchemaException;

	XSDateTime[] toDateTimeList(String inValue) throws XMLSchemaException;

	XSDuration[] toTimeDurationList(String inValue)
			throws XMLSchemaException;

	byte[][] toBinaryList(String inValue) throws XMLSchemaException;
}
