/*
 * Implements the built-in unsignedInt type with base unsignedLong and bounds 0 to 4294967295. The
 * bounds are held as longs, and parsing goes through the long-based superclass. toLongNoValid
 * rejects empty or signed text before delegating. toLong adds whitespace processing, the string
 * check and the value and enumeration checks. Validation returns either a canonical form or the
 * processed input.
 */
package com.belnonex.xml.xmlschema.component;

class XSCUnsignedIntTypeDefinition extends XSCLongDerivedTypeDefinition {

    protected static final XSCSimpleTypeDefinition m_baseTypeInstance = 
        new XSCUnsignedIntTypeDefinition();

    XSCUnsignedIntTypeDefinition() {
        super();
        setName("unsignedInt");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        m_basetype = XSCUnsignedLongTypeDefinition.m_baseTypeInstance;
	// 4294967295 is above Integer.MAX_VALUE (2147483647), so it needs a long literal.
	m_maxInclusive = 4294967295L;
	m_minInclusive = 0L;
    }

    public XSCUnsignedIntTypeDefinition(XSCSchema root) {
	this();
        m_root = root;
    }

    public String toCanonicalRepresentation(int val) throws XMLSchemaException {
	// The int is widened to long so the long overload and the superclass formatting handle it.
	long longVal = val;
        return toCanonicalRepresentation(longVal); 
    }
    
    public String toCanonicalRepresentation(long val) throws XMLSchemaException{
	return super.toCanonicalRepresentation(val);
    }


    // Constraint check
    public long toLong(String value) throws XMLSchemaException{
	// Whitespace mode 4 runs first, so a value like " 12 " reaches the checks as processed text.
	value = this.applyWhiteSpaceFacet(value, 4);

	if(XSCSimpleTypeDefinition.m_regexSupport){
	    checkValidationString(value);
	}

        long result = toLongNoValid(value);
	checkValidationValue(result);
	if(!isInEnumeration(result)){
	    String [] args = {this.getName(), "enumeration"};
            if(args[0] == null){
                args[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, args);
	}
	return result;
    }

    // an empty or signed value is rejected
    protected long toLongNoValid(String strVal)
	throws XMLSchemaException{
	// The length test comes first so charAt(0) never runs on an empty string. Text such as "+5"
	// throws 6174 just as "-5" does.
	if(strVal.length() == 0 || strVal.charAt(0) =='+' ||  strVal.charAt(0) =='-'){	    
	    String [] args = {this.getName()};
	    if(args[0] == null){
		args[0] = "anonymous";
	    }
	    throw new XMLSchemaException((short) 6174,args);
	}
	return super.toLongNoValid(strVal);
    }

    // constraint checks run only when a pattern facet is set
    public String validateSimpleTypeXMLRepresentation(String value)
	throws XMLSchemaException {

        // With no pattern, only the sign and parse checks run before canonicalization. With a
        // pattern, toLong runs every check on the raw text and the processed text is returned.
        if(m_pattern == null){
	    value = applyWhiteSpaceFacet(value, 4);
            long val = toLongNoValid(value);
            return toCanonicalRepresentation(val);
        }else{
            this.toLong(value);
	    value = applyWhiteSpaceFacet(value, 4);
	    return value;
        }
    }

    protected XSCSimpleTypeDefinition deriveByRestriction(){
	XSCUnsignedIntTypeDefinition derived =
            new XSCUnsignedIntTypeDefinition();
	derived.clone(this);
        derived.m_basetype = this;
        derived.m_primitiveTypeDefinition = m_baseTypeInstance;
        derived.m_derivedByUser = true;
	derived.m_maxfacetInfo = true;
	derived.m_minfacetInfo = true;
	// The derived copy takes over the min/max facet info flags; this instance's flags are cleared.
	m_maxfacetInfo = false;
	m_minfacetInfo = false;
        return derived;

    }

    /**
     * Built-in types answer 42; user-derived types defer up the base chain.
     */
    public int getBuiltInType(){
        if(isBuiltIn()){
            return 42;
        }else{
            return getBaseTypeDefinition().getBuiltInType();
        }
    }

}
