/*
 * Root simple type anySimpleType in the XML Schema namespace; it is its own base and primitive
 * type, and deriveByRestriction returns null.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

class AnySimpleType extends XSCUrTypeDefinition {

  AnySimpleType(NamespaceNameList namespacenamelist) {
    super(namespacenamelist);
    setName("anySimpleType");
    setTargetNamespace("http://www.w3.org/2001/XMLSchema");
    m_basetype = this;
  }

  public XSCSimpleTypeDefinition getPrimitiveTypeDefinition() {
    return this;
  }

  protected XSCSimpleTypeDefinition deriveByRestriction() {
    return null;
  }
}
