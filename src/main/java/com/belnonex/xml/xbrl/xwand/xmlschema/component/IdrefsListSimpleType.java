/*
 * Defines the built-in IDREFS list type, with anySimpleType as its base and the shared IDREF
 * instance from the NamespaceNameList as its item type.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

class IdrefsListSimpleType extends XSCListSimpleTypeDefinition {


  IdrefsListSimpleType(final NamespaceNameList nnl) {

    this(null, nnl);
  }

  public IdrefsListSimpleType(final XSCSchema root, final NamespaceNameList nnl) {
    super(nnl);
    setName("IDREFS");
    setTargetNamespace("http://www.w3.org/2001/XMLSchema");
    m_basetype = namespaceNameList.anySimpleTypeInstance;
    m_itemTypeDefinition = namespaceNameList.idrefTypeInstance;
    m_root = root;
  }

  public int getVariety() { return 1; }
  /**
   * Built-in instances report code 30, and a user-derived type reports its base type definition's
   * code.
   */
  public int getBuiltInType() { return isBuiltIn() ? 30 : getBaseTypeDefinition().getBuiltInType(); }
}
