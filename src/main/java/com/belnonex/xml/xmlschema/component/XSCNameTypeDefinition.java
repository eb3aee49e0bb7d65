package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.parser.lex.FiXmlStringType;

/**
 * The <code>XSCNameTypeDefinition</code> class.
 *
 */
class XSCNameTypeDefinition extends XSCTokenTypeDefinition {
	/** built-in simple type instance (immutable) */
	protected static final XSCSimpleTypeDefinition m_baseTypeInstance = new XSCNameTypeDefinition();

/**
 * Constructs a <code>XSCNameTypeDefinition</code>.
 */
XSCNameTypeDefinition() {
	setName("Name");
	setTargetNamespace("http://www.w3.org/2001/XMLSchema");
	// XSCTokenTypeDefinition is the superclass, so it is initialized first and its built-in
	// instance already exists when this class's static instance is built.
	m_basetype = XSCTokenTypeDefinition.m_baseTypeInstance;
	}

/**
 * Constructs a <code>XSCNameTypeDefinition</code>.
 */
public XSCNameTypeDefinition(XSCSchema root) {
	this();
	m_root = root;
	}

/**
 * Returns a canonical representaion from a string.
 *
 * @param	value the text string.
 * @return	a canonical representaion for the text string.
 * @exception	XMLSchemaException if the text string is invalid.
 */
@Override
public String toCanonicalRepresentation(String value) throws XMLSchemaException {
	// The token rules run first, so the Name check sees the normalized string rather than the raw
	// input.
	String s = super.toCanonicalRepresentation(value);
	if (! FiXmlStringType.isName(s)) {
		String[] expansion = {getName(), s, "Name"};
		// A type with no name, such as an anonymous user-derived type, is reported as "anonymous"
		// in the message.
		if (expansion[0] == null) expansion[0] = "anonymous";
		throw new XMLSchemaException((short) 6188, expansion);
	}
	return s;
}

/**
 * Returns a canonical representaion from a string.
 *
 * @param	value the text string.
 * @return	a canonical representaion for the text value.
 * @exception	XMLSchemaException if the text string is invalid.
 */
@Override
public String toString(String value) throws XMLSchemaException {
	String s = super.toString(value);
	if (! FiXmlStringType.isName(s)) {
		String[] expansion = {getName(), s, "Name"};
		if (expansion[0] == null) expansion[0] = "anonymous";
		throw new XMLSchemaException((short) 6188, expansion);
	}
	return s;
}

/**
 * Apply the lexical rules to a string, and returns a canonical representaion from a text string.
 *
 * @param	value the text string.
 * @return	a canonical representaion of the text string.
 * @exception	XMLSchemaException if the text string is invalid.
 */
@Override
public String validateSimpleTypeXMLRepresentation(String value) throws XMLSchemaException {
	// Without a pattern, the whitespace-normalized text is checked and canonicalized. With a
	// pattern, the raw text is checked through toString and the normalized text is returned.
	if (m_pattern == null) {
		return toCanonicalRepresentation(applyWhiteSpaceFacet(value, m_whiteSpace));
		}
	else {
		toString(value);
		return applyWhiteSpaceFacet(value, m_whiteSpace);
		}
	}

/**
 * Derives new user-derived type from this type by restriction, and returns new user-derived type.
 *
 * @return a user-derived type.
 */
@Override
protected XSCSimpleTypeDefinition deriveByRestriction() {
	XSCNameTypeDefinition newInfo = new XSCNameTypeDefinition();
	newInfo.clone(this);
	// The copy takes this type's state, then points back at this type as its base while the
	// primitive stays the built-in instance.
	newInfo.m_basetype = this;
	newInfo.m_primitiveTypeDefinition = m_baseTypeInstance;
	newInfo.m_derivedByUser = true;
	return newInfo;
	}

/** Returns the built-in type code.
 *
 * @return a built-in type code.
 */
public int getBuiltInType() {
	// Only the built-in type reports its own code; a restriction reports the code found by walking
	// its base types.
	return isBuiltIn() ? 26 : getBaseTypeDefinition().getBuiltInType();
	}

}
