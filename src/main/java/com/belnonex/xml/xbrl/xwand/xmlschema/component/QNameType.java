/*
 * Defines the built-in xs:QName simple type. Its only facet is a fixed whitespace facet.
 * toCanonicalRepresentation collapses whitespace, checks the lexical QName form and resolves the
 * prefix through the given map, rejecting names with no namespace. deriveByRestriction creates a
 * QNameFacetedType child whose base is this type, and that child holds the length, pattern and
 * enumeration facets.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.parser.lex.FiXmlStringType;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

// NOTE
// default constructors are defined as friendly
class QNameType extends XSCAtomicSimpleTypeDefinition {
	protected XSCAnnotation m_whiteSpaceAnnotation = null;
	protected FacetCollection m_facetlist = null;
	protected boolean m_facetset = false;

	QNameType(NamespaceNameList ttable) {
		this(null, ttable);
	}
	public QNameType(XSCSchema schema, NamespaceNameList ttable) {
		super(ttable);
		setName("QName");
		setTargetNamespace("http://www.w3.org/2001/XMLSchema");
		m_basetype = namespaceNameList.anySimpleTypeInstance;
		m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;
		m_root = schema;
	}

	/**
	 * The list is cached and rebuilt only when empty or flagged stale. It always holds one fixed
	 * whitespace facet carrying the stored annotation.
	 */
	public FacetCollection getFacets() {
		if (m_facetlist == null || this.m_facetset) {
			m_facetlist = new FacetCollection();
			XSCWhiteSpace whitespace = new XSCWhiteSpace();
			// 4 is the same code toCanonicalRepresentation passes to applyWhiteSpaceFacet.
			whitespace.setValue(4);
			whitespace.setFixed(true);
			whitespace.setAnnotation(m_whiteSpaceAnnotation);
			m_facetlist.addElement(whitespace);
			m_facetset = false;
		}
		return m_facetlist;
	}

	BaseTypeDependValue resolveDependency(XSQName enumeration) throws XMLSchemaException {
		XSCEnumeration elem = new XSCEnumeration();
		elem.setValue(enumeration);
		elem.setValueType(12);
		return elem;
	}
	
	void applyWhiteSpaceFacet(String aString, boolean isFixed, XSCAnnotation annotation) throws XMLSchemaException {
		checkWhiteSpace(aString, isFixed);
		m_whiteSpaceAnnotation = annotation;
	}
	
	/**
	 * Only "collapse" is accepted, ignoring surrounding spaces, and a null value skips that check.
	 * The facet must also be marked fixed, so a non-fixed whitespace facet always throws.
	 */
	void checkWhiteSpace(String aString, boolean isFixed) throws XMLSchemaException {
		if (aString != null)
			if (!aString.trim().equals("collapse"))
				throw new XMLSchemaException((short) 6175);
		if (!isFixed)
			throw new XMLSchemaException((short) 5970);
	}

	public int getBasePrimitiveType() {
		return  19;
	}

	public XSQName toCanonicalRepresentation(String value, NamespacePrefixMap prefixMap) throws XMLSchemaException {
		String collapsed = applyWhiteSpaceFacet(value, 4);
		if (! FiXmlStringType.isQName(collapsed))
			throw new XMLSchemaException((short) 6188,
				new String[] {getName() != null ? getName() : "anonymous", collapsed, "QName"});
		XSQName qname = XSQName.valueOf(collapsed, prefixMap);
		// When XSQName.valueOf yields no namespace, the value is rejected with the same error as a
		// lexical failure.
		if (qname.getNamespace() == null)
			throw new XMLSchemaException((short) 6188,
				new String[] {getName() != null ? getName() : "anonymous", collapsed, "QName"});
		return qname;
	}

	/**
	 * Only collapses and checks the lexical form. The prefix is not resolved, so no namespace
	 * check is made.
	 */
	public String toString(String value) throws XMLSchemaException {
		value = applyWhiteSpaceFacet(value, 4);
		if (! FiXmlStringType.isQName(value))
			throw new XMLSchemaException((short) 6188,
				new String[] {getName() != null ? getName() : "anonymous", value, "QName"});
		return value;
	}

	public XSQName validateSimpleTypeXMLRepresentation(String value, NamespacePrefixMap prefixMap) throws XMLSchemaException {
		return toCanonicalRepresentation(value, prefixMap);
	}
	/**
	 * The child is a QNameFacetedType, so facets can be applied to it. Its base is this instance,
	 * while its primitive type is the shared QName instance.
	 */
	protected XSCSimpleTypeDefinition deriveByRestriction() {
		QNameFacetedType d = new QNameFacetedType(namespaceNameList);
		d.copyFrom(this);
		d.m_basetype = this;
		d.m_primitiveTypeDefinition = namespaceNameList.qnameTypeInstance;
		d.m_derivedByUser = true;
		return d;
	}
	public int getBuiltInType() {
		// A user-derived type reports the built-in code found by walking up its base chain.
		return isBuiltIn() ? 19 :getBaseTypeDefinition().getBuiltInType();
	}
	
	int getOrdered() {
		return 3;
	}
	final boolean isBounded() {
		return false;
	}
	int getCardinality() {
		return 1;
	}
	final boolean isNumeric() {
		return false;
	}
	
	int getValueType() {
		return 12;
	}
	
	/**
	 * The cast requires def to be a QNameType. The annotation is copied before the parent copies
	 * its own state.
	 */
	void copyFrom(XSCAtomicSimpleTypeDefinition def) {
		m_whiteSpaceAnnotation = ((QNameType)def).m_whiteSpaceAnnotation;
		super.copyFrom(def);
	}
}
