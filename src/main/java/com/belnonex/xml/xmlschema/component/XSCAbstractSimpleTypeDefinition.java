/*
 * Base class shared by the simple type definition components. It stores a type's name, target
 * namespace, owning schema, base type, annotation, final value and a user-derived flag, and it
 * builds list and union types from an existing type. The four fundamental facets are built once
 * from abstract hooks and then cached. It normalises whitespace in lexical values.
 * Variety-specific accessors, value conversions and facet setters all throw XMLSchemaException
 * here, so each subclass overrides only the ones that apply to it.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.util.XSDateTime;
import com.belnonex.xml.xmlschema.util.XSDuration;

import java.math.BigDecimal;
import java.util.Vector;

// Common base of the simple type definition components

abstract class
XSCAbstractSimpleTypeDefinition
    extends XSCSimpleTypeDefinition
{
    /**
     * Null for an anonymous type; the facet setters below then put "anonymous" in their error
     * parameters instead.
     */
    private String m_name = null;
    private String m_namespaceURI = null;
    
    /**
     * Set only by the root-taking constructor or by clone. The no-argument constructor leaves it
     * null, and the derivation helpers do not assign it.
     */
    protected XSCSchema m_root = null;
    /**
     * Written by setBaseTypeDefinition. For list and union types made by the derivation helpers,
     * it holds the shared XSCAnySimpleType.m_baseTypeInstance.
     */
    protected XSCSimpleTypeDefinition m_basetype = null;
    protected XSCAnnotation m_annotation = null;
    /**
     * Stays null until the first getFundamentalFacets call. After that it is reused until clone
     * replaces it.
     */
    protected FacetCollection m_FundamentalFacets = null;
    /**
     * False means built-in, because isBuiltIn returns its negation. Both derivation helpers set it
     * to true on the type they create.
     */
    protected boolean m_derivedByUser = false;
    /**
     * Holds whatever int setFinal receives; nothing in this class checks or reads its meaning.
     */
    protected int m_Final = 0;

    public XSCAbstractSimpleTypeDefinition() {}

    public XSCAbstractSimpleTypeDefinition(XSCSchema root)
    {
        m_root = root;
    }

    // Property accessors
    public String getName()
    {
        return m_name;
    }

    void setName(String name)
    {
        m_name = name;
        return;
    }

    public String getTargetNamespace()
    {
        return m_namespaceURI;
    }

    void setTargetNamespace(String namespaceURI)
    {
        m_namespaceURI = namespaceURI;
        return;
    }

    /**
     * The primitive, item and member accessors each throw with their own code unless a subclass of
     * the matching variety overrides them, so a call on the wrong variety fails loudly.
     */
    public XSCSimpleTypeDefinition getPrimitiveTypeDefinition()
        throws XMLSchemaException
    {
        // Component Type Error
        throw new XMLSchemaException((short)5892);
    }

    void setPrimitiveTypeDefinition(XSCSimpleTypeDefinition primitiveTypeDefinition)
        throws XMLSchemaException
    {
        // Component Type Error
        throw new XMLSchemaException((short)6185);
    }

    public XSCSimpleTypeDefinition getItemTypeDefinition()
        throws XMLSchemaException
    {
        // Component Type Error
        throw new XMLSchemaException((short)5890);
    }

    void setItemTypeDefinition(XSCSimpleTypeDefinition itemTypeDefinition) throws XMLSchemaException
    {
        // Component Type Error
        throw new XMLSchemaException((short)6183);
    }

    public XSCSimpleTypeDefinition[] getMemberTypeDefinitions()
        throws XMLSchemaException
    {
        // Component Type Error
        throw new XMLSchemaException((short)5891);
    }

    void setMemberTypeDefinitions(XSCSimpleTypeDefinition[] memberTypeDefinitions)
        throws XMLSchemaException
    {
        // Component Type Error
        throw new XMLSchemaException((short)6184);
    }

    /**
     * Like the other member accessors, adding a single member throws here unless overridden.
     */
    void addMemberTypeDefinition(XSCSimpleTypeDefinition memberTypeDefinition) throws XMLSchemaException
    {
        // Component Type Error
        throw new XMLSchemaException((short)5888);
    }

    public XSCSimpleTypeDefinition getBaseTypeDefinition()
    {
        return m_basetype;
    }

    void setBaseTypeDefinition(XSCSimpleTypeDefinition baseTypeDefinition)
    {
        m_basetype = baseTypeDefinition;
        return;
    }

    /**
     * Builds the facets in the fixed order ordered, bounded, cardinality, numeric, using the four
     * abstract hooks. The collection is cached, so the hooks run only once per instance. Every
     * caller receives that same shared collection.
     */
    public FacetCollection getFundamentalFacets()
    {
        if (m_FundamentalFacets == null){
              // Fundamental facets: ordered, bounded, cardinality, numeric
            m_FundamentalFacets =  new FacetCollection();

            XSCOrdered ordered = new XSCOrdered();
            ordered.setValue(getOrdered());
            m_FundamentalFacets.addElement(ordered);        
            
            XSCBounded bounded = new XSCBounded();
            bounded.setValue(isBounded());
            m_FundamentalFacets.addElement(bounded);        
            
            XSCCardinality cardinality = new XSCCardinality();
            cardinality.setValue(getCardinality());
            m_FundamentalFacets.addElement(cardinality);        
            
            XSCNumeric numeric = new XSCNumeric();
            numeric.setValue(isNumeric());
            m_FundamentalFacets.addElement(numeric);        
        }
        return m_FundamentalFacets;
    }

    public XSCAnnotation getAnnotation()
    {
        return m_annotation;
    }

    void setAnnotation(XSCAnnotation annotation){
        m_annotation = annotation;
        return;
    }

    void setFinal(int the_derivationMethod) {
        m_Final = the_derivationMethod;
        return;
    }

    public int getFinal() {
        return m_Final;
    }

    // built-in unless derived by the user
    public boolean isBuiltIn()
    {
        return !m_derivedByUser;
    }

    /**
     * Each concrete type reports its own built-in and primitive type codes; no method in this
     * class calls these two.
     */
    abstract public int getBuiltInType();

    abstract public int getBasePrimitiveType();
    
    /**
     * Only restriction is left to subclasses. Listing and unioning below are shared by every
     * simple type.
     */
    protected abstract XSCSimpleTypeDefinition deriveByRestriction();

    /**
     * Makes this type the item type of a new list type. The new type's fields are assigned
     * directly rather than through setters. The flag makes isBuiltIn return false for the result.
     * This method sets no name, namespace or root.
     */
    protected XSCListSimpleTypeDefinition deriveByListing()
    {
        XSCListSimpleTypeDefinition listTypeDefinition = new XSCListSimpleTypeDefinition();
        listTypeDefinition.m_itemTypeDefinition = this;
        listTypeDefinition.m_basetype = XSCAnySimpleType.m_baseTypeInstance;   // base type is XSCAnySimpleType
        listTypeDefinition.m_derivedByUser = true;
        return listTypeDefinition;
    }

    /**
     * Unlike listing, the members go through setMemberTypeDefinitions on the new union instance,
     * so that class's version of the setter decides how the array is kept. The base type and
     * user-derived flag are set exactly as for lists.
     */
    protected XSCUnionSimpleTypeDefinition deriveByUnioning(XSCSimpleTypeDefinition[] memberTypeDefinitions)
    {
        XSCUnionSimpleTypeDefinition unionTypeDefinition = new XSCUnionSimpleTypeDefinition();
        unionTypeDefinition.setMemberTypeDefinitions(memberTypeDefinitions);
        unionTypeDefinition.m_basetype = XSCAnySimpleType.m_baseTypeInstance;
        unionTypeDefinition.m_derivedByUser = true;
        return unionTypeDefinition;
    }

    //  extensions for an implementation
    public boolean isSimpleTypeDefinition()
    {
        return true;
    }

    public boolean isComplexTypeDefinition()
    {
        return false;
    }

    // conversions from XML document to schema
    public String toCanonicalRepresentation(String val) throws XMLSchemaException
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    /**
     * This overload, like every other single-value conversion in either direction, throws the same
     * code unless a subclass overrides it for its own value space.
     */
    public String toCanonicalRepresentation(boolean val) throws XMLSchemaException
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    public String toCanonicalRepresentation(float val) throws XMLSchemaException
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    public String toCanonicalRepresentation(double val) throws XMLSchemaException
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    public String toCanonicalRepresentation(BigDecimal val) throws XMLSchemaException
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    public String toCanonicalRepresentation(long val) throws XMLSchemaException
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    public String toCanonicalRepresentation(int val) throws XMLSchemaException
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    public String toCanonicalRepresentation(XSDateTime val) throws XMLSchemaException
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    public String toCanonicalRepresentation(XSDuration val) throws XMLSchemaException
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    public String toCanonicalRepresentation(byte[] val) throws XMLSchemaException
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    /**
     * Validation of a lexical value also throws the shared code here, so a type can validate only
     * if it overrides this method.
     */
    public String validateSimpleTypeXMLRepresentation(String val)
        throws XMLSchemaException
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }

    // conversions from schema to XML document
    public String toString(String canonicalRepresentation)
        throws XMLSchemaException
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    /**
     * These methods parse a canonical string back into a Java value. Each one fails the same way
     * until overridden.
     */
    public boolean toBoolean(String canonicalRepresentation)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    public float toFloat(String canonicalRepresentation)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    public double toDouble(String canonicalRepresentation)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    public BigDecimal toDecimal(String canonicalRepresentation)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    public long toLong(String canonicalRepresentation)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    public int toInt(String canonicalRepresentation)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    public XSDateTime toDateTime(String canonicalRepresentation)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }    

    public XSDuration toTimeDuration(String canonicalRepresentation)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    public byte[] toBinary(String canonicalRepresentation)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    // conversions of list
    public String toCanonicalRepresentation(String[] val)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    /**
     * List forms take or return arrays. Like the scalar forms, each throws until a list type
     * overrides it.
     */
    public String toCanonicalRepresentation(boolean[] val)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    public String toCanonicalRepresentation(float[] val)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    public String toCanonicalRepresentation(double[] val)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    public String toCanonicalRepresentation(BigDecimal[] val)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    public String toCanonicalRepresentation(long[] val)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    public String toCanonicalRepresentation(int[] val)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    public String toCanonicalRepresentation(XSDateTime[] val)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }    

    public String toCanonicalRepresentation(byte[][] val)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    public String toCanonicalRepresentation(XSDuration[] val)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
    
    /**
     * Parses a canonical list string back into an array; it throws the shared code here.
     */
    public String[] toStringList(String canonicalRepresentation)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }    

    public boolean[] toBooleanList(String canonicalRepresentation)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }    

    public float[] toFloatList(String canonicalRepresentation)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }    

    public double[] toDoubleList(String canonicalRepresentation)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }    

    public BigDecimal[] toDecimalList(String canonicalRepresentation)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }    

    public long[] toLongList(String canonicalRepresentation)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }
        
    public int[] toIntList(String canonicalRepresentation)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }    

    public XSDateTime[] toDateTimeList(String canonicalRepresentation)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }    

    public XSDuration[] toTimeDurationList(String canonicalRepresentation)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }    

    public byte[][] toBinaryList(String canonicalRepresentation)
        throws XMLSchemaException 
    {
        // Component Type Error
        throw new XMLSchemaException((short)5893);
    }    
    
    // for Schema Constraint to Enumeration Facet
    int getEnumerationType()
        throws XMLSchemaException
    {
        // Component Type Error
        throw new XMLSchemaException((short)5889);
    }
    
    // Extended Methods to Stack Facet
    void setLengthFacet(String lengthFacet, boolean fixed, XSCAnnotation annotation)
        throws XMLSchemaException
    {
        // Facet Error
        String[] paramArray = new String[2];
        // Every facet setter follows this pattern. It throws code 6035 with two parameters: the
        // type's name and the facet's name. A subclass must override each setter for a facet it
        // accepts. The value, fixed and annotation arguments are ignored.
        paramArray[0] = getName();
        paramArray[1] = "length";
        // A null name, as for an anonymous type, is reported as "anonymous".
        if (paramArray[0] == null) paramArray[0] = "anonymous";
        throw new XMLSchemaException((short)6035, paramArray);
    }
    
    /**
     * The overload without an annotation fails in exactly the same way as the three-argument one.
     */
    void setLengthFacet(String lengthFacet, boolean fixed)
        throws XMLSchemaException
    {
        // Facet Error
        String[] paramArray = new String[2];
        paramArray[0] = getName();
        paramArray[1] = "length";
        if (paramArray[0] == null) paramArray[0] = "anonymous";
        throw new XMLSchemaException((short)6035, paramArray);
    }

    void setMinLengthFacet(String minLengthFacet, boolean fixed, XSCAnnotation annotation)
        throws XMLSchemaException
    {
        // Facet Error
        String[] paramArray = new String[2];
        paramArray[0] = getName();
        paramArray[1] = "minLength";
        if (paramArray[0] == null) paramArray[0] = "anonymous";
        throw new XMLSchemaException((short)6035, paramArray);
    }

    void setMinLengthFacet(String minLengthFacet, boolean fixed)
        throws XMLSchemaException
    {
        // Facet Error
        String[] paramArray = new String[2];
        paramArray[0] = getName();
        paramArray[1] = "minLength";
        if (paramArray[0] == null) paramArray[0] = "anonymous";
        throw new XMLSchemaException((short)6035, paramArray);
    }

    void setMaxLengthFacet(String maxLengthFacet, boolean fixed, XSCAnnotation annotation)
        throws XMLSchemaException
    {
        // Facet Error
        String[] paramArray = new String[2];
        paramArray[0] = getName();
        paramArray[1] = "maxLength";
        if (paramArray[0] == null) paramArray[0] = "anonymous";
        throw new XMLSchemaException((short)6035, paramArray);
    }

    void setMaxLengthFacet(String maxLengthFacet, boolean fixed)
        throws XMLSchemaException
    {
        // Facet Error
        String[] paramArray = new String[2];
        paramArray[0] = getName();
        paramArray[1] = "maxLength";
        if (paramArray[0] == null) paramArray[0] = "anonymous";
        throw new XMLSchemaException((short)6035, paramArray);
    }
    
    /**
     * Pattern and enumeration setters take Vectors instead of one string value, but reject the
     * facet the same way.
     */
    void setPatternFacet(Vector p, Vector a) throws XMLSchemaException
    {
        // Facet Error
        String[] paramArray = new String[2];
        paramArray[0] = getName();
        paramArray[1] = "pattern";
        if (paramArray[0] == null) paramArray[0] = "anonymous";
        throw new XMLSchemaException((short)6035, paramArray);
    }
    
    void setPatternFacet(Vector p) throws XMLSchemaException
    {
        // Facet Error
        String[] paramArray = new String[2];
        paramArray[0] = getName();
        paramArray[1] = "pattern";
        if (paramArray[0] == null) paramArray[0] = "anonymous";
        throw new XMLSchemaException((short)6035, paramArray);
    }

    void setEnumerationFacet(Vector pattern, Vector annotation)
        throws XMLSchemaException
    {
        // Facet Error
        String[] paramArray = new String[2];
        paramArray[0] = getName();
        paramArray[1] = "enumeration";
        if (paramArray[0] == null) paramArray[0] = "anonymous";
        throw new XMLSchemaException((short)6035, paramArray);
    }
    
    void setEnumerationFacet(Vector p) throws XMLSchemaException
    {
        // Facet Error
        String[] paramArray = new String[2];
        paramArray[0] = getName();
        paramArray[1] = "enumeration";
        if (paramArray[0] == null) paramArray[0] = "anonymous";
        throw new XMLSchemaException((short)6035, paramArray);
    }
    
    void setWhiteSpaceFacet(String whiteSpaceFacet, boolean fixed, XSCAnnotation annotation)
        throws XMLSchemaException
    {
        // Facet Error
        String[] paramArray = new String[2];
        paramArray[0] = getName();
        paramArray[1] = "whiteSpace";
        if (paramArray[0] == null) paramArray[0] = "anonymous";
        throw new XMLSchemaException((short)6035, paramArray);
    }
    
    void setWhiteSpaceFacet(String whiteSpaceFacet, boolean fixed)
        throws XMLSchemaException
    {
        // Facet Error
        String[] paramArray = new String[2];
        paramArray[0] = getName();
        paramArray[1] = "whiteSpace";
        if (paramArray[0] == null) paramArray[0] = "anonymous";
        throw new XMLSchemaException((short)6035, paramArray);
    }

    void setMaxInclusiveFacet(String maxInclusiveFacet, boolean fixed, XSCAnnotation annotation)
        throws XMLSchemaException
    {
        // Facet Error
        String[] paramArray = new String[2];
        paramArray[0] = getName();
        paramArray[1] = "maxInclusive";
        if (paramArray[0] == null) paramArray[0] = "anonymous";
        throw new XMLSchemaException((short)6035, paramArray);
    }

    void setMaxInclusiveFacet(String maxInclusiveFacet, boolean fixed)
        throws XMLSchemaException
    {
        // Facet Error
        String[] paramArray = new String[2];
        paramArray[0] = getName();
        paramArray[1] = "maxInclusive";
        if (paramArray[0] == null) paramArray[0] = "anonymous";
        throw new XMLSchemaException((short)6035, paramArray);
    }
    
    void setMaxExclusiveFacet(String maxExclusiveFacet, boolean fixed, XSCAnnotation annotation)
        throws XMLSchemaException
    {
        // Facet Error
        String[] paramArray = new String[2];
        paramArray[0] = getName();
        paramArray[1] = "maxExclusive";
        if (paramArray[0] == null) paramArray[0] = "anonymous";
        throw new XMLSchemaException((short)6035, paramArray);
    }
    
    void setMaxExclusiveFacet(String maxExclusiveFacet, boolean fixed)
        throws XMLSchemaException
    {
        // Facet Error
        String[] paramArray = new String[2];
        paramArray[0] = getName();
        paramArray[1] = "maxExclusive";
        if (paramArray[0] == null) paramArray[0] = "anonymous";
        throw new XMLSchemaException((short)6035, paramArray);
    }
    
    void setMinInclusiveFacet(String minInclusiveFacet, boolean fixed, XSCAnnotation annotation)
        throws XMLSchemaException
    {
        // Facet Error
        String[] paramArray = new String[2];
        paramArray[0] = getName();
        paramArray[1] = "minInclusive";
        if (paramArray[0] == null) paramArray[0] = "anonymous";
        throw new XMLSchemaException((short)6035, paramArray);
    }
    
    void setMinInclusiveFacet(String minInclusiveFacet, boolean fixed)
        throws XMLSchemaException
    {
        // Facet Error
        String[] paramArray = new String[2];
        paramArray[0] = getName();
        paramArray[1] = "minInclusive";
        if (paramArray[0] == null) paramArray[0] = "anonymous";
        throw new XMLSchemaException((short)6035, paramArray);
    }
    
    void setMinExclusiveFacet(String minExclusiveFacet, boolean fixed, XSCAnnotation annotation)
        throws XMLSchemaException
    {
        // Facet Error
        String[] paramArray = new String[2];
        paramArray[0] = getName();
        paramArray[1] = "minExclusive";
        if (paramArray[0] == null) paramArray[0] = "anonymous";
        throw new XMLSchemaException((short)6035, paramArray);
    }
    
    void setMinExclusiveFacet(String minExclusiveFacet, boolean fixed)
        throws XMLSchemaException
    {
        // Facet Error
        String[] paramArray = new String[2];
        paramArray[0] = getName();
        paramArray[1] = "minExclusive";
        if (paramArray[0] == null) paramArray[0] = "anonymous";
        throw new XMLSchemaException((short)6035, paramArray);
    }
    
    void setTotalDigitsFacet(String totalDigitsFacet, boolean fixed, XSCAnnotation annotation)
        throws XMLSchemaException
    {
        // Facet Error
        String[] paramArray = new String[2];
        paramArray[0] = getName();
        paramArray[1] = "totalDigits";
        if (paramArray[0] == null) paramArray[0] = "anonymous";
        throw new XMLSchemaException((short)6035, paramArray);
    }
    
    void setTotalDigitsFacet(String totalDigitsFacet, boolean fixed)
        throws XMLSchemaException
    {
        // Facet Error
        String[] paramArray = new String[2];
        paramArray[0] = getName();
        paramArray[1] = "totalDigits";
        if (paramArray[0] == null) paramArray[0] = "anonymous";
        throw new XMLSchemaException((short)6035, paramArray);
    }
    
    void setFractionDigitsFacet(String fractionDigitsFacet, boolean fixed, XSCAnnotation annotation)
        throws XMLSchemaException
    {
        // Facet Error
        String[] paramArray = new String[2];
        paramArray[0] = getName();
        paramArray[1] = "fractionDigits";
        if (paramArray[0] == null) paramArray[0] = "anonymous";
        throw new XMLSchemaException((short)6035, paramArray);
    }
    
    void setFractionDigitsFacet(String fractionDigitsFacet, boolean fixed)
        throws XMLSchemaException
    {
        // Facet Error
        String[] paramArray = new String[2];
        paramArray[0] = getName();
        paramArray[1] = "fractionDigits";
        if (paramArray[0] == null) paramArray[0] = "anonymous";
        throw new XMLSchemaException((short)6035, paramArray);
    }
    
    // for abstract calculation of the fundamental facets
    abstract int getOrdered();
    /**
     * These hooks are read only by getFundamentalFacets, and only on its first call.
     */
    abstract boolean isBounded();
    abstract int getCardinality();
    abstract boolean isNumeric();

    // whiteSpaceValue: 2 = preserve, 3 = replace, 4 = collapse
    protected String applyWhiteSpaceFacet(String val, int whiteSpaceValue)
    {
        // preserve not required
        if (whiteSpaceValue == 2) return val;

        // length 0 string
        int length = val.length();
        // An empty string is returned unchanged in every mode. A null val throws
        // NullPointerException at length() before this check.
        if (length == 0) return val;
        
        // After the replace loop, count equals length. If the mode is neither 3 nor 4, count stays
        // 0; replacedStr is then empty but unused, because the method ends with return val.
        int count = 0;
        // One buffer serves both passes. The collapse pass overwrites it from the front, which
        // works because replacedStr already holds its own copy and the collapsed text is never
        // longer than the original.
        char[] values = new char[length];

        // replace into space, if replace or collapse required
        if (whiteSpaceValue == 3 ||
            whiteSpaceValue == 4){
            for (; count < length; ++count) {
                switch(val.charAt(count)) {
                    case 0x09:  // TAB &#x9;
                    case 0x0A:  // Linefeed &#xA;
                    case 0x0D:  // CR &#xD;
                        // Each TAB, LF or CR becomes exactly one space, so the length does not
                        // change: "a\tb\n" becomes "a b ".
                        values[count] = (char)0x20;        // SP : Space
                        break;
                    default:
                        values[count] = val.charAt(count);
                        break;
                }  // switch
            } // for
        }  // if
        
        // In replace mode this is the whole result; in collapse mode it is the input to trimming.
        String replacedStr = new String(values, 0, count);

        // return only replace
        if (whiteSpaceValue == 3) return replacedStr;
        
        if (whiteSpaceValue == 4){ // collapse

            // String.trim removes leading and trailing characters with codes up to U+0020, which
            // includes the spaces just produced from line ends and tabs.
            String trimedStr = replacedStr.trim();
            int trimeLength = trimedStr.length();
            int i = 0;
            int j = 0;

            // collapse
            for ( ; i < trimeLength; ++i)
            {
                // On a space, write one space and then skip the rest of the run. The inner loop
                // copies the first non-space it finds and breaks, and the outer ++i moves past it.
                // Trace of "a  b": 'a' goes to j=0, a space to j=1, the second space is skipped,
                // and 'b' goes to j=2, giving "a b".
                if (trimedStr.charAt(i) == (char)0x20){
                    values[j] = (char)0x20;
                    j++;
                    // After trim the string cannot end with a space, so every run is followed by a
                    // non-space and this loop always breaks before the end.
                    for (++i; i < trimeLength; ++i)
                        if (trimedStr.charAt(i) != (char)0x20)
                        {
                            values[j] = trimedStr.charAt(i);
                            j++;
                            break;
                        }
                }else{
                    values[j] = trimedStr.charAt(i);
                    j++;
                }
            }

            // Only the first j characters are returned; the rest of the buffer is left over from
            // the replace pass.
            return new String(values, 0, j);
        }
        
        // Reached only for a mode other than 2, 3 or 4, and returns the input untouched.
        return val;
    }

    /** =========================================================
      * Clone
      * =========================================================
      */
    void clone(XSCAbstractSimpleTypeDefinition instance) {
        // Copies each field from instance; the private fields are reachable because both objects
        // share this class. The root, base type and annotation references are shared, not
        // duplicated.
        m_name = instance.m_name;
        m_namespaceURI = instance.m_namespaceURI;
        m_root = instance.m_root;
        m_basetype = instance.m_basetype;

        m_annotation = instance.m_annotation;
        // Only the facet collection is copied, through its clone(). A null collection stays null,
        // so this copy builds its own facets on demand.
        m_FundamentalFacets =
            (instance.m_FundamentalFacets == null)?
                null: (FacetCollection)instance.m_FundamentalFacets.clone();
        m_derivedByUser = instance.m_derivedByUser;
        m_Final = instance.m_Final;
    }
}
