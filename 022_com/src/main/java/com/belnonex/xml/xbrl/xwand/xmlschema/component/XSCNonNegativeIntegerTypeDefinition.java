/*
 * Defines nonNegativeInteger as a restriction of integer with minInclusive 0. Like its sibling
 * integer types, toDecimalNoValid rejects input by its sign before delegating to the integer
 * parser. toDecimal layers whitespace collapse, optional pattern checking, value facets and the
 * enumeration on top of that. toInt narrows the result to the int range,
 * validateSimpleTypeXMLRepresentation turns the value into a QName, and deriveByRestriction passes
 * the facet-info flags to the derived type.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.math.BigDecimal;

class XSCNonNegativeIntegerTypeDefinition extends XSCIntegerTypeDefinition{

    XSCNonNegativeIntegerTypeDefinition(NamespaceNameList multNamespaceURI){
	this(null, multNamespaceURI);
    }

    public XSCNonNegativeIntegerTypeDefinition(XSCSchema root, NamespaceNameList multNamespaceURI){
	super(multNamespaceURI);
	setName("nonNegativeInteger");
	setTargetNamespace("http://www.w3.org/2001/XMLSchema");
	m_basetype = namespaceNameList.integerTypeInstance;
	m_minInclusive = new BigDecimal(0);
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
	// Pattern facets are matched against the collapsed text before parsing, and only when regex
	// support is enabled.
	if (m_regexSupport == true){
	    checkValidationString(str);
	}

	BigDecimal bd = toDecimalNoValid(str);
	// Value facets are checked on the parsed number, then the enumeration. A value outside the
	// enumeration throws code 6187 with the type name and "enumeration".
	checkValidationValue(bd);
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
	int $length = xmlrep.length();
	// Empty text and any text with a leading '-' both throw code 6174 without reaching the parent
	// parser, so "-0" is rejected here. "+7" and "7" are handed on.
	if ($length == 0){
            String[] obj = new String[1];
            obj[0] = getName();
	    if (obj[0] == null) obj[0] = "anonymous";
	    throw new XMLSchemaException((short)6174, obj);
	} else if (xmlrep.charAt(0) == '-'){
            String[] obj = new String[1];
            obj[0] = getName();
	    if (obj[0] == null) obj[0] = "anonymous";
	    throw new XMLSchemaException((short)6174, obj);
	} else{
	    bd = super.toDecimalNoValid(xmlrep);
	}
	return bd;
    }

    public int toInt(String xmlrep)
	throws XMLSchemaException{
	BigDecimal intval = toDecimal(xmlrep);
	// A value such as "2147483648" is above Integer.MAX_VALUE and throws code 6174 instead of
	// being truncated by intValue.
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
	    BigDecimal bd = toDecimalNoValid(applyWhiteSpaceFacet(xmlrep, 4));
	    // On this branch the canonical string of the parsed value becomes the QName text. The
	    // pattern branch uses the collapsed input text itself.
	    XSQName qname = XSQName.valueOf( toCanonicalRepresentation(bd), ns);
	    return qname;
	} else{
	    // Its result is discarded; it runs here for the pattern, value-facet and enumeration
	    // checks it may throw from.
	    toDecimal(xmlrep);
	    XSQName qname = XSQName.valueOf(applyWhiteSpaceFacet(xmlrep, 4), ns);
	    return qname;
	}
    }

    protected XSCSimpleTypeDefinition deriveByRestriction(){
	XSCNonNegativeIntegerTypeDefinition newobj = new XSCNonNegativeIntegerTypeDefinition(namespaceNameList);
	newobj.clone(this);
	newobj.m_basetype = this;
	newobj.m_primitiveTypeDefinition = namespaceNameList.nonNegativeIntegerTypeInstance;
	newobj.m_derivedByUser = true;
	// As in the other integer types, the derived type takes over the max and min facet-info flags
	// and this type's copies are cleared.
	newobj.m_maxfacetInfo = true;
	newobj.m_minfacetInfo = true;
	m_maxfacetInfo = false;
	m_minfacetInfo = false;
	return newobj;
    }

    public int getBuiltInType(){
        if(isBuiltIn()){
	return 40;
        }else{
	return getBaseTypeDefinition().getBuiltInType();
        }
    }

}
