package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

/** ENTITY type.
**/

 class EntitySimpleTypeDefinition extends NCNameTypeDefinition {


    // member varible
    private FacetCollection m_facetlist = null;

    /**
     * No owner schema, so m_root is null.
     */
    EntitySimpleTypeDefinition(NamespaceNameList namespaceNameList ) {
        this(null, namespaceNameList);
    }

    //constructor
    public EntitySimpleTypeDefinition(XSCSchema ownerSchema, NamespaceNameList namespaceNameList ) {
        super(namespaceNameList );
        setName("ENTITY");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        // Base is NCName, and the primitive is taken from NCName's own primitive.
        m_basetype = this.namespaceNameList.ncnameTypeInstance;
        m_primitiveTypeDefinition = this.namespaceNameList.ncnameTypeInstance.m_primitiveTypeDefinition;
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
        // Caches the superclass list and asks again whenever the inherited m_facetset flag is set.
        // This method leaves the flag as it is.
        if (( m_facetlist == null ) || ( m_facetset )) {
            m_facetlist = super.getFacets();
        }
        return m_facetlist;
    }


    /**
     * Get a canonical representation for the given String which represents this type.
     *
     * @param value value
     * @return canonical representation
     */
    public XSQName toCanonicalRepresentation( String value, NamespacePrefixMap namespacePrefixMap ) throws XMLSchemaException{
        return super.toCanonicalRepresentation( value, namespacePrefixMap );
    }

    //override
    public String toString( String string ) throws XMLSchemaException
    {
        return super.toString( string );
    }

    public XSQName validateSimpleTypeXMLRepresentation( String lexicalValue, NamespacePrefixMap namespacePrefixMap ) throws XMLSchemaException {
        if( m_pattern == null ){ // no pattern facet
            // Without a pattern the superclass builds the canonical QName. With a pattern,
            // toString validates and the whitespace-processed lexical value is returned.
            return toCanonicalRepresentation( applyWhiteSpaceFacet( lexicalValue, m_whiteSpace ), namespacePrefixMap );
        }else{
            toString( lexicalValue );
            return XSQName.valueOf( applyWhiteSpaceFacet( lexicalValue, m_whiteSpace ), namespacePrefixMap );
        }
    }

    /**
     * @return derived primitive data type
     * Override
     */
    protected XSCSimpleTypeDefinition deriveByRestriction(){
        // The derived type takes this one as its base and ENTITY as its primitive. Unlike the
        // numeric and duration types, no min/max flags are moved.
        EntitySimpleTypeDefinition derivedType = new EntitySimpleTypeDefinition( this.namespaceNameList );
        derivedType.copyFrom( this );
        derivedType.m_basetype = this;
        derivedType.m_primitiveTypeDefinition = namespaceNameList.entityTypeInstance;
        derivedType.m_derivedByUser = true;
        return derivedType;
    }

    /**
     * Get builtInType.
     * Returns the builtin-type constant value, or that of the base type
     * if this type is not built in.
     *
     */
    public int getBuiltInType(){
        // A user-derived type reports its base's constant, so lookups climb to the nearest
        // built-in type.
        if ( isBuiltIn()){
            return 31;
        }else{
            return getBaseTypeDefinition().getBuiltInType();
        }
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
        return 3;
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
    * @return 2 ... finite
    *---------------------------------------------------------------
    */
    int getCardinality(){
        // A value of -1 means the facet is unset. A length or maxLength facet makes the set
        // finite, so maxLength 10 gives 2; minLength alone does not.
        if (( m_length == -1 ) && ( m_maxLength == -1 )) {
            return 1;
        }else{
            return 2;// finite
        }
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


    // Replacer (Clone Method)
    void copyFrom(
             EntitySimpleTypeDefinition rep  ) {
        // Adds no state of its own, so copying is left entirely to the superclass.
        super.copyFrom( rep );
    }



}
