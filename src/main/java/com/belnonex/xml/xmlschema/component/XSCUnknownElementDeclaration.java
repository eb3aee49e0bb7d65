/*
 * Placeholder element declaration whose second constructor attaches it to a schema root and
 * parent.
 */
package com.belnonex.xml.xmlschema.component;

public class XSCUnknownElementDeclaration extends XSCElementDeclaration {
    XSCUnknownElementDeclaration() {
    }
    
    XSCUnknownElementDeclaration(XSCSchema root, XMLSchemaComponent parent) {
        super.setRoot(root);
        super.setParent(parent);
    }
    
}
