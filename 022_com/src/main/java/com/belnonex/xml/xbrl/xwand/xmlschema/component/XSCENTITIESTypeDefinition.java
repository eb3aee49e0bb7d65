/*
 * Models the built-in ENTITIES list type in the XML Schema namespace, a list whose items are
 * ENTITY values, with anySimpleType as its base.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

class XSCENTITIESTypeDefinition extends XSCListSimpleTypeDefinition {

  // ----------------------------------
  // FINAL
  // ----------------------------------
  XSCENTITIESTypeDefinition(NamespaceNameList list) {
    this( null, list );
  }

  public XSCENTITIESTypeDefinition(XSCSchema root, NamespaceNameList list) {
    super(list);
    setName( "ENTITIES" );
    setTargetNamespace( "http://www.w3.org/2001/XMLSchema" );
    m_basetype              = namespaceNameList.anySimpleTypeInstance;
    m_itemTypeDefinition    = namespaceNameList.entityTypeInstance;
    m_root                  = root;
  }

  // get built-in datatype
  public int getBuiltInType() {
    // The built-in answers 32; a type derived from it asks its base chain instead.
    if ( isBuiltIn() ) {
      return 32;
    }
    else {
      return getBaseTypeDefinition().getBuiltInType();
    }
  }

  // derived facets
  int getEnumerationType()   { return 1; }

  // clone 
  void clone(XSCENTITIESTypeDefinition sdef) {
    // This class adds no state of its own, so cloning is done entirely by the list parent.
    super.clone((XSCListSimpleTypeDefinition)sdef);
  }

}

// end of file
