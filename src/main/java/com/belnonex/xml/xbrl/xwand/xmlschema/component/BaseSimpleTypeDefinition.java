package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.math.BigDecimal;
import java.util.Vector;

abstract class BaseSimpleTypeDefinition extends XSCSimpleTypeDefinition {
	private int     namespaceIndex = 0;                                              		// [namespace] index
    protected XSCSchema                  m_root                = null;             	// [root]            Schema information item for the schema document containing this schema component.
    protected XSCSimpleTypeDefinition    m_basetype            = null;             	// [base type definition]
    protected XSCAnnotation              m_annotation          = null;             	// [annotation]	optional
    protected FacetCollection            m_FundamentalFacets   = null; 				    // Lazy evaluation.
    protected boolean                    m_derivedByUser       = false;            	// True if this type is derived from the base type by user. (Otherwise XML schema itself.)
    protected int                        m_Final               = 0;

    /**
     * For internal use only.
     */
    public BaseSimpleTypeDefinition(NamespaceNameList allNSNs){
        this(null, allNSNs);
    }

    public BaseSimpleTypeDefinition(XSCSchema root, NamespaceNameList allNSNs){
        super(allNSNs);
        this.m_root = root;
    }

    /**
     * [target namespace]
     * @return the string corresponding the target namespace for this type definition.
     */
    public String getTargetNamespace(){
        return (String)namespaceNameList.get(namespaceIndex);
    }

    void setTargetNamespace(String unitable){
        namespaceIndex = namespaceNameList.intern(unitable);
    }

    /**
     * [primitive type definition]
     * Not available on this type; always throws.
     */
    public XSCSimpleTypeDefinition getPrimitiveTypeDefinition() throws XMLSchemaException{
        throw new XMLSchemaException((short)5892);
    }

    /**
     * [item type definition]
     * Not available on this type; always throws.
     */
    public XSCSimpleTypeDefinition getItemTypeDefinition() throws XMLSchemaException{
        throw new XMLSchemaException((short)5890);
    }

    /**
     * [member type definitions]
     * Not available on this type; always throws.
     */
    public XSCSimpleTypeDefinition[] getMemberTypeDefinitions() throws XMLSchemaException{
        throw new XMLSchemaException((short)5891);
    }

    /**
     * [item type definition]
     * Not available on this type; always throws.
     * @param itemTypeDef the  item type definition of this type
     * if this type is a list type.
     */
    void setItemTypeDefinition(XSCSimpleTypeDefinition itemTypeDef) throws XMLSchemaException{
        throw new XMLSchemaException((short)5888);
    }

    /**
     * [base type definition]
     * @return this type's base type.
     */
    public XSCSimpleTypeDefinition getBaseTypeDefinition(){
        return m_basetype;
    }

    /**
     * [base type definition]    For internal use only.
     * @param basetype the base type of this type.
     */
    void setBaseTypeDefinition(XSCSimpleTypeDefinition basetype){
        m_basetype = basetype;
    }

    /**
     * [Definition:]
     * a collection of fundamental facets defined in XML Schema.
     * @return FacetCollection.
     */
    public FacetCollection getFundamentalFacets(){

        if(m_FundamentalFacets == null){
            m_FundamentalFacets = new FacetCollection();
            XSCOrdered order = new XSCOrdered();
            order.setValue(getOrdered());
            m_FundamentalFacets.addElement(order);

            XSCBounded bounde = new XSCBounded();

            bounde.setValue(isBounded());
            m_FundamentalFacets.addElement(bounde);

            XSCCardinality card = new XSCCardinality();

            card.setValue(getCardinality());
            m_FundamentalFacets.addElement(card);


            XSCNumeric nume = new XSCNumeric();

            nume.setValue(isNumeric());
            m_FundamentalFacets.addElement(nume);
        }
        return m_FundamentalFacets;
    }

    /**
     * Get the Annotation for this type definition.
     * @return XSCAnnotation.
     */
    public XSCAnnotation getAnnotation(){
        return m_annotation;
    }

    void setAnnotation(XSCAnnotation annotation){
        m_annotation = annotation;
    }

    void setFinal(int new_final) {
        m_Final = new_final;
    }
    public int getFinal(){
        return m_Final;
    }

    /**
     * [built-in]
     * @return true if this simple type is built into XML Schema
     * and false if it was derived by the user.
     */
    public boolean isBuiltIn(){
        return m_derivedByUser ^ true;
    }

    /**
     * [builtin type]
     * @return the built-in type number of its ancestral type that has the smallest built-in type identification number.
     */
    public abstract int getBuiltInType();

    /**
     * [primitive type]
     * @return the primitive type number of its ancestral type that has the smallest primitive type identification number.
     */
    public abstract int getBasePrimitiveType();

    /**
     * [derivation method]
     */
    protected abstract XSCSimpleTypeDefinition deriveByRestriction();

    protected XSCListSimpleTypeDefinition deriveByListing(){
        XSCListSimpleTypeDefinition lookType = new XSCListSimpleTypeDefinition(namespaceNameList);

        lookType.m_itemTypeDefinition = this;
        lookType.m_basetype = namespaceNameList.anySimpleTypeInstance;
        lookType.m_derivedByUser = true;
        return lookType;
    }

    protected XSCUnionSimpleTypeDefinition deriveByUnioning(XSCSimpleTypeDefinition[] components){

        XSCUnionSimpleTypeDefinition unionType = new XSCUnionSimpleTypeDefinition(namespaceNameList);
        unionType.setMemberTypeDefinitions(components);
        unionType.m_basetype = namespaceNameList.anySimpleTypeInstance;
        unionType.m_derivedByUser = true;
        return unionType;
    }

    /**
     * @return true if the receiver represents a simple type definition and false otherwise.
     */
    public boolean isSimpleTypeDefinition(){
        return true;
    }

    /**
     * @return true if the receiver represents a complex type definition and false otherwise.
     */
    public boolean isComplexTypeDefinition(){
        return false;
    }

    /* ------------------- Simple Type Definition Properties ------------------Canonical lexical representation rule ---------------------------- */
    /**
     *  validate that the literalQName is in canonical form according to this datatype.
     * @param prefixmapping prefix/namespace mapping.
     */
    public XSQName toCanonicalRepresentation(String literalQName, NamespacePrefixMap prefixmapping)throws XMLSchemaException{throw new XMLSchemaException((short)5893);}

    /**
     * @param value the value to be represented
     * @return a canonical representation of a boolean value.
     */
    public String toCanonicalRepresentation(boolean value) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public String toCanonicalRepresentation(float value) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public String toCanonicalRepresentation(double value) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public String toCanonicalRepresentation(BigDecimal aBigDecimal) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public String toCanonicalRepresentation(long value) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public String toCanonicalRepresentation(int value) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public String toCanonicalRepresentation(XSDateTime value) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public String toCanonicalRepresentation(XSDuration value) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public String toCanonicalRepresentation(byte[] value) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}

    /**
     * validateSimpleTypeXMLRepresentation
     */
    public XSQName validateSimpleTypeXMLRepresentation(String stringValue, NamespacePrefixMap ns_map) throws XMLSchemaException{
        throw new XMLSchemaException((short)5893);
    }

    /**
     * validate that the strValue is in canonical form according to this datatype.
     * @param aString the string to be validated
     * @return the validated string.
     */
    public String toString(String aString) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public boolean toBoolean(String stringValue) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public float toFloat(String stringValue) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public double toDouble(String stringValue) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public BigDecimal toDecimal(String stringValue) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public long toLong(String stringValue) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public int toInt(String stringValue) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public XSDateTime toDateTime(String stringValue) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public XSDuration toTimeDuration(String stringValue) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public byte[] toBinary(String stringValue) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}

    // for list
    public XSQName[] toCanonicalRepresentation(String[] literalQName, NamespacePrefixMap mapper) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public String toCanonicalRepresentation(boolean[] value) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public String toCanonicalRepresentation(float[] value) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public String toCanonicalRepresentation(double[] value) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public String toCanonicalRepresentation(BigDecimal[] value) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public String toCanonicalRepresentation(long[] value) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public String toCanonicalRepresentation(int[] value) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public String toCanonicalRepresentation(XSDateTime[] value) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public String toCanonicalRepresentation(byte[][] value) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public String toCanonicalRepresentation(XSDuration[] value) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public String[] toStringList(String stringValue) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public boolean[] toBooleanList(String stringValue) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public float[] toFloatList(String stringValue) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public double[] toDoubleList(String stringValue) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public BigDecimal[] toDecimalList(String stringValue) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public long[] toLongList(String stringValue) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public int[] toIntList(String stringValue) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public XSDateTime[] toDateTimeList(String stringValue) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public XSDuration[] toTimeDurationList(String timeDuration) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}
    public byte[][] toBinaryList(String value) throws XMLSchemaException{throw new XMLSchemaException((short)5893);}

    // A list of all of the methods and types of facets which can be used by this simple type.
    // By default each facet is rejected as not applicable to this type.
    /**
     * length
     */
    void applyLengthFacet(String length, boolean fixed, XSCAnnotation facetAnnotation) throws XMLSchemaException{
        final String[] argument = {getName(), "length"};
        if(argument[0]==null) argument[0]="anonymous";
        throw new XMLSchemaException((short)6035, argument);
    }
    /**
     * minLength
     */
    void applyMinLengthFacet(String minLength, boolean fixed, XSCAnnotation facetAnnotation) throws XMLSchemaException{
        final String[] argument = {getName(), "minLength"};
        if(argument[0]==null) argument[0]="anonymous";
        throw new XMLSchemaException((short)6035, argument);
    }
    /**
     * maxLength
     */
    void applyMaxLengthFacet(String maxLength, boolean fixed, XSCAnnotation facetAnnotation) throws XMLSchemaException{
        final String[] argument = {getName(), "maxLength"};
        if(argument[0]==null) argument[0]="anonymous";
        throw new XMLSchemaException((short)6035, argument);
    }
    /**
     * pattern
     */
    void checkFundamentalFacets(Vector patterns, Vector annotations) throws XMLSchemaException{
        final String[] argument = {getName(), "pattern"};
        if(argument[0]==null) argument[0]="anonymous";
        throw new XMLSchemaException((short)6035, argument);
    }
    /**
     * enumeration
     */
    void checkRestrictedFacets(Vector values, Vector annotations) throws XMLSchemaException{
        final String[] argument = {getName(), "enumeration"};
        if(argument[0]==null) argument[0]="anonymous";
        throw new XMLSchemaException((short)6035, argument);
    }
    /**
     * whiteSpace
     */
    void applyWhiteSpaceFacet(String whiteSpace, boolean fixed, XSCAnnotation facetAnnotation) throws XMLSchemaException{
        final String[] argument = {getName(), "whiteSpace"};
        if(argument[0]==null) argument[0]="anonymous";
        throw new XMLSchemaException((short)6035, argument);
    }
    /**
     * maxInclusive
     */
    void applyMaxInclusiveFacet(String maxInclusive, boolean fixed, XSCAnnotation facetAnnotation) throws XMLSchemaException{
        final String[] argument = {getName(), "maxInclusive"};
        if(argument[0]==null) argument[0]="anonymous";
        throw new XMLSchemaException((short)6035, argument);
    }
    /**
     * maxExclusive
     */
    void applyMaxExclusiveFacet(String maxExclusive, boolean fixed, XSCAnnotation facetAnnotation) throws XMLSchemaException{
        final String[] argument = {getName(), "maxExclusive"};
        if(argument[0]==null) argument[0]="anonymous";
        throw new XMLSchemaException((short)6035, argument);
    }
    /**
     * minInclusive
     */
    void applyMinInclusiveFacet(String minInclusive, boolean fixed, XSCAnnotation facetAnnotation) throws XMLSchemaException{
        final String[] argument = {getName(), "minInclusive"};
        if(argument[0]==null) argument[0]="anonymous";
        throw new XMLSchemaException((short)6035, argument);
    }
    /**
     * minExclusive
     */
    void applyMinExclusiveFacet(String minExclusive, boolean fixed, XSCAnnotation facetAnnotation) throws XMLSchemaException{
        final String[] argument = {getName(), "minExclusive"};
        if(argument[0]==null) argument[0]="anonymous";
        throw new XMLSchemaException((short)6035, argument);
    }
    /**
     * totalDigits
     */
    void applyTotalDigitsFacet(String totalDigits, boolean fixed, XSCAnnotation facetAnnotation) throws XMLSchemaException{
        final String[] argument = {getName(), "totalDigits"};
        if(argument[0]==null) argument[0]="anonymous";
        throw new XMLSchemaException((short)6035, argument);
    }
    /**
     * fractionDigits
     */
    void applyFractionDigitsFacet(String fractionDigits, boolean fixed, XSCAnnotation facetAnnotation) throws XMLSchemaException{
        final String[] argument = {getName(), "fractionDigits"};
        if(argument[0]==null) argument[0]="anonymous";
        throw new XMLSchemaException((short)6035, argument);
    }


    // Methods for the fundamental facets
    abstract int getOrdered();
    abstract boolean isBounded();
    abstract int getCardinality();
    abstract boolean isNumeric();

    protected static String applyWhiteSpaceFacet(String literal, int whiteSpaceFacet) {
        if(whiteSpaceFacet == 2) return literal;//preserve

        /* replace & collapse */
        final int liteLength = literal.length();
        if(liteLength == 0) return literal;
        char[] listLiteralChars = new char[liteLength];

        /* replace */
        int arrayLength = 0;
        if(whiteSpaceFacet == 3
           || whiteSpaceFacet == 4){/* collapse */
            for(arrayLength = 0; arrayLength<liteLength; arrayLength++){
                switch(literal.charAt(arrayLength)){
                case '\u0009'://The tab character, #x9
                case '\n'://The line feed (new line) character, #xA
                case '\r'://The carriage return character, #xD
                    listLiteralChars[arrayLength] = '\u0020';//#x20
                    break;
                default :
                    listLiteralChars[arrayLength] = literal.charAt(arrayLength);
                }
            }
        }
        String returnString = new String(listLiteralChars, 0, arrayLength);
        if(whiteSpaceFacet == 3) return returnString;

        /* collapse */
        if(whiteSpaceFacet == 4){
            returnString = returnString.trim();
            final int returnStrLength = returnString.length();
            int collapseCounter = 0;
            for(int counter = 0; counter < returnStrLength; counter++){
                if(returnString.charAt(counter) == '\u0020'){
                    listLiteralChars[collapseCounter++] = '\u0020';
                    for(counter++; counter < returnStrLength; counter++){
                        if(returnString.charAt(counter) != '\u0020'){
                            listLiteralChars[collapseCounter++] = returnString.charAt(counter);
                            break;
                        }
                    }
                }
                else{
                    listLiteralChars[collapseCounter++] = returnString.charAt(counter);
                }
            }
            return new String(listLiteralChars, 0, collapseCounter);
        }
        // unknown facet value: leave the literal untouched
        return literal;
    }

    /**
     * The variety of this simple type, one of list, union or atomic.
     * Each concrete kind (atomic, list, union, ur-type) gives its own.
     */
    public abstract int getVariety();

    /**
     * pattern given one at a time: applied as a pattern list of one.
     */
    void applyPatternFacet(String pattern, boolean fixed, XSCAnnotation facetAnnotation) throws XMLSchemaException{
        Vector patterns = new Vector();
        patterns.addElement(pattern);
        Vector annotations = new Vector();
        annotations.addElement(facetAnnotation);
        checkFundamentalFacets(patterns, annotations);
    }

    /**
     * enumeration given one at a time: applied as an enumeration list of one.
     */
    void applyEnumerationFacet(String value, boolean fixed, XSCAnnotation facetAnnotation) throws XMLSchemaException{
        Vector values = new Vector();
        values.addElement(value);
        Vector annotations = new Vector();
        annotations.addElement(facetAnnotation);
        checkRestrictedFacets(values, annotations);
    }

    /**
     * The value of an enumeration or value constraint, read as this type.
     * Not available on this type; always throws.
     */
    BaseTypeDependValue resolveDependency(XSQName qname) throws XMLSchemaException{
        throw new XMLSchemaException((short)5893);
    }

    /**
     * The kind of value this type holds (BaseTypeDependValue constants);
     * ANYSIMPLETYPE unless the type gives its own.
     */
    int getValueType(){
        return BaseTypeDependValue.ANYSIMPLETYPE;
    }

    /**
     * Generally, this method will be used by derived concrete classes.
     * @param r the XSCSimpleTypeDefinition that will be copied from.
     */
    void copyFrom(BaseSimpleTypeDefinition r){
        copyName(r);
        namespaceIndex = r.namespaceIndex;
        m_root = r.m_root;
        m_basetype = r.m_basetype;
        m_annotation = r.m_annotation;
        m_FundamentalFacets = r.m_FundamentalFacets==null? null: (FacetCollection)r.m_FundamentalFacets.clone();
        m_derivedByUser = r.m_derivedByUser;
        m_Final = r.m_Final;
    }
}
