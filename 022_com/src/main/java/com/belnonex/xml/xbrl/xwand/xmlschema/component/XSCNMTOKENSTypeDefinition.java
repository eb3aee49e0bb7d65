/*
 * Defines the built-in NMTOKENS list type, a list of NMTOKEN items with anySimpleType as its base.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * ListTypeDefinition <i>NMTOKENS</i> component.
 */
class XSCNMTOKENSTypeDefinition extends XSCListSimpleTypeDefinition{
  
  XSCNMTOKENSTypeDefinition(NamespaceNameList namespaceNameList){
  	// Builds the type with no owning schema root.
  	this(null, namespaceNameList);
  }
  
  /**
   * Constructor. <br>
   *
   */
  public XSCNMTOKENSTypeDefinition(XSCSchema root, NamespaceNameList namespaceNameList){
    super(namespaceNameList);
    this.setName("NMTOKENS");
    this.setTargetNamespace("http://www.w3.org/2001/XMLSchema");
    m_basetype = this.namespaceNameList.anySimpleTypeInstance;
    m_itemTypeDefinition = this.namespaceNameList.nmtokenTypeInstance;
    m_root = root;
  }
  
  int getEnumerationType(){
  	return 1;
  }
  
  /**
   * Returns code number relevant to this component.
   */
  public int getBuiltInType(){
    if(this.isBuiltIn()){
      return 25;
    }
    // A derived type walks up its base chain until a built-in type supplies the code, so a
    // restriction of NMTOKENS also reports 25.
    return this.getBaseTypeDefinition().getBuiltInType();
  }

}
