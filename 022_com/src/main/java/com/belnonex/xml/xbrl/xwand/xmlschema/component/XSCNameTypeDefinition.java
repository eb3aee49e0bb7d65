/*
 * Defines the built-in Name type as a restriction of token. Values first go through the
 * superclass's token conversion and are then checked with FiXmlStringType.isName; a failure raises
 * XMLSchemaException with code 6188. validateSimpleTypeXMLRepresentation applies the type's
 * whiteSpace setting before producing a QName. Restriction creates a new Name type whose base is
 * the restricted one.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.FiXmlStringType;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class XSCNameTypeDefinition extends XSCTokenTypeDefinition{

    XSCNameTypeDefinition(NamespaceNameList multNamespaceURI){
	this(null, multNamespaceURI);
    }

    public XSCNameTypeDefinition(XSCSchema root, NamespaceNameList multNamespaceURI){
	super(multNamespaceURI);
	setName("Name");
	setTargetNamespace("http://www.w3.org/2001/XMLSchema");
	m_basetype = namespaceNameList.tokenTypeInstance;
	m_root = root;
    }

    public XSQName toCanonicalRepresentation(String xmlrep, NamespacePrefixMap ns)
	throws XMLSchemaException{
        XSQName qname = super.toCanonicalRepresentation(xmlrep,ns);
	if (false == FiXmlStringType.isName(qname.getQualifiedName())){
	    String[] obj = new String[3];
	    obj[0] = getName(); obj[1] = qname.getQualifiedName(); obj[2] = "Name";
	    // Anonymous types have no name, so the first message argument falls back to "anonymous".
	    // The arguments are the type name, the offending value and "Name".
	    if (obj[0] == null) obj[0] = "anonymous";
	    throw new XMLSchemaException((short)6188, obj);
        }
	return qname;
    }

    public String toString(String xmlrep)
	throws XMLSchemaException{
        String tok = super.toString(xmlrep);
	// The same Name check as in toCanonicalRepresentation, applied here to the plain token string
	// instead of the QName's qualified name.
	if (false == FiXmlStringType.isName(tok)){
	    String[] obj = new String[3];
	    obj[0] = getName(); obj[1] = tok; obj[2] = "Name";
	    if (obj[0] == null) obj[0] = "anonymous";
	    throw new XMLSchemaException((short)6188, obj);
        }
	return tok;
    }

    public XSQName validateSimpleTypeXMLRepresentation(String xmlrep, NamespacePrefixMap ns)
	throws XMLSchemaException{
	if (m_pattern == null){
	    // Uses the type's current m_whiteSpace setting rather than a fixed whitespace mode.
	    String str = applyWhiteSpaceFacet(xmlrep, m_whiteSpace);
	    return toCanonicalRepresentation(str, ns);
	} else{
	    // Called only for the exceptions it may throw from the token and Name checks; its result
	    // is discarded.
	    toString(xmlrep);
	    String ptstr = applyWhiteSpaceFacet(xmlrep, m_whiteSpace);
	    XSQName qname = XSQName.valueOf(ptstr, ns);
	    return qname;
	}
    }

    protected XSCSimpleTypeDefinition deriveByRestriction(){
	XSCNameTypeDefinition newobj = new XSCNameTypeDefinition(namespaceNameList);
	newobj.clone(this);
	newobj.m_basetype = this;
	// Applied after clone(this), so the new type's base points back at this definition.
	newobj.m_primitiveTypeDefinition = namespaceNameList.nameTypeInstance;
	newobj.m_derivedByUser = true;
	return newobj;
    }

    public int getBuiltInType(){
        if(isBuiltIn()){
	return 26;
        }else{
	return getBaseTypeDefinition().getBuiltInType();
        }
    }

}
