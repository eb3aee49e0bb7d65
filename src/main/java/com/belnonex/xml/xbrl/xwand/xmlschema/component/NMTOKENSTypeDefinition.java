/*
 * Defines the built-in NMTOKENS list type, whose items are NMTOKEN values and whose base is
 * anySimpleType. It reports value-type code 1 and built-in code 25, or, once user-derived, the
 * code found up the base chain.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

class NMTOKENSTypeDefinition extends XSCListSimpleTypeDefinition {



    NMTOKENSTypeDefinition(NamespaceNameList id) {
      this(null,id);
    }

    public NMTOKENSTypeDefinition(XSCSchema root, NamespaceNameList id) {
      super(id);

      setName("NMTOKENS");
      setTargetNamespace("http://www.w3.org/2001/XMLSchema");
      m_basetype = namespaceNameList.anySimpleTypeInstance;

      m_itemTypeDefinition = namespaceNameList.nmtokenTypeInstance;
      m_root = root;
    }

    int getValueType() {
      return 1;
    }



    public int getBuiltInType() {
      if(isBuiltIn()) {
        return 25;
      } else {
        return getBaseTypeDefinition().getBuiltInType();
      }
    }



}
