package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.FiXmlStringType;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

/**
 * AtomicTypeDefinition <i>NMTOKEN</i> component.
 */
class XSCNMTOKENTypeDefinition extends XSCTokenTypeDefinition{

  XSCNMTOKENTypeDefinition(NamespaceNameList namespaceNameList){
  	this(null, namespaceNameList);
  }

  /**
   * Constructor. <br>
   *
   */
  public XSCNMTOKENTypeDefinition(XSCSchema root, NamespaceNameList namespaceNameList){
    super(namespaceNameList);
    this.setName("NMTOKEN");
    this.setTargetNamespace("http://www.w3.org/2001/XMLSchema");
    m_basetype = this.namespaceNameList.tokenTypeInstance;
    m_root = root;
  }

  /**
   * Converts given XML Representation string to
   * canonical representation string for this AtomicDataType instance. <br>
   *
   * @param value string to be validated and converted.
   * @return canonicalized form of qualifie name
   * 			converted from specified xml representation.
   */
  public XSQName toCanonicalRepresentation(String value, NamespacePrefixMap namespaceMap)
  	throws XMLSchemaException {
    // The token-level checks from the superclass run first. The NMTOKEN form is then checked on
    // the qualified-name string they return.
    XSQName qname = super.toCanonicalRepresentation(value, namespaceMap);

    // check NMTOKEN type
    if(false == FiXmlStringType.isNmtoken(qname.getQualifiedName())){
      throw new XMLSchemaException(
        (short) 6188,
        new String[] {
          (this.getName() != null) ? this.getName() : "anonymous",
          qname.getQualifiedName(),
          "NMTOKEN" });
    }

    return qname;
  }

  /**
   * Converts given parameter literal to a XML Representation string. <br>
   *
   * @param value literal to be validated and converted.
   * @return converted string.
   * @exception XMLSchemaException if invalid string is specified.
   */
  public String toString(String value) throws XMLSchemaException{
    // Superclass facets and whitespace handling apply before the NMTOKEN form is checked.
    value = super.toString(value);

    // check NMTOKEN type
    if(false == FiXmlStringType.isNmtoken(value)){
      throw new XMLSchemaException(
        (short) 6188,
        new String[] {
          (this.getName() != null) ? this.getName() : "anonymous",
          value, "NMTOKEN" });
    }

    return value;
  }

  /**
   * Validates the given XML representation after text canonicalization,
   * then returns the XSQName of according value space which is associated
   * with the single value of this datatype
   *
   * @param value qualified name string.
   * @param namespaceMap the prefix-namespace name mapping for
   * 				the namespace of given qualified name value.
   * @return new instance of the XSQName of given value.
   */
  public XSQName validateSimpleTypeXMLRepresentation(String value, NamespacePrefixMap namespaceMap)
  	throws XMLSchemaException{
  	if(m_pattern == null){
  	  return toCanonicalRepresentation(
		applyWhiteSpaceFacet(value, m_whiteSpace), namespaceMap);
	}else{
	  // With a pattern facet, toString runs only for its exceptions and its result is discarded.
	  toString(value);
	  return XSQName.valueOf(applyWhiteSpaceFacet(value, m_whiteSpace), namespaceMap);
	}
  }

  /**
   * Returns this simple type definition component instance
   * as derived type by restriction, i.e. it is return value of
   * <node>{variety}</node> property of the simple type
   * definition component <node>atomic</node>.
   * For atomic types, <node>{variety}</node> property must be <node>atomic</node>
   * and <node>{base type definition}</node> must be itself.
   * <br>
   *
   * @return new simple type instance according to
   * 				derivation rule.
   */
  protected XSCSimpleTypeDefinition deriveByRestriction(){
    XSCNMTOKENTypeDefinition simple
      = new XSCNMTOKENTypeDefinition(this.namespaceNameList);
    simple.clone(this);
    simple.m_basetype = this;
    // A user restriction has this type as its base. Its primitive definition is the shared NMTOKEN
    // instance.
    simple.m_primitiveTypeDefinition = this.namespaceNameList.nmtokenTypeInstance;
    simple.m_derivedByUser = true;

    return simple;
  }

  /**
   * Returns code number relevant to this component.
   */
  public int getBuiltInType(){
    if(this.isBuiltIn()){
      // 24 is returned only for the built-in NMTOKEN. Derived types resolve through their base
      // chain.
      return 24;
    }
    return this.getBaseTypeDefinition().getBuiltInType();
  }
  
}
