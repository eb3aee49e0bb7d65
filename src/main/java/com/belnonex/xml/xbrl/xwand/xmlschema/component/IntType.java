/*
 * Built-in int simple type based on the long type instance. A literal is normalized, loses one
 * leading '+', and goes through Integer.parseInt; validateSimpleTypeXMLRepresentation returns the
 * canonical decimal text. The whitespace facet may only be collapse and, once fixed, cannot be
 * unfixed. getFacets builds a cached list of range, fraction-digit and whitespace facets.
 * deriveByRestriction produces an IntegerFacets restriction rather than another IntType.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class IntType extends XSCAtomicSimpleTypeDefinition {

  protected static final int m_whiteSpace = 4;
  /**
   * Becomes true once a whitespace facet is declared fixed; setWhiteSpaceFacet then rejects any
   * unfixed redeclaration.
   */
  protected boolean m_whiteSpaceFixed;
  protected XSCAnnotation m_whiteSpaceAnnotation;
  /**
   * Stays null until getFacets first runs, then holds the cached list.
   */
  protected FacetCollection m_facetlist;
  /**
   * Set by setWhiteSpaceFacet; getFacets clears it when it builds the list.
   */
  protected boolean m_facetset;
  protected boolean m_maxfacetInfo;
  protected boolean m_minfacetInfo;

  IntType(NamespaceNameList namespacenamelist) {
    this(null, namespacenamelist);
  }

  public IntType(XSCSchema xscschema, NamespaceNameList namespacenamelist) {
    super(namespacenamelist);
    m_whiteSpaceFixed = false;
    m_whiteSpaceAnnotation = null;
    m_facetlist = null;
    m_facetset = false;
    m_maxfacetInfo = false;
    m_minfacetInfo = false;
    setName("int");
    setTargetNamespace("http://www.w3.org/2001/XMLSchema");
    m_basetype = namespaceNameList.longTypeInstance;
    // The primitive is read from the long base, so int shares long's primitive definition.
    m_primitiveTypeDefinition = ((XSCAtomicSimpleTypeDefinition) m_basetype).m_primitiveTypeDefinition;
    m_root = xscschema;
  }

  /**
   * Built once and then cached. Max is Integer.MAX_VALUE and min is Integer.MIN_VALUE, with no
   * fraction digits and collapse whitespace.
   */
  public FacetCollection getFacets() {
    // The whitespace fixed flag and annotation are read only when the list is first built; later
    // whitespace settings leave the cached list as it is.
    if (m_facetlist == null) {
      m_facetlist = new FacetCollection();
      XSCIntMaxInclusive xscintmaxinclusive = new XSCIntMaxInclusive();
      xscintmaxinclusive.setValue(Integer.MAX_VALUE);
      xscintmaxinclusive.setFixed(false);
      m_facetlist.addElement(xscintmaxinclusive);
      XSCIntMinInclusive xscintmininclusive = new XSCIntMinInclusive();
      xscintmininclusive.setValue(Integer.MIN_VALUE);
      xscintmininclusive.setFixed(false);
      m_facetlist.addElement(xscintmininclusive);
      XSCFractionDigits xscfractiondigits = new XSCFractionDigits();
      xscfractiondigits.setValue(0);
      xscfractiondigits.setFixed(false);
      m_facetlist.addElement(xscfractiondigits);
      XSCWhiteSpace xscwhitespace = new XSCWhiteSpace();
      xscwhitespace.setValue(4);
      xscwhitespace.setFixed(m_whiteSpaceFixed);
      xscwhitespace.setAnnotation(m_whiteSpaceAnnotation);
      m_facetlist.addElement(xscwhitespace);
      m_facetset = false;
    }
    return m_facetlist;
  }

  BaseTypeDependValue resolveDependency(XSQName xsqname) throws XMLSchemaException {
    // A literal such as " 12 " becomes an enumeration entry holding Integer 12, tagged with value
    // type 5 to match getValueType.
    XSCEnumeration xscenumeration = new XSCEnumeration();
    xscenumeration.setValue(new Integer(toInt(xsqname.getQualifiedName())));
    xscenumeration.setValueType(5);
    return xscenumeration;
  }

  void applyWhiteSpaceFacet(String s, boolean flag, XSCAnnotation xscannotation) throws XMLSchemaException {
    setWhiteSpaceFacet(s, flag);
    m_whiteSpaceAnnotation = xscannotation;
  }

  void setWhiteSpaceFacet(String s, boolean flag) throws XMLSchemaException {
    // Only "collapse" is allowed for xs:int.
    if (s != null && !s.trim().equals("collapse")) {
      throw new XMLSchemaException((short) 6175);
    }
    // A null value skips the check above, so only the fixed flag is updated. After fixed becomes
    // true, a call with flag false throws 5970, while fixed followed by fixed is accepted.
    if (m_whiteSpaceFixed && !flag) {
      throw new XMLSchemaException((short) 5970);
    }
    else {
      m_whiteSpaceFixed = flag;
      m_facetset = true;
      return;
    }
  }

  public int getBasePrimitiveType() {
    return 4;
  }

  public String toCanonicalRepresentation(int i) throws XMLSchemaException {
    // Locale.US symbols keep the minus sign and digits in ASCII whatever the default locale;
    // pattern #0 has no grouping, so 1234567 gives "1234567" and -7 gives "-7".
    DecimalFormatSymbols decimalformatsymbols = new DecimalFormatSymbols(Locale.US);
    DecimalFormat decimalformat = new DecimalFormat("#0;-#0", decimalformatsymbols);
    decimalformat.setDecimalSeparatorAlwaysShown(false);
    decimalformat.setMinimumIntegerDigits(1);
    decimalformat.setMaximumFractionDigits(0);
    decimalformat.setParseIntegerOnly(true);
    return decimalformat.format(i);
  }

  public int toInt(String s) throws XMLSchemaException {
    // Normalization runs before parsing, so " 42 " parses as 42.
    return toIntNoValid(applyWhiteSpaceFacet(s, 4));
  }

  protected int toIntNoValid(String s) throws XMLSchemaException {
    try {
      // One leading '+' is removed, so "+42" becomes "42"; a lone "+" is left as it is and fails
      // parsing. Overflow such as "2147483648", or any non-numeric text, throws 6174 with the type
      // name or "anonymous".
      if (s.length() > 1 && s.charAt(0) == '+') {
        s = s.substring(1);
      }
      return Integer.parseInt(s);
    } catch (NumberFormatException numberformatexception) {
      String as[] = { getName() };
      if (as[0] == null) {
        as[0] = "anonymous";
      }
      throw new XMLSchemaException((short) 6174, as);
    }
  }

  public XSQName validateSimpleTypeXMLRepresentation(String s, NamespacePrefixMap namespaceprefixmap) throws XMLSchemaException {
    return XSQName.valueOf(toCanonicalRepresentation(toInt(s)), namespaceprefixmap);
  }

  protected XSCSimpleTypeDefinition deriveByRestriction() {
    // The restriction is an IntegerFacets object carrying this type's state, with this type as
    // base and intTypeInstance as primitive; it takes the max and min facet flags, and this type
    // drops them.
    IntegerFacets integerfacets = new IntegerFacets(namespaceNameList);
    integerfacets.copyFrom(this);
    integerfacets.m_basetype = this;
    integerfacets.m_primitiveTypeDefinition = namespaceNameList.intTypeInstance;
    integerfacets.m_derivedByUser = true;
    integerfacets.m_maxfacetInfo = true;
    integerfacets.m_minfacetInfo = true;
    m_maxfacetInfo = false;
    m_minfacetInfo = false;
    return integerfacets;
  }

  public int getBuiltInType() {
    // A built-in int reports 37; a user restriction asks its base until a built-in type answers.
    if (isBuiltIn()) {
      return 37;
    }
    else {
      return getBaseTypeDefinition().getBuiltInType();
    }
  }

  int getOrdered() {
    return 1;
  }

  boolean isBounded() {
    return true;
  }

  int getCardinality() {
    return 2;
  }

  boolean isNumeric() {
    return true;
  }

  int getValueType() {
    return 5;
  }

  void copyFrom(IntType inttype) {
    // The whitespace state is copied before the superclass state.
    m_whiteSpaceFixed = inttype.m_whiteSpaceFixed;
    m_whiteSpaceAnnotation = inttype.m_whiteSpaceAnnotation;
    super.copyFrom(inttype);
  }
}
