/*
 * Placeholder attribute declaration whose second constructor attaches it to a schema root and
 * parent.
 */
package com.belnonex.xml.xmlschema.component;

public class XSCUnknownAttributeDeclaration extends XSCAttributeDeclaration {

    XSCUnknownAttributeDeclaration() {
    }

    XSCUnknownAttributeDeclaration(XSCSchema root, XMLSchemaComponent parent) {
        super.setRoot(root);
        super.setParent(parent);
    }
}
