package com.belnonex.xml.xmlschema.component;

import java.math.BigDecimal;

/**
 * The <code>XSCNonPositiveIntegerTypeDefinition</code> class.
 *
 */
class XSCNonPositiveIntegerTypeDefinition extends XSCIntegerTypeDefinition {
	/** built-in simple type instance (immutable) */
	protected static final XSCSimpleTypeDefinition m_baseTypeInstance = new XSCNonPositiveIntegerTypeDefinition();

/**
 * Constructs a <code>XSCNonPositiveIntegerTypeDefinition</code>.
 */
XSCNonPositiveIntegerTypeDefinition() {
	setName("nonPositiveInteger");
	setTargetNamespace("http://www.w3.org/2001/XMLSchema");
	// XSCIntegerTypeDefinition is the superclass, so its built-in instance is already initialized
	// here.
	m_basetype = XSCIntegerTypeDefinition.m_baseTypeInstance;
	BigDecimal dec = new BigDecimal(0);
	// This upper bound of 0 is a facet value checked by checkValidationValue, not by the lexical
	// parse.
	m_maxInclusive = dec;
	}

/**
 * Constructs a <code>XSCNonPositiveIntegerTypeDefinition</code>.
 */
public XSCNonPositiveIntegerTypeDefinition(XSCSchema root) {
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
	String s = super.toCanonicalRepresentation(value);
	// Zero is written as "-0" for this type; other values keep the integer form, so -5 stays "-5".
	if (s.equals("0")) {
		s = "-0";
		}
	return s;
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
	String s = super.toCanonicalRepresentation(i);
	// Same rule as for decimals: 0 becomes "-0".
	if (s.equals("0")) {
		s = "-0";
		}
	return s;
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
	String x = applyWhiteSpaceFacet(value, 4);

	// Order matters: the pattern runs on the text, then the parse, then the bounds, then the
	// enumeration.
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
	// cond starts true so that all-zero text left untouched by the default branch is accepted.
	boolean cond = true;

	/*
	 * '-' is OK
	 * '+' is NG
	 * empty string is NG
	 */
	tmp = ((value.length() == 0)) ? 0 : value.charAt(0);
	// tmp is 0 for an empty string, so case 0 rejects it.
	switch(tmp) {
		case 0:
			cond = false;
			break;
		case '-':
			cond = true;
			break;
		// "+0" is rejected here even though its value is zero.
		case '+':
			cond = false;
			break;
		// Without a sign, only zeros are accepted: "0" and "000" pass, while "5" is rejected
		// before parsing.
		default:	// not '+' nor '-'
			/* check for "0" */
			for(int i=0; i < value.length(); i++) {
				if (value.charAt(i) != '0') {
					cond = false;
					break;
					}
				}
		}

	if (cond) {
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
	// example, "-2147483649" throws 6174.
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
	XSCNonPositiveIntegerTypeDefinition newInfo = new XSCNonPositiveIntegerTypeDefinition();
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
	return isBuiltIn() ? 34 : getBaseTypeDefinition().getBuiltInType();
	}

}
