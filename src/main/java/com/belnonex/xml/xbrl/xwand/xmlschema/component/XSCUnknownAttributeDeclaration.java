package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * This represents unknown Attribute Declaration.
 *
 */

public class XSCUnknownAttributeDeclaration
    extends XSCAttributeDeclaration {


    /**
     * This is a constructor simply to pass to the super class XSCAttributeDeclaration
     */
    XSCUnknownAttributeDeclaration(NamespaceNameList nnl) {
	super(nnl);
    }

    /**
     * The name list is taken from root, so root must not be null. The placeholder is attached to
     * both root and parent.
     */
    XSCUnknownAttributeDeclaration(XSCSchema root, XMLSchemaComponent parent) {
	super(root.namespaceNameList);
	super.setRoot(root);
	super.setParent(parent);
    }


}
