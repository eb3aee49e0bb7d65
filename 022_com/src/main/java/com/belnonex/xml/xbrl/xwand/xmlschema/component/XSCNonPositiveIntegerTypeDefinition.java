/*
 * Defines nonPositiveInteger as a restriction of integer with maxInclusive 0; it is also the base
 * of negativeInteger. Its canonical forms print zero as "-0". toDecimalNoValid accepts only text
 * that starts with '-' or consists entirely of zeros before the integer parser sees it. toDecimal
 * adds whitespace collapse, optional pattern matching, value facets and enumeration checks. toInt,
 * validateSimpleTypeXMLRepresentation and deriveByRestriction follow the same scheme as the other
 * integer types in this package.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.math.BigDecimal;

class XSCNonPositiveIntegerTypeDefinition extends XSCIntegerTypeDefinition{

    XSCNonPositiveIntegerTypeDefinition(NamespaceNameList multNamespaceURI){
	this(null, multNamespaceURI);
    }

    public XSCNonPositiveIntegerTypeDefinition(XSCSchema root, NamespaceNameList multNamespaceURI){
	super(multNamespaceURI);
	setName("nonPositiveInteger");
	setTargetNamespace("http://www.w3.org/2001/XMLSchema");
	m_basetype = namespaceNameList.integerTypeInstance;
	m_maxInclusive = new BigDecimal(0);
	m_root = root;
    }

    public String toCanonicalRepresentation(BigDecimal val)
	throws XMLSchemaException{
	String result = super.toCanonicalRepresentation(val);
	// Zero is written with a minus sign in this type: a value of 0 returns "-0", and every other
	// value keeps the parent's text.
	if (result.equals("0")){
	    result = "-0";
	}
	return result;
    }

    public String toCanonicalRepresentation(int val)
	throws XMLSchemaException{
	String result = super.toCanonicalRepresentation(val);
	// The same zero rewrite for int input, so toCanonicalRepresentation(0) also yields "-0".
	if (result.equals("0")){
	    result = "-0";
	}
	return result;
    }

    public BigDecimal toDecimal(String xmlrep)
	throws XMLSchemaException{
	// whiteSpace collapse
	String str = applyWhiteSpaceFacet(xmlrep, 4);
	if (m_regexSupport == true){
	    checkValidationString(str);
	}

	BigDecimal bd = toDecimalNoValid(str);
	// Value facets run only after the lexical checks and parsing have succeeded. The enumeration
	// test follows and throws code 6187 on a miss.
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
	// true when the lexical form is not accepted
	boolean flag = false;
	int $length = xmlrep.length();
	if ($length == 0){
	    flag = true;
	} else if (xmlrep.charAt(0) == '-'){
	    flag = false;
	} else if (xmlrep.charAt(0) == '+'){
	    flag = true;
	} else{
	    // an unsigned value is only accepted when it consists of zeros
	    int i=0;
	    // The loop does not stop at the first non-zero, but any such character sets the flag:
	    // "000" passes, while "010" and "5" throw code 6174.
	    for(; i < xmlrep.length(); i++){
		if (xmlrep.charAt(i) != '0')
		    flag = true;
	    }
	}
	if (flag){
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
	// For example, "-2147483649" is below Integer.MIN_VALUE and throws code 6174 rather than being
	// truncated by intValue.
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
	    XSQName qname=null;
	    // With no pattern, the QName text comes from the canonical form, so a zero value is
	    // written as "-0". With a pattern, the QName text is the collapsed input.
	    qname = XSQName.valueOf(toCanonicalRepresentation(bd), ns);
	    return qname;
	} else{
	    toDecimal(xmlrep);
	    XSQName qname = XSQName.valueOf(applyWhiteSpaceFacet(xmlrep, 4), ns);
	    return qname;
	}
    }

    protected XSCSimpleTypeDefinition deriveByRestriction(){
	XSCNonPositiveIntegerTypeDefinition newobj = new XSCNonPositiveIntegerTypeDefinition(namespaceNameList);
	newobj.clone(this);
	newobj.m_basetype = this;
	newobj.m_primitiveTypeDefinition = namespaceNameList.nonPositiveIntegerTypeInstance;
	newobj.m_derivedByUser = true;
	// The new type receives the max and min facet-info flags and this type gives them up.
	newobj.m_maxfacetInfo = true;
	newobj.m_minfacetInfo = true;
	m_maxfacetInfo = false;
	m_minfacetInfo = false;
	return newobj;
    }

    public int getBuiltInType(){
        if(isBuiltIn()){
	return 34;
        }else{
	return getBaseTypeDefinition().getBuiltInType();
        }
    }
}
