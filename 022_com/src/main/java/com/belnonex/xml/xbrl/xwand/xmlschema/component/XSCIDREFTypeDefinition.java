/*
 * Models the built-in IDREF type as a restriction of NCName, taking its primitive from NCName's
 * definition. Validation and canonical conversion are delegated to the NCName implementation. This
 * class keeps its own cached facet list and builds restricted copies, whose base type is the type
 * they were derived from.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

/**************************************************************************
 * Implementation of XML Schema IDREF Type definition components. <br>
 * <br>
 * <b>Path</b> -- (xmlschema.component) XSCSimpleTypeDefinition > 
 *                          XSCAtomicSimpleTypeDefinition >
 *              XSCNCNameTypeDefinition > XSCIDREFTypeDefinition.
 *************************************************************************/
class XSCIDREFTypeDefinition extends XSCNCNameTypeDefinition {

	/**
	 * Cache separate from the NCName class's own; it is refreshed from super.getFacets when
	 * missing or flagged dirty.
	 */
	private FacetCollection m_facetlist = null;

	XSCIDREFTypeDefinition(NamespaceNameList list) {
		this(null, list);
	}

	XSCIDREFTypeDefinition(XSCSchema root, NamespaceNameList list) {

		super(list);

		setName("IDREF");
		setTargetNamespace("http://www.w3.org/2001/XMLSchema");
		m_basetype = namespaceNameList.ncnameTypeInstance;
		m_primitiveTypeDefinition = namespaceNameList.ncnameTypeInstance.m_primitiveTypeDefinition;
		m_root = root;
	}

	public FacetCollection getFacets() {
		if (m_facetlist==null || m_facetset) {
			m_facetlist = super.getFacets();
			// Clearing the inherited flag after rebuilding keeps later calls on the cached list
			// until a facet changes.
			m_facetset = false;
		}
		return m_facetlist;
	}
	
	
	public XSQName toCanonicalRepresentation(String value, NamespacePrefixMap namespacePrefixMap) throws XMLSchemaException {
		return super.toCanonicalRepresentation(value, namespacePrefixMap);

	}
	
	public String toString(String value) throws XMLSchemaException {
		
		return super.toString(value);
	}
	
	public XSQName validateSimpleTypeXMLRepresentation(String str, NamespacePrefixMap namespacePrefixMap) throws XMLSchemaException {

		// Without a pattern the result is the NCName canonical form; with one, toString validates
		// the text and the whitespace-processed original is returned.
		if (m_pattern==null) {
			return toCanonicalRepresentation(applyWhiteSpaceFacet(str, m_whiteSpace), namespacePrefixMap);
		}
		toString(str);
		return XSQName.valueOf(applyWhiteSpaceFacet(str, m_whiteSpace), namespacePrefixMap);

	}

	protected XSCSimpleTypeDefinition deriveByRestriction() {

		XSCIDREFTypeDefinition clonedIDREFTypeDefinition = new XSCIDREFTypeDefinition (namespaceNameList);
		clonedIDREFTypeDefinition.clone (this);
		
		clonedIDREFTypeDefinition.m_basetype = (XSCSimpleTypeDefinition)this;
		// Derived types take the built-in IDREF instance as their primitive.
		clonedIDREFTypeDefinition.m_primitiveTypeDefinition = namespaceNameList.idrefTypeInstance;
		
		clonedIDREFTypeDefinition.m_derivedByUser = true;
		return clonedIDREFTypeDefinition;
	}

	public int getBuiltInType () {
		// Code 29 for the built-in type; a derived type walks up its base types to the nearest
		// built-in one.
		return isBuiltIn() ? 29 : getBaseTypeDefinition().getBuiltInType();
	}
	
	int getOrdered() {
		return 3;
	}

	boolean isBounded() {
		return false;
	}
	
	int getCardinality() {
		// Only length or maxLength bounds the value space; minLength alone returns 1.
		if (this.m_length != -1 || this.m_maxLength != -1)
			return 2;

		return 1;
	}

    boolean isNumeric() {
		return false;
	}
	
	
	void clone (XSCIDREFTypeDefinition from) {
		
		// IDREF adds no facet state of its own, so copying is left entirely to the NCName
		// implementation.
		super.clone (from);
		
	}
}
