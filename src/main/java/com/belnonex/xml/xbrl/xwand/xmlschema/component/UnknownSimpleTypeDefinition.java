package com.belnonex.xml.xbrl.xwand.xmlschema.component;

// Placeholder simple type used when a simple type definition cannot be
// resolved.
class UnknownSimpleTypeDefinition extends AnySimpleType {


    UnknownSimpleTypeDefinition(NamespaceNameList id) {
      this(null,id);
    }

    /**
     * The schema in which the unresolved reference was met becomes the root. No target namespace
     * is set.
     */
    UnknownSimpleTypeDefinition(XSCSchema aSchema, NamespaceNameList id) {
      super(id);
      // update the root schema component
      this.m_root = aSchema;
      // Set the name
      setName("XSCUnknownSimpleTypeDefinition");
    }

}
