package com.belnonex.xml.xmlschema.component;

/**
 * The <code>XSCNormalizedStringTypeDefinition</code> class.
 *
 */
class XSCNormalizedStringTypeDefinition extends XSCStringDerivedTypeDefinition {
	/** built-in simple type instance (immutable) */
	protected static final XSCSimpleTypeDefinition m_baseTypeInstance = new XSCNormalizedStringTypeDefinition();

/**
 * Constructs a <code>XSCNormalizedStringTypeDefinition</code>.
 */
XSCNormalizedStringTypeDefinition() {
	setName("normalizedString");
	setTargetNamespace("http://www.w3.org/2001/XMLSchema");
	m_basetype = XSCStringTypeDefinition.m_baseTypeInstance;
	// 3 is replace: tabs, line feeds and carriage returns become spaces, but runs are kept.
	m_whiteSpace = 3;
	}

/**
 * Constructs a <code>XSCNormalizedStringTypeDefinition</code>.
 */
public XSCNormalizedStringTypeDefinition(XSCSchema root) {
	this();
	m_root = root;
	}

void setWhiteSpaceFacet(String value, boolean fixed, XSCAnnotation aElement) throws XMLSchemaException {
	// The annotation is stored only if the facet was accepted, because a throw skips the
	// assignment.
	setWhiteSpaceFacet(value, fixed);
	m_whiteSpaceAnnotation = aElement;
	}

/*
 * whiteSpace codes: 2 = preserve, 3 = replace, 4 = collapse
 */
void setWhiteSpaceFacet(String value, boolean fixed) throws XMLSchemaException {
	// value must not be null; whitespace around the keyword is ignored.
	String v = value.trim();
	int facet = -1;
	if(v.equals("preserve"))		facet = 2;
	else if(v.equals("replace"))	facet = 3;
	else if(v.equals("collapse"))	facet = 4;
	else throw new XMLSchemaException((short) 6178);
	// A restriction can only tighten whitespace handling. Collapse cannot go back to preserve or
	// replace, and replace cannot go back to preserve. Example: from 3, "collapse" is accepted and
	// "preserve" throws 6177.
	if(m_whiteSpace == 4 && (facet == 2 || facet == 3)) {
		throw new XMLSchemaException((short) 6176);
		}
	if(m_whiteSpace == 3 && facet == 2) {
		throw new XMLSchemaException((short) 6177);
		}
	// A fixed facet accepts only its current value again.
	if(m_whiteSpaceFixed && facet != m_whiteSpace) {
		String[] expansion = {"whiteSpace"};
		throw new XMLSchemaException((short) 6034, expansion);
		}
	if(m_whiteSpaceInfo && m_whiteSpace == 4 && facet == 3) {
		throw new XMLSchemaException((short) 6176);
		}
	// All checks come before these assignments, so a rejected facet leaves the type unchanged.
	m_whiteSpace = facet;
	m_whiteSpaceFixed = fixed;
	m_facetset = true;
	m_whiteSpaceInfo = true;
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
	return super.toCanonicalRepresentation(value);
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
	return super.toString(value);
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
	// Without a pattern, the normalized text is canonicalized. With a pattern, the raw text is
	// checked through toString and the normalized text is returned.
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
	XSCNormalizedStringTypeDefinition newInfo = new XSCNormalizedStringTypeDefinition();
	newInfo.clone(this);
	// The derived type takes this type as its base while keeping the built-in instance as its
	// primitive.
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
	return isBuiltIn() ? 21 : getBaseTypeDefinition().getBuiltInType();
	}

}
