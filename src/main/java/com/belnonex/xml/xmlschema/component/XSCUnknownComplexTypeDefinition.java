package com.belnonex.xml.xmlschema.component;

/**
 * anyType subclass named "unknownComplexTypeDefinition"; the root form also sets m_root.
 */
class XSCUnknownComplexTypeDefinition extends XSCAnyType {
    
    XSCUnknownComplexTypeDefinition() {
        setName("unknownComplexTypeDefinition");
    }
    
    XSCUnknownComplexTypeDefinition(XSCSchema root) {
        m_root = root;
        setName("unknownComplexTypeDefinition");
    }
}
