package com.belnonex.xml.xmlschema.component;

/**
 * anySimpleType subclass named after its own class; the root form also sets m_root.
 */
class XSCUnknownSimpleTypeDefinition extends XSCAnySimpleType {
    
    XSCUnknownSimpleTypeDefinition() {
        setName("XSCUnknownSimpleTypeDefinition");
    }
    
    XSCUnknownSimpleTypeDefinition(XSCSchema root) {
        m_root = root;
        setName("XSCUnknownSimpleTypeDefinition");
    }
    
}
