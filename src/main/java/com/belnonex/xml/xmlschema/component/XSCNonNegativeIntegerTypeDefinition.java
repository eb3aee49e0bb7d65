package com.belnonex.xml.xmlschema.component;

import java.math.BigDecimal;

/**
 * The <code>XSCNonNegativeIntegerTypeDefinition</code> class.
 *
 */
class XSCNonNegativeIntegerTypeDefinition extends XSCIntegerTypeDefinition {
	/** built-in simple type instance (immutable) */
	protected static final XSCSimpleTypeDefinition m_baseTypeInstance = new XSCNonNegativeIntegerTypeDefinition();

/**
 * Constructs a <code>XSCNonNegativeIntegerTypeDefinition</code>.
 */
XSCNonNegativeIntegerTypeDefinition() {
	setName("nonNegativeInteger");
	setTargetNamespace("http://www.w3.org/2001/XMLSchema");
	// XSCIntegerTypeDefinition is the superclass, so its built-in instance is already initialized
	// here.
	m_basetype = XSCIntegerTypeDefinition.m_baseTypeInstance;
	BigDecimal dec = new BigDecimal(0);
	// This lower bound of 0 is a facet value checked by checkValidationValue, not by the lexical
	// parse.
	m_minInclusive = dec;
	}

/**
 * Constructs a <code>XSCNonNegativeIntegerTypeDefinition</code>.
 */
public XSCNonNegativeIntegerTypeDefinition(XSCSchema root) {
	this();
	m_root = root;
	}

/**
 * Returns a canonical representaion from a decimal value.
 *
 * @param	value a decimal value.
 * @return	a canonical representaion for the decimal value.
 * @exception	XMLSchemaException if the decimal value is invalid.
 */
@Override
public String toCanonicalRepresentation(BigDecimal value) throws XMLSchemaException {
	return super.toCanonicalRepresentation(value);
	}

/**
 * Returns a canonical representaion from a int value.
 *
 * @param	i a int value.
 * @return	a canonical representaion for the int value.
 * @exception	XMLSchemaException if the int value is invalid.
 */
@Override
public String toCanonicalRepresentation(int i) throws XMLSchemaException {
	return super.toCanonicalRepresentation(i);
	}

/**
 * Returns a decimal value from a string.
 *
 * @param	value the text string.
 * @return	a decimal value for the text string.
 * @exception	XMLSchemaException if the text string is invalid.
 */
@Override
public BigDecimal toDecimal(String value) throws XMLSchemaException {
	// 4 is collapse, so " 12 " is read as "12".
	String x = applyWhiteSpaceFacet(value, 4);

	// Order matters: the pattern runs on the text, then the parse, then the bounds, then the
	// enumeration. Each failure throws before the next step runs.
	if (m_regexSupport) checkValidationString(x);
	BigDecimal dec = toDecimalNoValid(x);
	checkValidationValue(dec);
	if (! isInEnumeration(dec)) {
		String[] expansion = {getName(), "enumeration"};
		if (expansion[0] == null) expansion[0] = "anonymous";
		throw new XMLSchemaException((short) 6187, expansion);
		}
	return dec;
	}

/**
 * Returns a decimal value from a string.
 *
 * @param	value the text string.
 * @return	a decimal value for the text string.
 * @exception	XMLSchemaException if the text string is invalid.
 */
@Override
protected BigDecimal toDecimalNoValid(String value) throws XMLSchemaException {
	int tmp;
	/*
	 * '-' and empty string are NG
	 */
	tmp = ((value.length() == 0)) ? 0 : value.charAt(0);
	// Both an empty string and a leading '-' are rejected, so "-0" fails even though its value is
	// zero. "+5" and "0" go on to the integer parse.
	if (value.length() != 0 && tmp != '-') {
		return(super.toDecimalNoValid(value));
		}
	else {
		String[] expansion = {getName()};
		if (expansion[0] == null) expansion[0] = "anonymous";
		throw new XMLSchemaException((short) 6174, expansion);
		}
	}

/**
 * Returns an int value from a string.
 *
 * @param	value the text string.
 * @return	an int value for the text string.
 * @exception	XMLSchemaException if the text string is invalid.
 */
@Override
public int toInt(String value) throws XMLSchemaException {
	BigDecimal dec = toDecimal(value);
	// BigDecimal.compareTo returns -1, 0 or 1, so this keeps values within the int range. For
	// example, "2147483648" throws 6174.
	if(dec.compareTo(new BigDecimal(Integer.MAX_VALUE)) != 1 && 
	   dec.compareTo(new BigDecimal(Integer.MIN_VALUE)) != -1) {
		return dec.intValue();
		}
	else {
		String[] expansion = {getName()};
		if (expansion[0] == null) expansion[0] = "anonymous";
		throw new XMLSchemaException((short) 6174, expansion);
		}
	}

@Override
public String validateSimpleTypeXMLRepresentation(String value) throws XMLSchemaException {
	// Without a pattern only the lexical parse runs and the canonical form is returned. With a
	// pattern, toDecimal runs every check and the collapsed text is returned as written.
	if (m_pattern == null) {
		return toCanonicalRepresentation(toDecimalNoValid(applyWhiteSpaceFacet(value, 4)));
		}
	else {
		// We must validate value with toDecimal() ...
		toDecimal(value);
		return applyWhiteSpaceFacet(value, 4);
		}
	}

/**
 * Derives new user-derived type from this type by restriction, and returns new user-derived type.
 *
 * @return a user-derived type.
 */
@Override
protected XSCSimpleTypeDefinition deriveByRestriction() {
	XSCNonNegativeIntegerTypeDefinition newInfo = new XSCNonNegativeIntegerTypeDefinition();
	newInfo.clone(this);
	newInfo.m_basetype = this;
	newInfo.m_primitiveTypeDefinition = m_baseTypeInstance;
	newInfo.m_derivedByUser = true;
	/*
	 * override maxfacetinfo and minfacetinfo
	 */
	newInfo.m_maxfacetInfo = true;
	newInfo.m_minfacetInfo = true;

	/*
	 * set parent-facet-inheriting to child
	 */
	this.m_maxfacetInfo = false;	// inherit by child
	this.m_minfacetInfo = false;	// inherit by child

	return newInfo;
	}

/** Returns the built-in type code.
 *
 * @return a built-in type code.
 */
public int getBuiltInType() {
	return isBuiltIn() ? 40 : getBaseTypeDefinition().getBuiltInType();
	}

}
