/*
 * Defines the QName simple type as a facet collection with a fixed whiteSpace facet, plus parsing
 * of lexical strings into XSQName values. toCanonicalRepresentation applies whitespace, checks
 * QName syntax, resolves the prefix through the given NamespacePrefixMap, and rejects names left
 * without a namespace. deriveByRestriction hands out an XSCQNameDerivedTypeDefinition that copies
 * this type's state and points back to it as base type.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.FiXmlStringType;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class XSCQNameTypeDefinition extends XSCAtomicSimpleTypeDefinition {

	protected XSCAnnotation m_whiteSpaceAnnotation = null;
	protected FacetCollection m_facetlist = null;
	protected boolean m_facetset = false;

	XSCQNameTypeDefinition(NamespaceNameList namespaceNameList) {
		this(null, namespaceNameList);
	}

	public XSCQNameTypeDefinition(XSCSchema root,
			NamespaceNameList namespaceNameList) {
		super(namespaceNameList);
		setName("QName");
		setTargetNamespace("http://www.w3.org/2001/XMLSchema");
		m_basetype = namespaceNameList.anySimpleTypeInstance;
		m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;
		m_root = root;
	}

	public FacetCollection getFacets() {
			// The list is rebuilt when none exists yet or m_facetset was set; the whiteSpace facet
			// is its only entry.
			if(m_facetlist==null || m_facetset){
				m_facetlist = new FacetCollection();
				XSCWhiteSpace w = new XSCWhiteSpace();
				w.setValue(4);
				w.setFixed(true);
				w.setAnnotation(m_whiteSpaceAnnotation);
				m_facetlist.addElement(w);
				m_facetset = false;
			}
			return m_facetlist;
	}

	BaseTypeDependValue evaluateString(XSQName value)
	throws XMLSchemaException{
		XSCEnumeration enumeration = new XSCEnumeration();
		enumeration.setValue(value);
		enumeration.setValueType(12);
		return enumeration;
	}

	void setWhiteSpaceFacet(String v, boolean fixed,
	       XSCAnnotation annotation)
	throws XMLSchemaException{
		 setWhiteSpaceFacet(v,fixed);         
		 m_whiteSpaceAnnotation = annotation;                    
	 }
	void setWhiteSpaceFacet(String str, boolean fixed)
	           throws XMLSchemaException{
		// Only null or "collapse", after trimming, is accepted, and it must be fixed; nothing is
		// stored, because the facet is constant.
		if(str == null || str.trim().equals("collapse")  ){
			if( !fixed ){
				throw new XMLSchemaException((short)5970);				
			}            
		}else{
			throw new XMLSchemaException((short)6175);
		}
	}

	public int getBasePrimitiveType(){
		return 19;
	}
	public XSQName toCanonicalRepresentation(String str, 
				NamespacePrefixMap nsMap) throws XMLSchemaException  {
		// 1. white space
		String value = applyWhiteSpaceFacet(str, 4);
		// A name that parses but resolves to a null namespace fails with the same 6188 as a syntax
		// error.
		if(FiXmlStringType.isQName(value)){
			XSQName q = XSQName.valueOf(value, nsMap);
			if(q.getNamespace()!=null){
				return q;
			}
		}
		String[] s = new String[]{
				this.getName()!=null?this.getName():"anonymous", 
				value, 
				"QName" };			
		throw new XMLSchemaException((short)6188, s);
	}
	public String toString(String str) throws XMLSchemaException  {
		// 1. white space
		String value = applyWhiteSpaceFacet(str, 4);
		// Checks syntax only; unlike toCanonicalRepresentation, no prefix is resolved.
		if(FiXmlStringType.isQName(value)){
			return value;
		}
		String[] s = new String[]{
				this.getName()!=null?this.getName():"anonymous", 
				value, 
				"QName" };			
		throw new XMLSchemaException((short)6188, s);
	}
	
	public XSQName validateSimpleTypeXMLRepresentation(String str, 
			NamespacePrefixMap nsMap) throws XMLSchemaException  {
		return toCanonicalRepresentation(str, nsMap);
	}

	protected XSCSimpleTypeDefinition deriveByRestriction(){
		XSCQNameDerivedTypeDefinition t = new XSCQNameDerivedTypeDefinition(namespaceNameList);
		// clone copies the whiteSpace annotation before the base type is pointed at this instance.
		t.clone(this);
		t.m_basetype = this;
		t.m_primitiveTypeDefinition = this.namespaceNameList.qnameTypeInstance;
		t.m_derivedByUser = true;
		return t;
	}

	public int getBuiltInType(){
		if(isBuiltIn()){
			return 19;
		}else{
			// Non-built-in types walk up the base type chain until a built-in type answers.
			return getBaseTypeDefinition().getBuiltInType();
		}
	}	
	int getOrdered(){
		return 3;
	}
	final boolean isBounded(){
		return false;
	}
	int getCardinality(){
		return 1;
	}
	final boolean isNumeric(){
		return false;
	}
	int getEnumerationType(){
		return 12;
	}

	void clone(XSCAtomicSimpleTypeDefinition src){
		m_whiteSpaceAnnotation = 
				((XSCQNameTypeDefinition)src).m_whiteSpaceAnnotation;                	
		super.clone(src);
	}
}
