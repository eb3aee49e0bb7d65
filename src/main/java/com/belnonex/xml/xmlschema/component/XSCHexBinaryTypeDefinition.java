/*
 * Implements the XML Schema hexBinary type, holding its length, minLength, maxLength, pattern,
 * enumeration and whiteSpace facets as fields. The facet setters check each new value against
 * facets already set, and then raise m_facetset so that getFacets rebuilds its cached
 * FacetCollection. A lexical value has its whitespace collapsed and is checked against the
 * patterns of this type and of every hexBinary base above it. It is then decoded two hex digits
 * per byte by toBinaryNoValid, and the bytes are checked against the length facets and then the
 * enumeration. deriveByRestriction makes a child type that starts with a copy of this type's facet
 * state and has this type as its base.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.util.XSRegex;

import java.util.Vector;

/**
 * Implementation for hexBinary type of XML Schema.
 * This class is an implementation for XSCAtomicSimpleTypeDefinition.
 *
 */

class XSCHexBinaryTypeDefinition extends XSCAtomicSimpleTypeDefinition {

    // base type for hexBinary
    protected static final XSCSimpleTypeDefinition m_baseTypeInstance =
                          new XSCHexBinaryTypeDefinition();

    //
    // Facet elements.
    //
    // length
    protected int m_length = -1;
    /**
     * The int facets just above use -1 to mean unset; the Fixed flag, once true, only lets a
     * setter repeat the same value with fixed=true.
     */
    protected boolean m_lengthFixed = false;
    protected XSCAnnotation m_lengthAnnotation = null;
    // minLength
    protected int m_minLength = -1;
    protected boolean m_minLengthFixed = false;
    protected XSCAnnotation m_minLengthAnnotation = null;
    // maxLength
    protected int m_maxLength = -1;
    protected boolean m_maxLengthFixed = false;
    protected XSCAnnotation m_maxLengthAnnotation = null;
    // pattern
    protected Vector m_pattern = null;
    /**
     * Paired with m_pattern by index, because getFacets reads annotation i for pattern i.
     */
    protected Vector m_patternAnnotation = null;
    /**
     * Java regex forms of m_pattern in the same order, filled only when regex support is on, and
     * used by checkValidationString in place of the XSD patterns.
     */
    protected Vector m_repPattern = null;
    // enumeration
    protected byte[][] m_enumeration = null;
    /**
     * Paired by index with m_enumeration when getFacets builds enumeration facets.
     */
    protected Vector m_enumerationAnnotation = null;
    // whiteSpace (always collapse)
    protected static final int m_whiteSpace = 4;
    /**
     * The whiteSpace value is a static constant, so setWhiteSpaceFacet only ever changes this flag
     * and the annotation.
     */
    protected boolean m_whiteSpaceFixed = false;
    protected XSCAnnotation m_whiteSpaceAnnotation = null;

    /**
     * Cached result of getFacets, rebuilt when it is null or m_facetset is raised.
     */
    private FacetCollection m_facetlist = null;

    /**
     *  FacetSet has been changed by user.
     */
    protected boolean m_facetset = false;

    /**
     * Value space includes "lenght" facet or not.
     */
    protected boolean m_lengthInfo = false;

    /**
     * Constructor.
     */
    XSCHexBinaryTypeDefinition() {
        setName("hexBinary");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        // The built-in type sits directly on anySimpleType; deriveByRestriction overwrites both
        // links for user-derived types.
        m_basetype = XSCAnySimpleType.m_baseTypeInstance;
        m_primitiveTypeDefinition = XSCAnySimpleType.m_baseTypeInstance;
    }

    /**
     * Constructor. (for user)
     */
    public XSCHexBinaryTypeDefinition(XSCSchema root) {
        // Runs the package-private constructor first so the name, namespace and base links are set
        // before the schema root is attached.
        this();
        m_root = root;
    }


    /**
     * FacetCollection set getter.
     */
    public FacetCollection getFacets(){

        // Repeated calls with no setter in between return the same collection object.
        if(m_facetlist == null || m_facetset){
            m_facetlist = new FacetCollection();
            // length
            if (m_length != -1) {
                XSCLength obj = new XSCLength();
                obj.setValue(m_length);
                obj.setFixed(m_lengthFixed);
                obj.setAnnotation(m_lengthAnnotation);
                m_facetlist.addElement(obj);
            }
            // minLength
            if (m_minLength != -1) {
                XSCMinLength obj = new XSCMinLength();
                obj.setValue(m_minLength);
                obj.setFixed(m_minLengthFixed);
                obj.setAnnotation(m_minLengthAnnotation);
                m_facetlist.addElement(obj);
            }
            // maxLength
            if (m_maxLength != -1) {
                XSCMaxLength obj = new XSCMaxLength();
                obj.setValue(m_maxLength);
                obj.setFixed(m_maxLengthFixed);
                obj.setAnnotation(m_maxLengthAnnotation);
                m_facetlist.addElement(obj);
            }
            // pattern
            if (m_pattern != null) {
                int num = m_pattern.size();
                for (int i = 0; i < num; i++) {
                    XSCPattern obj = new XSCPattern();
                    obj.setValue((String)m_pattern.get(i));
                    // Pattern i and annotation i must describe the same facet, so both vectors
                    // need matching order.
                    obj.setAnnotation((XSCAnnotation)m_patternAnnotation.get(i));
                    m_facetlist.addElement(obj);
                }
            }
            // enumeration
            if (m_enumeration != null) {
                int num = m_enumeration.length;
                for (int i = 0; i < num; i++) {
                    XSCEnumeration obj = new XSCEnumeration();
                    obj.setValue(m_enumeration[i]);
                    // Value type 10 is the same code that getEnumerationType reports for this
                    // type.
                    obj.setValueType(10);
                    obj.setAnnotation((XSCAnnotation)m_enumerationAnnotation.get(i));
                    m_facetlist.addElement(obj);
                }
            }
            // whiteSpace
            XSCWhiteSpace obj = new XSCWhiteSpace();
            obj.setValue(m_whiteSpace);
            obj.setFixed(m_whiteSpaceFixed);
            obj.setAnnotation(m_whiteSpaceAnnotation);
            m_facetlist.addElement(obj);

            // Lowering the flag lets later calls reuse the cache until another setter changes a
            // facet.
            m_facetset = false;
        }

        return m_facetlist;
    }

    /**
     * Length facet setter.
     */
    void setLengthFacet(String value, boolean fixedValue, XSCAnnotation annotation)
        throws XMLSchemaException {
        // set Length Facet
        setLengthFacet(value, fixedValue);
        // Set the XSCAnnotation
        m_lengthAnnotation = annotation;
    }

    /**
     * Length facet setter.
     * This method is called from "setLengthFacet(String, boolean, XSCAnnotation)".
     */
    void setLengthFacet(String value, boolean fixedValue)
        throws XMLSchemaException {

        int newLength = 0;

        try {
            // Any parse failure of the nonNegativeInteger lexical form is rethrown as 6172 naming
            // the facet, so callers see one error code.
            newLength = XSCNonNegativeIntegerTypeDefinition.m_baseTypeInstance.toInt(value);
        } catch (XMLSchemaException e) {
            // nonNegativeInteger InvalidDatatypeValue
            String[] arg = {"length", "nonNegativeInteger"};
            throw new XMLSchemaException((short) 6172, arg);
        }

        // A fixed length can only be restated: with length 4 fixed, passing "4" continues, but "5"
        // throws 6034.
        if (m_lengthFixed) {
            if (newLength != m_length) {
                // fixed
                String[] arg = {"length"};
                throw new XMLSchemaException((short) 6034, arg);
            }
        }
        // length may not be combined with minLength or maxLength in either order; the other two
        // setters reject the opposite order.
        if (m_minLength != -1 || m_maxLength != -1) {
            throw new XMLSchemaException((short) 6058);
        }

        // Even unfixed, a length already set cannot change: length 4 then "4" passes, then "5"
        // throws 6059.
        if (m_length != -1 && newLength != m_length) {
            throw new XMLSchemaException((short) 6059);
        }

        m_length = newLength;
        if (!fixedValue) {
            // Once the facet is fixed, a later call that passes fixed=false throws 5970.
            if (m_lengthFixed) {
                throw new XMLSchemaException((short) 5970);
            }
        }
        m_lengthFixed = fixedValue;
        m_facetset = true;
    }

    /**
     * MinLength facet setter.
     */
    void setMinLengthFacet(String value, boolean fixedValue, XSCAnnotation annotation)
        throws XMLSchemaException {
        // set MinLength Facet
        setMinLengthFacet(value, fixedValue);
        // Set the XSCAnnotation
        m_minLengthAnnotation = annotation;
    }

    /**
     * MinLength facet setter.
     * This method is called from "setMinLengthFacet(String, boolean, XSCAnnotation)".
     */
    void setMinLengthFacet(String value, boolean fixedValue)
        throws XMLSchemaException {

        int newMinLength = 0;

        try {
            newMinLength = XSCNonNegativeIntegerTypeDefinition.m_baseTypeInstance.toInt(value);
        } catch (XMLSchemaException e) {
            // nonNegativeInteger InvalidDatatypeValue
            String[] arg = {"minLength", "nonNegativeInteger"};
            throw new XMLSchemaException((short) 6172, arg);
        }

        if (m_minLengthFixed) {
            if (newMinLength != m_minLength) {
                // fixed
                String[] arg = {"minLength"};
                throw new XMLSchemaException((short) 6034, arg);
            }
        }
        // minLength may only rise and may not exceed maxLength: with min 2 and max 6, "3" passes,
        // "1" throws 6082 and "7" throws 6081.
        if (m_length != -1) {
            throw new XMLSchemaException((short) 6058);
        } else if(m_maxLength != -1 && newMinLength > m_maxLength){
            throw new XMLSchemaException((short) 6081);
        } else if(m_minLength != -1 && newMinLength < m_minLength){
            throw new XMLSchemaException((short) 6082);
        }

        m_minLength = newMinLength;
        if (!fixedValue) {
            if (m_minLengthFixed) {
                throw new XMLSchemaException((short) 5970);
            }
        }
        m_minLengthFixed = fixedValue;
        m_facetset = true;
    }

    /**
     * MaxLength facet setter.
     */
    void setMaxLengthFacet(String value, boolean fixedValue, XSCAnnotation annotation)
        throws XMLSchemaException {
        // set MaxLength Facet
        setMaxLengthFacet(value, fixedValue);
        // Set the XSCAnnotation
        m_maxLengthAnnotation = annotation;
    }

    /**
     * MaxLength facet setter.
     * This method is called from "setMaxLengthFacet(String, boolean, XSCAnnotation)".
     */
    void setMaxLengthFacet(String value, boolean fixedValue)
        throws XMLSchemaException {

        int newMaxLength = 0;

        try {
            newMaxLength = XSCNonNegativeIntegerTypeDefinition.m_baseTypeInstance.toInt(value);
        } catch (XMLSchemaException e) {
            // nonNegativeInteger InvalidDatatypeValue
            String[] arg = {"maxLength", "nonNegativeInteger"};
            throw new XMLSchemaException((short) 6172, arg);
        }
        if (m_maxLengthFixed) {
            if (newMaxLength != m_maxLength) {
                // fixed
                String[] arg = {"maxLength"};
                throw new XMLSchemaException((short) 6034, arg);
            }
        }
        // maxLength may only fall and may not drop below minLength: with max 10 and min 5, "8"
        // passes, "12" throws 6061 and "3" throws 6081.
        if (m_length != -1) {
            throw new XMLSchemaException((short) 6058);
        } else if(m_minLength != -1 && m_minLength > newMaxLength){
            throw new XMLSchemaException((short) 6081);
        } else if(m_maxLength != -1 && newMaxLength > m_maxLength){
            throw new XMLSchemaException((short) 6061);
        }

        m_maxLength = newMaxLength;
        if (!fixedValue) {
            if (m_maxLengthFixed) {
                throw new XMLSchemaException((short) 5970);
            }
        }
        m_maxLengthFixed = fixedValue;
        m_facetset = true;
    }

    /**
     * Pattern facet setter.
     */
    void setPatternFacet(Vector value, Vector annotation)
        throws XMLSchemaException {
        // set Pattern Facet
        setPatternFacet(value);
        // Set the XSCAnnotation
        m_patternAnnotation = annotation;
    }

    /**
     * Pattern facet setter.
     * This method is called from "setPatternFacet(Vector, Vector)".
     */
    void setPatternFacet(Vector value)
        throws XMLSchemaException {

        m_pattern = value;
        m_facetset = true;
        // Patterns are translated only when regex support is enabled, which matches
        // checkValidationString returning early when it is off.
        if (XSCSimpleTypeDefinition.m_regexSupport) {
            int num = value.size();
            if (num != 0) {
                    m_repPattern = new Vector();
            }
            for (int i = 0; i < num; i++) {
                String repPattern;
                // Each XSD pattern goes through XSRegex.toJavaRegex and is appended in input
                // order, keeping index alignment with m_pattern.
                repPattern = XSRegex.toJavaRegex((String)value.get(i));
                m_repPattern.add(repPattern);
            }
        }
    }

    /**
     * Enumeration facet setter.
     */
    void setEnumerationFacet(Vector value, Vector annotation)
        throws XMLSchemaException {
        // set Enumeration Facet
        setEnumerationFacet(value);
        // Set the XSCAnnotation
        m_enumerationAnnotation = annotation;
    }

    /**
     * Enumeration facet setter.
     * This method is called from "setEnumerationFacet(Vector, Vector)".
     */
    void setEnumerationFacet(Vector value)
        throws XMLSchemaException {

        byte[][] enumeration = null;
        // A null or empty vector returns before any change, leaving the previous enumeration and
        // m_facetset as they were.
        if (value == null) {
            return;
        }
        int num = value.size();
        if (num == 0) {
            return;
        }

        enumeration = new byte[num][];
        for (int i = 0; i < num; i++) {
            // Each literal goes through the full toBinary path while m_enumeration still holds the
            // old values. So a new literal must pass this type's patterns and length facets and
            // already belong to any existing enumeration.
            enumeration[i] = toBinary((String)value.elementAt(i));
        }
        // The array is stored only after every literal has converted, so one bad literal leaves
        // the old enumeration in place.
        m_enumeration = enumeration;
        m_facetset = true;
    }

    /**
     * Return enumeration valueType
     */
    int getEnumerationType() {
        return 10;
    }

    /**
     * WhiteSpace facet setter.
     */
    void setWhiteSpaceFacet(String value, boolean fixedValue, XSCAnnotation annotation)
        throws XMLSchemaException {
        // set WhiteSpace Facet
        setWhiteSpaceFacet(value, fixedValue);
        // Set the XSCAnnotation
        m_whiteSpaceAnnotation = annotation;
    }

    /**
     * WhiteSpace facet setter.
     * This method is called from "setWhiteSpaceFacet(String, boolean, XSCAnnotation)".
     */
    void setWhiteSpaceFacet(String value, boolean fixedValue)
        throws XMLSchemaException {

        // A null value skips the check; otherwise only "collapse" is accepted after trimming, so "
        // collapse " passes and "preserve" throws 6175.
        if (value != null) {
            if (!value.trim().equals("collapse")) {
                // only "collapse" is allowed
                throw new XMLSchemaException((short) 6175);
            }
        }
        // Going from fixed to not fixed throws 5970; going from not fixed to fixed is allowed.
        if (m_whiteSpaceFixed) {
            if (!fixedValue) {
                // fixed-false
                throw new XMLSchemaException((short) 5970);
            }
        }
        m_whiteSpaceFixed = fixedValue;
        m_facetset = true;
    }

    /**
     * {primitive type definition} getter.
     * @return {primitive type definition} value.
     */
    public int getBasePrimitiveType(){
        // Same code that getBuiltInType returns for the built-in hexBinary type.
        return 16;
    }

    /**
     * Canonical representation.
     * @param value value for target string.
     * @return canonical representation.
     */
    public String toCanonicalRepresentation(byte[] value) throws XMLSchemaException{
        // The bytes must satisfy the length facets and the enumeration before they are formatted;
        // each failure throws 6187.
        checkValidationValue(value);
        if (!isInEnumeration(value)){
            // value must be one of the enumeration values
            String arg[] = {getName(), "enumeration"};
            if(arg[0] == null){
                arg[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, arg);
        }
        // Uppercase digits make the canonical form uppercase whatever case the input used.
        String[] stringHex =
        {"0","1","2","3","4","5","6","7","8","9","A","B","C","D","E","F"};
        StringBuffer hexBinary = new StringBuffer();
        for (byte octet : value) {
            // The byte widens to a sign-extended int. Shifting left 24 places its 8 bits at the
            // top, and the unsigned shift right 28 leaves the high nibble 0..15. The second line
            // does the same for the low nibble, so byte 0xAF gives "A" then "F". An empty array
            // gives "".
            hexBinary.append(stringHex[(octet << 24) >>> (28 )]);
            hexBinary.append(stringHex[(octet << 28) >>> (28 )]);
        }

        return hexBinary.toString();
    }

    /**
     * Turn to binary.
     * @param value value for target string.
     * @return  byte[].
     */
    public byte[] toBinary(String value) throws XMLSchemaException{

        // Whitespace is collapsed with the same constant as m_whiteSpace before anything else, so
        // leading and trailing spaces never reach the decoder.
        String str = applyWhiteSpaceFacet(value, 4);
        if(XSCSimpleTypeDefinition.m_regexSupport){
        // Patterns are matched against the collapsed lexical string, not against the decoded
        // bytes.
        checkValidationString(str);
        }
        byte[] binary = toBinaryNoValid(str);
        // Length facets count decoded bytes, not hex characters: "0AFF" has length 2.
        checkValidationValue(binary);
        if (!isInEnumeration(binary)){
            // value must be one of the enumeration values
            String arg[] = {getName(), "enumeration"};
            if(arg[0] == null){
                arg[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, arg);
        }
        return binary;
    }

    /**
     * Validate simple type XML representation.
     * @param value value for target string.
     * @return canonical representation.
     */
    public String validateSimpleTypeXMLRepresentation(String value) throws XMLSchemaException{
        // With no patterns at this level the result is the canonical uppercase form, so "  0aff "
        // returns "0AFF".
        if(m_pattern == null){
            return toCanonicalRepresentation(toBinaryNoValid(applyWhiteSpaceFacet(value, 4)));
        }else{
            // With patterns, full validation runs and the collapsed lexical form is returned
            // unchanged in case, so "0aff" stays "0aff".
            toBinary(value);
            return applyWhiteSpaceFacet(value, 4);
        }
    }

    /**
     * Derived by restriction.
     * @return XSCSimpleTypeDefinition.
     */
    protected XSCSimpleTypeDefinition deriveByRestriction(){
        XSCHexBinaryTypeDefinition type = new XSCHexBinaryTypeDefinition();
        // clone copies facet fields by reference, so the child starts with the same facet vectors
        // and enumeration array as this type.
        type.clone(this);
        type.m_basetype = this;
        // Every user-derived type points its primitive definition at the shared built-in hexBinary
        // instance.
        type.m_primitiveTypeDefinition = m_baseTypeInstance;
        type.m_derivedByUser = true;
        type.m_lengthInfo = true;
        // The flag moves from this type to the newly derived child.
        m_lengthInfo = false;
        return type;
    }

    /**
     * Built in particle type getter.
     * @return Value of "built in particle".
     */
    public int getBuiltInType() {
        // A type that is not built in walks up its base chain until a built-in ancestor answers,
        // which for hexBinary derivations ends at 16.
        if (isBuiltIn()) {
            return 16;
        }
        return getBaseTypeDefinition().getBuiltInType();
    }

    int getOrdered() {
        return 3;
    }

    boolean isBounded() {
        return false;
    }

    int getCardinality() {
        // Only length or maxLength change the answer; minLength alone still returns 1.
        if (m_length == -1 && m_maxLength == -1) {
             return 1;
        }
        return 2;
    }

    boolean isNumeric() {
        return false;
    }

    /**
     * Check length, minLength, maxLength of this value.
     * @param value target value
     */
    private void checkValidationValue(byte[] value) throws XMLSchemaException{
        // Each of the three checks reports the same code 6187 and differs only by the facet name
        // in the arguments; a null type name is reported as "anonymous".
        if (m_length != -1) {
            if (value.length != m_length) {
             // cvc-length-valid:Datatype of this value must satisfy
             // the length facet.
             String arg[] = {getName(), "length"};
             if(arg[0] == null){
                 arg[0] = "anonymous";
             }
             throw new XMLSchemaException((short) 6187, arg);
            }
        }
        if (m_minLength != -1) {
            if (value.length < m_minLength) {
             // cvc-minlength-valid:Datatype of this value must satisfy
             // the minlength facet.
             String arg[] = {getName(), "minLength"};
             if(arg[0] == null){
                 arg[0] = "anonymous";
             }
             throw new XMLSchemaException((short) 6187, arg);
            }
        }
        if (m_maxLength != -1) {
            if (value.length > m_maxLength) {
             // cvc-maxlength-valid:Datatype of this value must satisfy
             // the maxlength facet.
             String arg[] = {getName(), "maxLength"};
             if(arg[0] == null){
                 arg[0] = "anonymous";
             }
             throw new XMLSchemaException((short) 6187, arg);
            }
        }
    }

    /**
     * Check whether this value is in enumeration or not.
     * @param value target value
     * @return boolean.
     */
    private boolean isInEnumeration(byte[] value) throws XMLSchemaException{
        // With no enumeration facet, every value passes.
        if(m_enumeration == null){
            return true;
        }
        int num = m_enumeration.length;
        int reqValueLength = value.length;
        for(int i=0; i<num; i++){
            // Entries of a different byte length are skipped before any byte comparison.
            if(m_enumeration[i].length != reqValueLength){
                continue;
            }
            // specified length is compared to enumeration value
            for(int j=0; j<reqValueLength; j++){
                // A mismatching byte leaves the inner loop and moves on to the next entry;
                // reaching the last index without a mismatch means the whole value matched.
                if(m_enumeration[i][j] != value[j]){
                    break;
                }
                if(j == (reqValueLength - 1)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check pattern facet of this value.
     * @param value target value
     */
    void checkValidationString(String value) throws XMLSchemaException{
        if(!XSCSimpleTypeDefinition.m_regexSupport){
            return;
        }
        // Base patterns are checked first, recursively up every hexBinary ancestor, so a value
        // must satisfy each level's patterns.
        XSCSimpleTypeDefinition typeDefinition = getBaseTypeDefinition();
        if(typeDefinition instanceof XSCHexBinaryTypeDefinition){
            ((XSCHexBinaryTypeDefinition)typeDefinition).checkValidationString(value);
        }
        if (m_repPattern != null) {
            int num = m_repPattern.size();
            // in case this value is not matched
            for(int i = 0; i < num; i++) {
                try {
                    // Within one level the patterns are alternatives, so the first one that
                    // matches ends the check; String.matches needs the whole string to match.
                    if (value.matches((String)m_repPattern.get(i))) {
                        return;
                    }
                } catch (IllegalArgumentException iae) {
                    // unexpected error
                    String[] arg = {(String)m_repPattern.get(i)};
                    throw new XMLSchemaException((short) 6108, arg);
                }
            }
             // cvc-pattern-valid:Datatype of this value must satisfy
             // the pattern facet.
             String arg[] = {getName(), "pattern"};
             if(arg[0] == null){
                 arg[0] = "anonymous";
             }
             throw new XMLSchemaException((short) 6187, arg);
        }
    }

    private byte[] toBinaryNoValid(String value) throws XMLSchemaException{
        byte[] binary;
        int octetLength = value.length();
        // Rounding up gives an odd-length input a slot for its lone final digit, which is then
        // rejected: "abc" allocates 2 bytes, and the second pass finds no digit after 'c' and
        // throws 6190. An empty string yields an empty array with no error.
        byte[] octet = new byte[(octetLength+1)/2];
        binary = octet;
        // Lowercasing lets A-F pass through the same 'a'..'f' branches as a-f.
        String hexValue = value.toLowerCase();
        for(int j=0; j<octet.length; j++){
            int base = 0;
            char oct = hexValue.charAt(j*2);
            if(oct >= '0' && oct <= '9'){
                // The first digit of a pair becomes the high nibble: '3' gives 0x30, and a
                // following 'f' adds 15, so "3F" decodes to 0x3F.
                base = (oct - '0') << 4;
            }else if(oct >= 'a' && oct <= 'f'){
                base = ((oct - 'a') + 10) << 4;
            }else{
                // Any character outside 0-9 and a-f, including an embedded space left after
                // collapsing, throws 6190.
                throw new XMLSchemaException((short) 6190);
            }

            if(j*2+1 >= octetLength){
                throw new XMLSchemaException((short) 6190);
            }

            oct = hexValue.charAt(j*2+1);
            if(oct >= '0' && oct <= '9'){
                octet[j] = (byte)(base + (oct - '0'));
            }else if(oct >= 'a' && oct <= 'f'){
                // The sum can reach 255, and the byte cast stores it as a negative value, so "ff"
                // becomes -1.
                octet[j] = (byte)(base + ((oct - 'a') + 10));
            }else{
                throw new XMLSchemaException((short) 6190);
            }
        }
        return binary;
    }

    /**
     * Copies facet state only; m_facetlist stays null in the new instance, so its first getFacets
     * call builds a fresh collection.
     */
    void clone(XSCHexBinaryTypeDefinition type) {
        m_length = type.m_length;
        m_minLength = type.m_minLength;
        m_maxLength = type.m_maxLength;
        m_pattern = type.m_pattern;
        m_repPattern = type.m_repPattern;
        m_enumeration = type.m_enumeration;
        m_lengthFixed = type.m_lengthFixed;
        m_minLengthFixed = type.m_minLengthFixed;
        m_maxLengthFixed = type.m_maxLengthFixed;
        m_whiteSpaceFixed = type.m_whiteSpaceFixed;
        m_lengthAnnotation = type.m_lengthAnnotation;
        m_minLengthAnnotation = type.m_minLengthAnnotation;
        m_maxLengthAnnotation = type.m_maxLengthAnnotation;
        m_patternAnnotation = type.m_patternAnnotation;
        m_enumerationAnnotation = type.m_enumerationAnnotation;
        m_whiteSpaceAnnotation = type.m_whiteSpaceAnnotation;
        // The superclass copies the state it declares after the hexBinary facet fields have been
        // copied here.
        super.clone(type);
    }

}
