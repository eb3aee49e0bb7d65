package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.FiXmlStringType;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

/**
 * AtomicTypeDefinition <i>NCName</i> component.
 */
class XSCNCNameTypeDefinition extends XSCNameTypeDefinition{

  /**
   * The root is null for instances built through this constructor.
   */
  XSCNCNameTypeDefinition(NamespaceNameList namespaceNameList){
  	this(null, namespaceNameList);
  }

  /**
   * Constructor. <br>
   *
   */
  public XSCNCNameTypeDefinition(
  	XSCSchema root, NamespaceNameList namespaceNameList){
    super(namespaceNameList);
    this.setName("NCName");
    this.setTargetNamespace("http://www.w3.org/2001/XMLSchema");
    m_basetype = this.namespaceNameList.nameTypeInstance;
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
    // Value facets and enumeration are checked before the whitespace facet is applied.
    // validateSimpleTypeXMLRepresentation applies whitespace before calling in, so there the
    // checks see normalized text.
    checkValidationValue(value);

    if (isInEnumeration(value) != true) {
      throw new XMLSchemaException(
        (short) 6187,
        new String[] {
          (this.getName() != null) ? this.getName() : "anonymous",
          "enumeration" });
    }

    value = this.applyWhiteSpaceFacet(value, m_whiteSpace);

    // check NCName type
    if(false == FiXmlStringType.isNCName(value)){
      throw new XMLSchemaException(
        (short) 6188,
        new String[] {
          (this.getName() != null) ? this.getName() : "anonymous",
          value, "NCName" });
    }

    // An NCName contains no colon, so the resulting XSQName carries no prefix to resolve.
    return XSQName.valueOf(value, namespaceMap);
  }
  
  /**
   * Converts given parameter literal to a XML Representation string. <br>
   *
   * @param value literal to be validated and converted.
   * @return converted string.
   * @exception XMLSchemaException if invalid string is specified.
   */
  public String toString(String value) throws XMLSchemaException{
    // The order is whitespace first, then string facets, the NCName form, value facets and finally
    // enumeration. Each failure throws before the next step runs.
    value = this.applyWhiteSpaceFacet(value, m_whiteSpace);
    checkValidationString(value);
    // check NCName type
    if(false == FiXmlStringType.isNCName(value)){
      throw new XMLSchemaException(
        (short) 6188,
        new String[] {
          (this.getName() != null) ? this.getName() : "anonymous",
          value, "NCName" });
    }
    checkValidationValue(value);

    if(isInEnumeration(value) != true){
      throw new XMLSchemaException(
        (short) 6187,
        new String[] {
          (this.getName() != null) ? this.getName() : "anonymous",
          "enumeration" });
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
  	// With a pattern facet, toString runs only for its exceptions and its result is discarded. The
  	// name is then built from the whitespace-processed value.
  	if(m_pattern == null){
  	  return toCanonicalRepresentation(
		applyWhiteSpaceFacet(value, m_whiteSpace), namespaceMap);
	}else{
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
    XSCNCNameTypeDefinition simple
      = new XSCNCNameTypeDefinition(this.namespaceNameList);
    simple.clone(this);
    // A user restriction has this type as its base. Its primitive definition is the shared NCName
    // instance.
    simple.m_basetype = this;
    simple.m_primitiveTypeDefinition = this.namespaceNameList.ncnameTypeInstance;
    simple.m_derivedByUser = true;

    return simple;
  }

  /**
   * Returns code number relevant to this component.
   */
  public int getBuiltInType(){
    if(this.isBuiltIn()){
      // 27 is returned only for the built-in NCName. A derived type asks its base, so any
      // restriction chain ends in 27.
      return 27;
    }
    return this.getBaseTypeDefinition().getBuiltInType();
  }
  
}
