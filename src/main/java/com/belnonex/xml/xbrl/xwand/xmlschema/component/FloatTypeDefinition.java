package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class FloatTypeDefinition extends XSCAtomicSimpleTypeDefinition {


    //===========================================================
    // Variables
    //-----------------------------------------------------------
    // variables for facets for Float derived types are externally
    // imposed, set by deriveByRestriction.
    //===========================================================

    protected static final int m_whiteSpace = 4;

    /**
     * Only the fixed flag and the annotation of the white space facet can vary. The facet value
     * itself is the static constant.
     */
    protected boolean m_whiteSpaceFixed = false;
    protected XSCAnnotation m_whiteSpaceAnnotation = null;
    protected FacetCollection m_facetlist = null;
    protected boolean m_facetset = false;
    protected boolean m_maxfacetInfo = false;
    protected boolean m_minfacetInfo = false;



    //=======================================================================
    // Constructors
    //-----------------------------------------------------------------------

    FloatTypeDefinition(NamespaceNameList id) {
      this(null,id);
    }

    public FloatTypeDefinition(XSCSchema root, NamespaceNameList id) {
      super(id);

      // Set Name and namespace for Float type
      setName("float");
      setTargetNamespace("http://www.w3.org/2001/XMLSchema");

      // The facets (i.e. properties)
      m_basetype = namespaceNameList.anySimpleTypeInstance;
      m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;
      m_root=root;
    }


    // Create the list, setting white space collapse which is the white
    // space in force (also needed for fixed facet)
    public FacetCollection getFacets(){
      // The list is rebuilt when none exists yet, or when a white space setting has changed since
      // the last build. Otherwise the cached list is returned. The list holds only the white space
      // facet.
      if((m_facetlist == null) || m_facetset) {
        m_facetlist = new FacetCollection();
        XSCWhiteSpace facet = new XSCWhiteSpace();
        facet.setValue(FloatTypeDefinition.m_whiteSpace);
        facet.setFixed(m_whiteSpaceFixed);
        facet.setAnnotation(m_whiteSpaceAnnotation);
        m_facetlist.addElement(facet);
        m_facetset = false;
      }
      return m_facetlist;
    }

    /**
     * The qualified-name text of the value is parsed as a float, so the enumeration entry stores a
     * boxed Float, not the text.
     */
    BaseTypeDependValue resolveDependency(XSQName myValue)
      throws XMLSchemaException {

      // Convert the value to a float enumeration entry
      XSCEnumeration enumeration = new XSCEnumeration();
      enumeration.setValue(new Float(toFloat(myValue.getQualifiedName())));
      enumeration.setValueType(2);
      return enumeration;
    }

    void applyWhiteSpaceFacet(String myValue,
      boolean fixed, XSCAnnotation annotation) throws XMLSchemaException {
      // Calls method to check fixation
      setWhiteSpaceFacet(myValue, fixed);
      // set the annotation
      m_whiteSpaceAnnotation = annotation;

    }

    /**
     * A null value skips the collapse test but still updates the fixed flag. Once the facet is
     * fixed, a later call with fixed=false fails with 5970. Repeated calls with fixed=true are
     * allowed.
     */
    void setWhiteSpaceFacet(String myValue, boolean fixed)
      throws XMLSchemaException {

      // Only collapse is allowed for this type
      if((myValue != null) && !myValue.trim().equals("collapse")) {
        throw new XMLSchemaException((short) 6175);
      }

      // Check for an attempt to overide fixation
      if(m_whiteSpaceFixed && !fixed) {
        throw new XMLSchemaException((short) 5970);
      }

      m_whiteSpaceFixed = fixed;
      m_facetset = true;
    }

    /**
     * The restriction is a FloatRestriction, not a FloatTypeDefinition. Derivation also clears the
     * min and max facet flags on this base type.
     */
    protected XSCSimpleTypeDefinition deriveByRestriction() {
      FloatRestriction anySimpleType = new FloatRestriction(namespaceNameList);
      anySimpleType.copyFrom(this);
      anySimpleType.m_basetype = this;
      anySimpleType.m_primitiveTypeDefinition =
        namespaceNameList.floatTypeInstance;
      anySimpleType.m_derivedByUser = true;

      // reject the facets for the base type
      anySimpleType.m_maxfacetInfo = true;
      anySimpleType.m_minfacetInfo = true;
      m_maxfacetInfo = false;
      m_minfacetInfo = false;

      return anySimpleType;
    }


    public int getBuiltInType() {
      if(isBuiltIn()) {
        return 5;
      } else {
        return getBaseTypeDefinition().getBuiltInType();
      }
    }

    public int getBasePrimitiveType() {
      return 5;
    }

    // toCanonicalRepresentation
    public String toCanonicalRepresentation(float myValue)
      throws XMLSchemaException {

      // US symbols keep the decimal separator as '.' whatever the default locale. The infinity and
      // NaN symbols are replaced so they print as the schema literals INF and NaN.
      DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
      symbols.setInfinity("INF");
      symbols.setNaN("NaN");

      // The mantissa has exactly one integer digit and one to eight fraction digits, and carries
      // the shortest digits that give back the same float. For example, 1234.5f gives "1.2345E3",
      // 100f gives "1.0E2" and 0.5f gives "5.0E-1".
      DecimalFormat enf =  new DecimalFormat("0.0#######E0",symbols);
      enf.setMaximumIntegerDigits(1);
      return enf.format(Double.parseDouble(Float.toString(myValue)));
    }

    /**
     * The special literals match only after the white space facet is applied, and the match is
     * exact and case-sensitive. Float.parseFloat accepts or rejects every other form, and a
     * rejection becomes error 6174.
     */
    public float toFloat(String nspValue) throws XMLSchemaException {

      nspValue = applyWhiteSpaceFacet(nspValue,4);

      // Check for the special literals: infinity, negative infinity, NaN
      if(nspValue.equals("INF")) {
        return Float.POSITIVE_INFINITY;
      }
      if(nspValue.equals("-INF")) {
        return Float.NEGATIVE_INFINITY;
      }
      if( nspValue.equals("NaN")) {
        return Float.NaN;
      }

      // Check for other values
      try {
        return Float.parseFloat(nspValue);
      } catch (NumberFormatException nfe) {
        String[] paramsString = new String[]{getName()};
        if(paramsString[0] == null)
        {
          paramsString[0] = "anonymous";
        }
        throw new XMLSchemaException((short) 6174, paramsString);
      }

    }

    public XSQName validateSimpleTypeXMLRepresentation(String nspValue,
      NamespacePrefixMap nspmap)
      throws XMLSchemaException {

      nspValue = applyWhiteSpaceFacet(nspValue, 4);

      float value;
      // Check for the special literals: infinity, negative infinity, NaN
      if(nspValue.equals("INF")) {
        value = Float.POSITIVE_INFINITY;
      } else if(nspValue.equals("-INF")) {
        value = Float.NEGATIVE_INFINITY;
      } else if(nspValue.equals("NaN")) {
        value = Float.NaN;
      } else {
        // Check for other values
        try {
          value = Float.parseFloat(nspValue);
        } catch (NumberFormatException nfe) {
          String[] paramsString = new String[]{getName()};
          if(paramsString[0] == null)
          {
            paramsString[0] = "anonymous";
          }
          throw new XMLSchemaException((short) 6174, paramsString);
        }
        // out of range values are kept as written
        if(value == Float.POSITIVE_INFINITY || 
          value == Float.NEGATIVE_INFINITY){
          // For example, "1e40" parses to infinity, so it stays "1e40" rather than becoming "INF".
          // The literal "INF" is handled above and is written canonically.
          return XSQName.valueOf(nspValue,nspmap);
        }
      }

      // canonical lexical rep  for data in range
      String lexicalRep = toCanonicalRepresentation(value);

      return XSQName.valueOf(lexicalRep,nspmap);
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

    // PrimitiveKind
    int getValueType() {

        return 2;
    }



    // This version deals with the white space specifics
    void copyFrom(FloatTypeDefinition anyType) {
      // This facet is specific to Float
      m_whiteSpaceFixed = anyType.m_whiteSpaceFixed;
      m_whiteSpaceAnnotation = anyType.m_whiteSpaceAnnotation;
      // The facet list and the m_facetset flag are not copied. The copy therefore builds its own
      // list on its first getFacets call.
      super.copyFrom(anyType);
    }

}
