package com.belnonex.xml.xbrl.xwand.xmlschema.component;

// Placeholder complex type used when a complex type definition cannot be
// resolved.
class UnknownComplexTypeDefinition extends AnyTypeDefinition {


    UnknownComplexTypeDefinition(NamespaceNameList id) {
      this(null,id);
    }


    /**
     * The schema in which the unresolved reference was met becomes the root. No target namespace
     * is set on this placeholder.
     */
    UnknownComplexTypeDefinition(XSCSchema aSchema, NamespaceNameList id) {
      super(id);
      // update the root schema component
      this.m_root = aSchema;
      // Set the name
      setName("unknownComplexTypeDefinition");
    }

}
