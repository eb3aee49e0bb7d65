/*
 * Defines negativeInteger as a restriction of nonPositiveInteger with maxInclusive -1. Parsing is
 * split in two. toDecimalNoValid checks only the leading sign and hands the text to the parent
 * parser. toDecimal collapses whitespace, runs the pattern check when m_regexSupport is set,
 * parses the text, and then applies value facets and the enumeration. toInt and
 * validateSimpleTypeXMLRepresentation build on these two, and deriveByRestriction hands the
 * facet-info flags over to the new type.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.math.BigDecimal;

class XSCNegativeIntegerTypeDefinition extends XSCNonPositiveIntegerTypeDefinition{

    XSCNegativeIntegerTypeDefinition(NamespaceNameList multNamespaceURI){
	this(null, multNamespaceURI);
    }

    public XSCNegativeIntegerTypeDefinition(XSCSchema root, NamespaceNameList multNamespaceURI){
	super(multNamespaceURI);
	setName("negativeInteger");
	setTargetNamespace("http://www.w3.org/2001/XMLSchema");
	m_basetype = namespaceNameList.nonPositiveIntegerTypeInstance;
	// The upper bound of -1 is what separates this type from its nonPositiveInteger base, whose
	// bound is 0.
	m_maxInclusive = new BigDecimal(-1);
	m_root = root;
    }

    public String toCanonicalRepresentation(BigDecimal val)
	throws XMLSchemaException{
	return super.toCanonicalRepresentation(val);
    }

    public String toCanonicalRepresentation(int val)
	throws XMLSchemaException{
	return super.toCanonicalRepresentation(val);
    }

    public BigDecimal toDecimal(String xmlrep)
	throws XMLSchemaException{
	// whiteSpace collapse
	String str = applyWhiteSpaceFacet(xmlrep, 4);
	if (m_regexSupport == true){
	    checkValidationString(str);
	}
	BigDecimal bd = toDecimalNoValid(str);
	checkValidationValue(bd);
	// A parsed value outside the enumeration throws code 6187, with the type name and
	// "enumeration" as arguments.
	if (!isInEnumeration(bd)){
            String[] obj = new String[2];
            obj[0] = getName();
            obj[1] = "enumeration";
	    if (obj[0] == null) obj[0] = "anonymous";
            throw new XMLSchemaException((short)6187, obj);	    
	}
	return bd;
    }

    protected BigDecimal toDecimalNoValid(String xmlrep)
	throws XMLSchemaException{
	BigDecimal bd;
	// Only text that begins with '-' is passed on: "-12" is parsed by the parent, while "12",
	// "+12" and "" throw code 6174. The length test keeps charAt(0) from failing on an empty
	// string.
	if (xmlrep.length() != 0 && xmlrep.charAt(0) == '-'){
	    bd = super.toDecimalNoValid(xmlrep);
	} else{
            String[] obj = new String[1];
            obj[0] = getName();
	    if (obj[0] == null) obj[0] = "anonymous";
	    throw new XMLSchemaException((short)6174, obj);
        }
	return bd;
    }

    public int toInt(String xmlrep)
	throws XMLSchemaException{
	BigDecimal intval = toDecimal(xmlrep);
	// BigDecimal.compareTo returns 1 or -1 here. For example, "-2147483649" falls below
	// Integer.MIN_VALUE and throws code 6174 instead of being truncated by intValue.
	if (intval.compareTo(new BigDecimal(2147483647)) == 1 ||
	    intval.compareTo(new BigDecimal(-2147483648)) == -1){
            String[] obj = new String[1];
            obj[0] = getName();
	    if (obj[0] == null) obj[0] = "anonymous";
	    throw new XMLSchemaException((short)6174, obj);
	}
	return intval.intValue();
    }

    public XSQName validateSimpleTypeXMLRepresentation(String xmlrep, NamespacePrefixMap ns)
	throws XMLSchemaException{
	if (m_pattern == null){
	    // Without a pattern facet, the value is only sign-checked, parsed and put in canonical
	    // form. Value facets and the enumeration are checked through toDecimal on the other
	    // branch.
	    BigDecimal bd = toDecimalNoValid(applyWhiteSpaceFacet(xmlrep, 4));
	    XSQName qname=null;
	    qname = XSQName.valueOf(toCanonicalRepresentation(bd), ns);
	    return qname;
	} else{
	    toDecimal(xmlrep);
	    XSQName qname = XSQName.valueOf(applyWhiteSpaceFacet(xmlrep, 4), ns);
	    return qname;
	}
    }

    protected XSCSimpleTypeDefinition deriveByRestriction(){
	XSCNegativeIntegerTypeDefinition newobj = new XSCNegativeIntegerTypeDefinition(namespaceNameList);
	newobj.clone(this);
	newobj.m_basetype = this;
	newobj.m_primitiveTypeDefinition = namespaceNameList.negativeIntegerTypeInstance;
	newobj.m_derivedByUser = true;
	// The new type is marked as carrying max and min facet info and this type's flags are cleared,
	// so the flags move to the most recently derived type.
	newobj.m_maxfacetInfo = true;
	newobj.m_minfacetInfo = true;
	m_maxfacetInfo = false;
	m_minfacetInfo = false;
	return newobj;
    }

    public int getBuiltInType(){
        if(isBuiltIn()){
	return 35;
        }else{
	return getBaseTypeDefinition().getBuiltInType();
        }
    }
}
