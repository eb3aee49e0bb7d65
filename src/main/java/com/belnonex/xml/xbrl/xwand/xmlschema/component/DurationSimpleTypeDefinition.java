package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

/**
 * duration type.
 **/

class DurationSimpleTypeDefinition extends XSCAtomicSimpleTypeDefinition {

//=============================================================
// durationSimpleType
//=============================================================
    protected static final int m_whiteSpace = 4 ; // ConstDef

    /**
     * m_facetset records that a facet setter ran since getFacets last built the list.
     */
    protected boolean m_whiteSpaceFixed = false;
    protected XSCAnnotation m_whiteSpaceAnnotation = null;
    protected FacetCollection m_facetlist = null;
    protected boolean m_facetset = false; // to manage change.

    // for min Max Facet Extension
    protected boolean m_maxfacetInfo = false;
    protected boolean m_minfacetInfo = false;

    //schema 用のコンストラクタ[名前空間あり]
    DurationSimpleTypeDefinition(NamespaceNameList namespaceNameList ) {
        // No owner schema, so m_root is null.
        this(null, namespaceNameList);
    }

    //schema 用のコンストラクタ[名前空間あり]
    DurationSimpleTypeDefinition(XSCSchema ownerSchema, NamespaceNameList namespaceNameList ) {
        super(namespaceNameList );
        setName("duration");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        m_basetype = this.namespaceNameList.anySimpleTypeInstance;
        m_primitiveTypeDefinition = this.namespaceNameList.anySimpleTypeInstance;
        m_root = ownerSchema;
    }

    /**
     * Get facet for this datatype.
     * Sub classes can override this method.If this method is overrided,
     * other facet related methods may need also are override.
     * @return facet   plural facets of one facet category collectd.
     *
     */
    public FacetCollection getFacets(){
        // Rebuilt when missing or after a setter. A fresh collection each time leaves lists
        // already handed out unchanged. Only the whiteSpace facet is listed.
        if (( m_facetlist == null )|| ( m_facetset )) {
            m_facetlist = new FacetCollection();// do not reuse, because maybe user can change
            XSCWhiteSpace w = new XSCWhiteSpace();
            w.setValue( m_whiteSpace );
            w.setFixed( m_whiteSpaceFixed );
            w.setAnnotation( m_whiteSpaceAnnotation );
            m_facetlist.addElement( w );
            m_facetset = false;
        }
        return m_facetlist;
    }

    BaseTypeDependValue resolveDependency( XSQName memberName )
    throws XMLSchemaException {
        // listAndUnionCorrespond3
        XSCEnumeration e = new XSCEnumeration();
        // Enumeration members are parsed as durations and tagged with code 9, matching
        // getTypeCode.
        e.setValue(toTimeDuration(memberName.getQualifiedName()));
        e.setValueType(9);
        return e;
    }

    /**
     * Set WhiteSpace facet with annotation.
     * @param value value to be specified. If specified value is different from the value of
     *  base type. it is an error.
     * @param fixed true ... can not be overridden by derived type.
     * @param annotation annotation
     */
    void applyWhiteSpaceFacet(String value, boolean fixed, XSCAnnotation annotation )
    throws XMLSchemaException {
        setWhiteSpaceFacet( value, fixed );
        m_whiteSpaceAnnotation = annotation;
    }

    /**
     * Set WhiteSpace facet.
     * @param value value to be specified. If specified value is different from the value of
     *  base type. it is an error.
     * @param fixed true ... can not be overridden by derived type.
     */
    void setWhiteSpaceFacet(String value, boolean fixed )
    throws XMLSchemaException {
        // Only "collapse" is accepted, with surrounding spaces ignored. A null value skips this
        // check and only updates the fixed flag.
        if ((value != null) && (!value.trim().equals("collapse"))) {
            throw new XMLSchemaException( (short) 6175 );
        }
        // Once fixed, a later non-fixed setting is rejected; fixed again is allowed.
        if ((m_whiteSpaceFixed ) && ( !fixed )) {
            // If fixed
            throw new XMLSchemaException( (short) 5970 );
        }
        m_whiteSpaceFixed = fixed;
        // Forces getFacets to rebuild its list.
        m_facetset = true;
    }

    /**
     * @return derived primitive data type
     * Override
     */
    protected XSCSimpleTypeDefinition deriveByRestriction(){
        // The derived type is DurationTypeDefinition, whose primitive is the duration instance.
        // The min/max facet flags move to it and are cleared on this type.
        DurationTypeDefinition derivedType = new DurationTypeDefinition( this.namespaceNameList );
        derivedType.copyFrom(this );
        derivedType.m_basetype = this;
        derivedType.m_primitiveTypeDefinition = namespaceNameList.durationTypeInstance;
        derivedType.m_derivedByUser = true;

        derivedType.m_maxfacetInfo = true;
        derivedType.m_minfacetInfo = true;
        m_maxfacetInfo = false;
        m_minfacetInfo = false;

        return derivedType;
    }


    public int getBuiltInType(){
        if ( isBuiltIn()){
            return 7;
        }else{
            return getBaseTypeDefinition().getBuiltInType();
        }
    }

    /**
    * Get the type code which indicate this datatype.
    * ex. duration -> 9
    * @return type code
    */
    int getValueType(){
        return 9 ;
    }

    /**
     * Get BasePrimitiveType.
     * Returns the builtin-type constant value of the primitive type.
     *
     */
    public int getBasePrimitiveType(){
        // Fixed, so user-derived types report the same primitive as the built-in.
        return 7;
    }

    /**
    *---------------------------------------------------------------
    * Indicate ordered.
    * This is a method for communication with java data block.
    * Please don't use if you are not sure of the meaning of return value.
    * @return ordered code
    *---------------------------------------------------------------
    */
    int getOrdered(){
        return 2;
    }

    /**
     *---------------------------------------------------------------
     * Indicate whether fact bounded or not.
     * @return false ... unfact bounded
     * @return true ... fact bounded
     *---------------------------------------------------------------
     */
    boolean isBounded(){
        return false;
    }

    /**
    *---------------------------------------------------------------
    * Indicate whether cardinal number.
    * This is a method for communication with java data block.
    * Please don't use if you are not sure of the meaning of return value.
    * @return 1 ... countably Infinite
    *---------------------------------------------------------------
    */
    int getCardinality(){
        // Constant: no facet on this type makes it finite.
        return 1;
    }

    /**
    *---------------------------------------------------------------
    * Indicate numeric datatype
    * This is a method for communication with java data block.
    * Please don't use if you are not sure of the meaning of return value.
    * @return true ... numeric datatype
    * @return false ... not numeric datatype
    *---------------------------------------------------------------
    */
    boolean isNumeric(){
        return false;
    }

    /**
     * Convert from duration value to string for output.
     * @param value duration value
     * @return value
     */

    public String toCanonicalRepresentation( com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration value )
    throws XMLSchemaException {
    		// The canonical form is whatever string the XSDuration holds, as set by
    		// toTimeDuration.
    		return ( value).getValue();
    }

    /**
     * Get a duration value for the given String which represents this type.
     *
     * @param value value
     * @return value
     */
    public com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration toTimeDuration( String value )
    throws XMLSchemaException {
    		// Whitespace is processed with the class constant before XSDuration receives the
    		// string.
    		String s = applyWhiteSpaceFacet( value , m_whiteSpace );
    		com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration duration = new com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration();
    		duration.setValue(s);
        return duration;
    }

    public XSQName validateSimpleTypeXMLRepresentation( String lexicalValue, NamespacePrefixMap namespacePrefixMap ) throws XMLSchemaException {
        // Round trip: process whitespace, parse as a duration, then serialize the stored string.
        return XSQName.valueOf( toCanonicalRepresentation( toTimeDuration( lexicalValue ) ), namespacePrefixMap );
    }

    // Replacer (Clone Method)
    void copyFrom(
    		DurationSimpleTypeDefinition rep  ) {
        // Copies this class's whitespace state before the base state. m_whiteSpace is static and
        // needs no copy.
        m_whiteSpaceFixed = rep.m_whiteSpaceFixed;
        m_whiteSpaceAnnotation = rep.m_whiteSpaceAnnotation;
        super.copyFrom( rep );
    }


}
