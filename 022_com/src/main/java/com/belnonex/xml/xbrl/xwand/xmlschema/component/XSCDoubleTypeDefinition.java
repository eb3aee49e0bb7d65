package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** 
 *  Corresponds to the double type Datatype Definition.
 */

class XSCDoubleTypeDefinition extends XSCAtomicSimpleTypeDefinition{

    //---------- Variables ---------//

    // Facet List
    protected FacetCollection m_facetlist = null;
    protected boolean m_facetset = false;
    protected boolean m_maxfacetInfo =false;
    protected boolean m_minfacetInfo =false;

    /**
     * The whiteSpace.
     */
    protected static final int m_whiteSpace = 4;
    protected boolean m_whiteSpaceFixed = false;
    protected XSCAnnotation m_whiteSpaceAnnotation = null;

    //---------- Constructor ---------//

    XSCDoubleTypeDefinition(NamespaceNameList nsNamelist){
        this(null, nsNamelist);
    }

    public XSCDoubleTypeDefinition(XSCSchema root, NamespaceNameList nsNamelist)
    {
        super(nsNamelist);
        setName("double");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        m_basetype = namespaceNameList.anySimpleTypeInstance;
        m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;
        this.m_root = root;
    }


    //---------- Methods ---------//

    // Methods overrided in super class.
    public FacetCollection getFacets()
    {
        // Built once on first use. Whitespace settings changed after that call are not copied into
        // the cached facet.
        if(m_facetlist == null)
        {
            m_facetlist = new FacetCollection();
            // facet: whiteSpace
            XSCFacet facet = new XSCWhiteSpace();
            ((XSCWhiteSpace)facet).setValue(m_whiteSpace);
            ((XSCWhiteSpace)facet).setFixed(m_whiteSpaceFixed);
            ((XSCWhiteSpace)facet).setAnnotation(m_whiteSpaceAnnotation);
            m_facetlist.addElement(facet);

        }
        return m_facetlist;
    }

    /**
     * Evaluate String
     *
     * @param    name                an XSQName
     *
     */
    BaseTypeDependValue evaluateString( XSQName name )
                   throws XMLSchemaException {

        XSCEnumeration e = new XSCEnumeration();
        e.setValue( new Double(toDouble(name.getQualifiedName())) );
        // 3 is the same code that getEnumerationType returns for this type.
        e.setValueType( 3 );

        return e;
    }


    // Methods of our original

    /**
     * Set WhiteSpace facet's required information.
     *
     * @param value         whiteSpace value
     * @param fixed         {true, false}
     * @param annot         <annotation>
     * @exception   XMLSchemaException   Non collapse value passed.
     */
    void setWhiteSpaceFacet(String value, boolean fixed,XSCAnnotation annot)
        throws XMLSchemaException
    {
        // The annotation is stored only if the checks succeed, so a rejected value leaves the old
        // annotation in place.
        setWhiteSpaceFacet(value,fixed);
        m_whiteSpaceAnnotation = annot;
    }

    /**
     * Set WhiteSpace facet's required information.
     *
     * @param value         whiteSpace value
     * @param fixed         {true, false}
     * @exception   XMLSchemaException   Non collapse value passed.
     */
    void setWhiteSpaceFacet(String value, boolean fixed)
        throws XMLSchemaException
    {
        // Only "collapse" is accepted, ignoring surrounding blanks. A null value skips this check
        // and changes only the fixed flag.
        if(value != null && !(value.trim()).equals("collapse")){
            throw new XMLSchemaException((short) 6175);
        }
        // A fixed whiteSpace facet cannot be made non-fixed again; passing true again is allowed.
        if(m_whiteSpaceFixed && !fixed){
            throw new XMLSchemaException((short) 5970);
        }

        m_whiteSpaceFixed = fixed;
        m_facetset = true;

    }

    // Methods original XSCSchemaTypes.

    /**
     * Get XSCSimpletypeData value(USHORT, ULONG, etc).
     */
    public int getBasePrimitiveType(){return 6;}

    /**
     * <p>See also the definition of canonical-lexical-representation
     * in [XML Schema Part 2].
     *
     * @param   value    a double value.
     * @exception   XMLSchemaException  thrown from this implementation.
     * @return      canonical representation.
     */
    public String toCanonicalRepresentation(double value)
        throws XMLSchemaException{

        DecimalFormatSymbols symbol = new DecimalFormatSymbols(Locale.US);
        // Replaces the default infinity symbol so that infinities print as "INF" and "-INF".
        symbol.setInfinity("INF");
        symbol.setNaN("NaN");
        // With one integer digit, values come out normalised in E notation, e.g. 1234.5 gives
        // "1.2345E3", 0.00125 gives "1.25E-3" and 0 gives "0.0E0". The locale is fixed to US so
        // the decimal separator is always '.'.
        DecimalFormat fmt = new DecimalFormat("0.0##############E0", symbol);
        fmt.setMaximumIntegerDigits(1);

        return fmt.format(value);

    }

    /**
     * <p>Transform current value which is represented by String to
     * double value. Whitespace fixed method required is applied.
     *
     * @param   value                       double string
     * @exception   XMLSchemaException      thrown from this implementation.
     * @return                              double
     */
    public double toDouble(String value)
        throws XMLSchemaException{

        double doubleValue;

        // Collapse is applied first, so " INF " matches the special spellings below.
        String val = applyWhiteSpaceFacet(value, m_whiteSpace);
        // Double.valueOf does not accept the schema spellings INF and -INF, so these are matched
        // first. The comparison is case-sensitive, so "inf" falls through and is rejected.
        if(val.equals("INF")){
            return Double.POSITIVE_INFINITY;
        }
        else if(val.equals("-INF")){
            return Double.NEGATIVE_INFINITY;
        }
        else if(val.equals("NaN")){
            return Double.NaN;
        }
        else{
            try{
                doubleValue = Double.valueOf(val).doubleValue();
            }

            catch(NumberFormatException e){
                String[] vals = {getName()};
                // Derived types may have no name; the error message then uses "anonymous".
                if(vals[0] == null) vals[0] = "anonymous";
                throw new XMLSchemaException((short) 6174,vals);
            }
        }
        return doubleValue;
    }


    /**
     * Validate whether the argument value identifies an element
     * of the value space of this datatype.
     *
     * If the argument string represents an valid element of this
     * datatype, the corresponding XSQName object is returned.
     * If not, XMLSchemaException raised.
     *
     * @exception   XMLSchemaException Invalid simple type value passed.
     * @param value     an input XML fragment.
     * @param cntxt     NamspacePrefixMap representing declarations in scope.
     * @return          the corresponding XSQName object.
     */
    public XSQName validateSimpleTypeXMLRepresentation(String value, NamespacePrefixMap cntxt)
        throws XMLSchemaException{

        double doubleValue;

        String val = applyWhiteSpaceFacet(value, m_whiteSpace);
        if(val.equals("INF")){
            return XSQName.valueOf(toCanonicalRepresentation(Double.POSITIVE_INFINITY),cntxt);
        }
        else if(val.equals("-INF")){
            return XSQName.valueOf(toCanonicalRepresentation(Double.NEGATIVE_INFINITY),cntxt);
        }
        else if(val.equals("NaN")){
            return XSQName.valueOf(toCanonicalRepresentation(Double.NaN),cntxt);
        }
        else{
            try{
                doubleValue = Double.valueOf(val).doubleValue();
            }

            catch(NumberFormatException e){
                String[] vals = {getName()};
                if(vals[0] == null) vals[0] = "anonymous";
                throw new XMLSchemaException((short) 6174,vals);
            }

            if(doubleValue == Double.POSITIVE_INFINITY ||
               doubleValue == Double.NEGATIVE_INFINITY){
                // A finite-looking literal that overflows the double range, such as "1E400",
                // parses to infinity here; the collapsed input is then returned as written rather
                // than as "INF".
                return XSQName.valueOf(val,cntxt);

            }
            else{
                return XSQName.valueOf(toCanonicalRepresentation(doubleValue),cntxt);
            }
        }
    }


    // Methods of internal use.
    /**
     * Derive by restriction.
     * Note: Derive one step.
     */
    protected XSCSimpleTypeDefinition deriveByRestriction(){
        // Set attributes.
        XSCDoubleDerivedTypeDefinition derivedType = new XSCDoubleDerivedTypeDefinition(namespaceNameList);
        // Copies this type's fields first, then overrides the base and primitive links. Calling
        // clone afterwards would overwrite them.
        derivedType.clone(this);
        derivedType.m_basetype = this;
        derivedType.m_primitiveTypeDefinition = namespaceNameList.doubleTypeInstance;
        derivedType.m_derivedByUser = true;
        derivedType.m_maxfacetInfo = true;
        derivedType.m_minfacetInfo = true;

        // Mode off setting facet flags.
        m_maxfacetInfo = false;
        m_minfacetInfo = false;

        return derivedType;
    }




    /**
     * Get Builtin type value(USHORT, ULONG, etc).
     */
    public int getBuiltInType(){
        if(isBuiltIn()){
            return 6;
        }else{
            // Derived types delegate up the base chain until they reach the built-in type, which
            // returns 6.
            return getBaseTypeDefinition().getBuiltInType();
        }
    }
    int getOrdered() {return 1;}
    boolean isBounded() {return true;}
    int getCardinality(){return 2;}
    boolean isNumeric(){return true;}
    int getEnumerationType(){return 3;}

    void clone(XSCDoubleTypeDefinition src){
        m_whiteSpaceFixed = src.m_whiteSpaceFixed;
        m_whiteSpaceAnnotation = src.m_whiteSpaceAnnotation;
        super.clone(src);
    }
}
