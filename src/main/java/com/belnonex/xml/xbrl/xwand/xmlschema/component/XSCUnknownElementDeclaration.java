/*
 * Represents an element declaration that has no known definition; it is built from a namespace
 * list and an optional schema root, which may be null.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * This represents unknown Element Declaration.
 *
 */

public class XSCUnknownElementDeclaration
    extends XSCElementDeclaration {

    XSCUnknownElementDeclaration(NamespaceNameList nnl) {
	this(null, nnl);
    }

    XSCUnknownElementDeclaration(XSCSchema root, NamespaceNameList nnl) {
	super(nnl);
	super.setRoot(root);
    }

}
