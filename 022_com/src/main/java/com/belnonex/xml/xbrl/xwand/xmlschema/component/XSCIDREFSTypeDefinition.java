/*
 * Models the built-in IDREFS list type: anySimpleType is its base and the IDREF type is its item
 * type, and only the enumeration value code and built-in type code are defined here.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**************************************************************************
 * Implementation of XML Schema IDREFS Type definition components. <br>
 * <br>
 * <b>Path</b> -- (xmlschema.component) XSCSimpleTypeDefinition > 
 *                           XSCListSimpleTypeDefinition > XSCIDREFSTypeDefinition.
 *************************************************************************/
class XSCIDREFSTypeDefinition extends XSCListSimpleTypeDefinition  {

	XSCIDREFSTypeDefinition(NamespaceNameList list) {
		this(null, list);
	}

	public XSCIDREFSTypeDefinition(XSCSchema root, NamespaceNameList list) {
		super(list);

		setName("IDREFS");
		setTargetNamespace("http://www.w3.org/2001/XMLSchema");
		m_basetype = namespaceNameList.anySimpleTypeInstance;
		m_itemTypeDefinition = namespaceNameList.idrefTypeInstance;
		m_root = root;
	}

	int getEnumerationType() {
		// Enumeration value type code 1 for this list type.
		return(1);
	}

    public int getBuiltInType () {
        // Code 30 for the built-in type; a derived type reports the code of its nearest built-in
        // ancestor.
        return isBuiltIn() ? 30 : getBaseTypeDefinition().getBuiltInType();
    }

}
