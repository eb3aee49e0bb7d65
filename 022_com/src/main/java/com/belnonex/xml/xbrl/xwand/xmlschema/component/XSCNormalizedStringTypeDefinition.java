/*
 * Defines normalizedString as a restriction of string whose whiteSpace mode starts at replace.
 * setWhiteSpaceFacet maps the facet keyword to a mode number. It refuses any change that would
 * loosen the current mode or alter a fixed one, then records the new mode and marks the facets as
 * set. Validation applies the current mode before building a QName.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class XSCNormalizedStringTypeDefinition extends XSCStringDerivedTypeDefinition{

    XSCNormalizedStringTypeDefinition(NamespaceNameList multNamespaceURI){
	this(null, multNamespaceURI);
    }

    public XSCNormalizedStringTypeDefinition(XSCSchema root, NamespaceNameList multNamespaceURI){
	super(multNamespaceURI);
	setName("normalizedString");
	setTargetNamespace("http://www.w3.org/2001/XMLSchema");
	m_basetype = namespaceNameList.stringTypeInstance;
	// whiteSpace replace
	m_whiteSpace = 3;
	m_root = root;
    }

    void setWhiteSpaceFacet(String val, boolean fixed, XSCAnnotation annot)
	throws XMLSchemaException{
	// Delegates first, so the annotation is stored only when the value was accepted. A rejected
	// value leaves m_whiteSpaceAnnotation unchanged.
	setWhiteSpaceFacet(val,fixed);
	m_whiteSpaceAnnotation = annot;
    }

    void setWhiteSpaceFacet(String val, boolean fixed)
	throws XMLSchemaException{
	// val must not be null. Trimming lets " collapse " match, while any other word throws code
	// 6178.
	val = val.trim();
	// 2: preserve, 3: replace, 4: collapse
	int ws = 0;
	if (val.equals("preserve"))
	    ws = 2;
	else if (val.equals("replace"))
	    ws = 3;
	else if (val.equals("collapse"))
	    ws = 4;
	else
	    throw new XMLSchemaException((short)6178);

	// Modes may only tighten. From collapse, both preserve and replace throw 6176. From replace,
	// the starting mode, preserve throws 6177 and collapse is accepted.
	if (m_whiteSpace == 4 &&
	    (ws == 2 ||
	     ws == 3) ){
	    throw new XMLSchemaException((short)6176);
	} else if (m_whiteSpace == 3 &&
		   (ws == 2) ){
	    throw new XMLSchemaException((short)6177);
	} else if (m_whiteSpaceFixed && !(ws == m_whiteSpace) ){
            String[] obj = new String[1];
            obj[0] = "whiteSpace";
            throw new XMLSchemaException((short)6034, obj);
	} else if (m_whiteSpaceInfo && m_whiteSpace == 4 &&
		   (ws == 3) ){
	    throw new XMLSchemaException((short)6176);
	}

	// Reached only when every check has passed. m_facetset marks the facets as changed.
	m_whiteSpace = ws;
	m_whiteSpaceFixed = fixed;
	m_facetset = true;
	m_whiteSpaceInfo = true;
    }

    public XSQName validateSimpleTypeXMLRepresentation(String xmlrep, NamespacePrefixMap ns)
	throws XMLSchemaException{
	if (m_pattern == null){
	    String str = applyWhiteSpaceFacet(xmlrep, m_whiteSpace);
	    return toCanonicalRepresentation(str, ns);
	} else{
	    // Called only for the exceptions it may throw; its result is discarded. The QName is built
	    // from the input after the current whiteSpace mode is applied.
	    toString(xmlrep);
	    String ptstr = applyWhiteSpaceFacet(xmlrep, m_whiteSpace);
	    XSQName qname = XSQName.valueOf(ptstr, ns);
	    return qname;
	}
    }

    protected XSCSimpleTypeDefinition deriveByRestriction(){
	XSCNormalizedStringTypeDefinition newobj = new XSCNormalizedStringTypeDefinition(namespaceNameList);
	newobj.clone(this);
	newobj.m_basetype = this;
	// Applied after clone(this), so the derived type's base is this definition and it is flagged
	// as user-derived.
	newobj.m_primitiveTypeDefinition = namespaceNameList.normalizedStringTypeInstance;
	newobj.m_derivedByUser = true;
	return newobj;
    }

    public int getBuiltInType(){
        if(isBuiltIn()){
	return 21;
        }else{
	return getBaseTypeDefinition().getBuiltInType();
        }
    }

}
