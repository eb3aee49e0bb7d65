/*
 * Defines the built-in NOTATION simple type, derived from anySimpleType, and validates a lexical
 * value by collapsing its whitespace and turning it into a QName resolved through the supplied
 * prefix map. Facet lists are cached in m_facetlist and rebuilt from the superclass whenever
 * m_facetset marks them as stale. Restriction produces a new instance of this class whose base is
 * the type being restricted.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class XSCNOTATIONTypeDefinition extends XSCQNameDerivedTypeDefinition {
    private FacetCollection m_facetlist = null;

    XSCNOTATIONTypeDefinition(NamespaceNameList multNamespaceURI){
	this(null, multNamespaceURI);
    }

    public XSCNOTATIONTypeDefinition(XSCSchema root, NamespaceNameList multNamespaceURI){
	super(multNamespaceURI);
	setName("NOTATION");
	setTargetNamespace("http://www.w3.org/2001/XMLSchema");
	m_basetype = namespaceNameList.anySimpleTypeInstance;
	m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;
	m_root = root;
    }

    public FacetCollection getFacets(){
	// Rebuilds when nothing is cached yet or a facet was set since the last build. Clearing
	// m_facetset afterwards lets later calls reuse the cache.
	if (m_facetlist == null || m_facetset){
	    m_facetlist = super.getFacets();	    
	    m_facetset = false;
	}
	return m_facetlist;
    }

    public int getBasePrimitiveType(){
	return 20;
    }

    public XSQName toCanonicalRepresentation(String xmlrep, NamespacePrefixMap ns)
	throws XMLSchemaException{
	return super.toCanonicalRepresentation(xmlrep,ns);
    }

    public String toString(String xmlrep)
	throws XMLSchemaException{
	return super.toString(xmlrep);
    }


    public XSQName validateSimpleTypeXMLRepresentation(String xmlrep, NamespacePrefixMap ns)
	throws XMLSchemaException{
	if (m_pattern == null){
	    // whiteSpace collapse
	    String str = applyWhiteSpaceFacet(xmlrep, 4);
	    return toCanonicalRepresentation(str, ns);
	} else {
	    // The return value is discarded, so only an exception thrown here affects the outcome. The
	    // QName is then built from the collapsed input.
	    toString(xmlrep);
	    String ptstr = applyWhiteSpaceFacet(xmlrep, 4);
	    XSQName qname = XSQName.valueOf(ptstr, ns);
	    return qname;
	}
    }

    protected XSCSimpleTypeDefinition deriveByRestriction(){
	XSCNOTATIONTypeDefinition newobj = new XSCNOTATIONTypeDefinition(namespaceNameList);
	newobj.clone(this);
	// Set after clone(this) so these values win over anything it set. The new type's base is the
	// definition being restricted.
	newobj.m_basetype = this;
	newobj.m_primitiveTypeDefinition = namespaceNameList.notationTypeInstance;
	newobj.m_derivedByUser = true;
	return newobj;
    }

    public int getBuiltInType(){
        if(isBuiltIn()){
	return 20;
        }else{
	// A user-derived type delegates to its base type, so the code comes from further up the
	// derivation chain.
	return getBaseTypeDefinition().getBuiltInType();
        }
    }

    void clone(XSCNOTATIONTypeDefinition newobj){
	super.clone(newobj);
    }
}
