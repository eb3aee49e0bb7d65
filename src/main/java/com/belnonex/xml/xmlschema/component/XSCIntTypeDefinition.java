/*
 * Defines the built-in int type of the schema component model as a restriction of the long type,
 * turning lexical text into a Java int and back into canonical text. toInt normalizes whitespace
 * and passes the text to toIntNoValid, which parses it; validateSimpleTypeXMLRepresentation chains
 * toInt into toCanonicalRepresentation. getFacets lazily builds and caches a facet list from the
 * int bounds and the whitespace state that setWhiteSpaceFacet records. deriveByRestriction creates
 * the user-derived subtype and moves the max/min facet flags to it.
 */
package com.belnonex.xml.xmlschema.component;

import java.text.DecimalFormat;

class XSCIntTypeDefinition extends XSCAtomicSimpleTypeDefinition {

    /**
     * Shared instance built when the class is initialized; its constructor reads the long type's
     * shared instance, so that class is initialized first. Types made by deriveByRestriction use
     * this instance as their primitive definition.
     */
    protected static final  XSCSimpleTypeDefinition m_baseTypeInstance = new XSCIntTypeDefinition();
 
    /**
     * Used both for the whitespace facet reported by getFacets and for normalizing input in toInt;
     * being static, it is the same for every instance.
     */
    protected static final int      m_whiteSpace          = 4; 
    
    /**
     * Once true it stays true: setWhiteSpaceFacet throws if asked to clear it.
     */
    protected boolean           m_whiteSpaceFixed     = false;
    protected XSCAnnotation     m_whiteSpaceAnnotation = null;
    protected FacetCollection   m_facetlist           = null;
    /**
     * Set true by setWhiteSpaceFacet and reset to false when getFacets first builds its list.
     */
    protected boolean           m_facetset            = false;
    /**
     * Set true on the type returned by deriveByRestriction and cleared on the type it came from;
     * the min flag below follows the same rule.
     */
    protected boolean           m_maxfacetInfo        = false;
    protected boolean           m_minfacetInfo        = false;
    

    /**
     * Used for the shared instance; the base type is long and the primitive definition is copied
     * from long's, so both links lead into the long chain.
     */
    XSCIntTypeDefinition() {
        setName("int");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        m_basetype = XSCLongTypeDefinition.m_baseTypeInstance;
        m_primitiveTypeDefinition  = ((XSCAtomicSimpleTypeDefinition)
                                      XSCLongTypeDefinition.m_baseTypeInstance).m_primitiveTypeDefinition;  
    }

    public XSCIntTypeDefinition( XSCSchema root ) {
        this();
        m_root = root;
    }



    public FacetCollection getFacets() {

        // Built on the first call only; later calls return the same collection, so the whitespace
        // fixed flag and annotation are read as they stood at that first call.
        if(m_facetlist == null){
            m_facetlist = new FacetCollection();

            // maxInclusiveFacet
            XSCIntMaxInclusive maxInc = new XSCIntMaxInclusive();
            // The inclusive bounds span exactly the Java int range, -2147483648 to 2147483647.
            maxInc.setValue(java.lang.Integer.MAX_VALUE);
            maxInc.setFixed(false);
            m_facetlist.addElement(maxInc);
            
            // minInclusiveFacet
            XSCIntMinInclusive minInc = new XSCIntMinInclusive();
            minInc.setValue(java.lang.Integer.MIN_VALUE);
            minInc.setFixed(false);
            m_facetlist.addElement(minInc);

            // fractionDigitsFacet
            XSCFractionDigits faction = new XSCFractionDigits();
            faction.setValue(0);
            faction.setFixed(false);
            m_facetlist.addElement(faction);

            // whiteSpaceFacet
            XSCWhiteSpace whsp = new XSCWhiteSpace();
            whsp.setValue(m_whiteSpace);
            whsp.setFixed(m_whiteSpaceFixed);
            whsp.setAnnotation(m_whiteSpaceAnnotation);
            m_facetlist.addElement(whsp);
 
            m_facetset = false;
        }

        return m_facetlist;

    }


    // Restlet Facets
    // ->WhiteSpace
    void setWhiteSpaceFacet( String whiteSpace,
                             boolean  whiteSpaceFixed,
                             XSCAnnotation annotation )
        throws XMLSchemaException 
    {
        // The annotation is stored only after the value and fixed checks pass, since a failure
        // throws first.
        setWhiteSpaceFacet(whiteSpace, whiteSpaceFixed);
        m_whiteSpaceAnnotation = annotation;
    }


    /**
     * Accepts a missing value (null) or "collapse" after trimming, so " collapse " passes, while
     * any other value, such as "preserve", throws.
     */
    void setWhiteSpaceFacet( String whiteSpace,
                             boolean  whiteSpaceFixed )
        throws XMLSchemaException 
    {
        // value
        if( whiteSpace == null ){
            //this restlet facet not found.
        }else if( whiteSpace.trim().equals("collapse") ){
            //ok
        }else{
            throw new XMLSchemaException( (short) 6175 );
        }

        // fixed
        if( m_whiteSpaceFixed && !whiteSpaceFixed ){
            throw new XMLSchemaException( (short) 5970 );
        }else{
            m_whiteSpaceFixed = whiteSpaceFixed;
        }

        m_facetset = true;
    } 


    public int getBasePrimitiveType(){
        return 4;
    }
    

    public String toCanonicalRepresentation(int iValue)
        throws XMLSchemaException
    {
        // The pattern prints no grouping separators and a leading minus for negatives, so -1234
        // gives "-1234" and 0 gives "0".
        DecimalFormat format = new DecimalFormat("#0;-#0");
        format.setDecimalSeparatorAlwaysShown(false); 
        format.setMinimumIntegerDigits(1); 
        format.setMaximumFractionDigits(0);
        format.setParseIntegerOnly(true); 
 
        return format.format(iValue);
    }


    public int toInt(String strLexical)
        throws XMLSchemaException
    {
        String value = applyWhiteSpaceFacet(strLexical, m_whiteSpace);

        return toIntNoValid(value);
    }


    protected int toIntNoValid(String strLexical)
        throws XMLSchemaException
    {
        // The leading plus is stripped before parseInt, so "+42" parses as 42; a lone "+" is kept
        // and fails to parse.
        String strLxicalCopy = strLexical;
                
        //for Integer.parseInt Method
        if( (strLxicalCopy.length() > 1 ) &&
            ( strLxicalCopy.charAt(0) == '+' ) ){  
            strLxicalCopy = strLxicalCopy.substring(1);
        }
        
        int iValue = 0;

        try{
            iValue = Integer.parseInt(strLxicalCopy);
        }catch(NumberFormatException ne){
            String[] strParam0 = new String[1];

            strParam0[0] = this.getName();
            if( strParam0[0] == null ){
                strParam0[0] = "anonymous";
            }

            throw new XMLSchemaException( (short) 6174,
                                          strParam0 );    
        }
        return iValue;
    }


    public String validateSimpleTypeXMLRepresentation(String strLexical)
        throws XMLSchemaException
    {
        // Parsing then reformatting yields canonical text: "+007" parses to 7 and is returned as
        // "7".
        int iValue = toInt(strLexical);//check value(s);
        
        return toCanonicalRepresentation(iValue);
    }



    protected XSCSimpleTypeDefinition deriveByRestriction() {
        XSCIntDerivedTypeDefinition newDef = new XSCIntDerivedTypeDefinition();
        // Copies this type's state before the base and primitive links are overwritten below.
        newDef.clone(this);
        
        newDef.m_basetype                  = this;
        newDef.m_primitiveTypeDefinition   = m_baseTypeInstance;
        newDef.m_derivedByUser             = true;

        newDef.m_maxfacetInfo              = true;
        newDef.m_minfacetInfo              = true;

        this.m_maxfacetInfo                = false;
        this.m_minfacetInfo                = false;

        return newDef;
    }


    public int getBuiltInType() {
        // A type that is not built in reports its base type's code, which may in turn delegate
        // further up the chain.
        if(isBuiltIn()){
            return 37;
        }else{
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

    int getEnumerationType() {
        return 5;
    }


    /**
     * Copies this class's whitespace state, then lets the superclass copy the rest.
     */
    void clone (XSCIntTypeDefinition src){

        m_whiteSpaceFixed     = src.m_whiteSpaceFixed;
        m_whiteSpaceAnnotation = src.m_whiteSpaceAnnotation;

        super.clone(src);        
    }

}
