/*
 * Models the built-in XML Schema float type: it parses lexical text into a float, checks it, and
 * produces its canonical string. toFloat and validateSimpleTypeXMLRepresentation both collapse
 * whitespace, match INF, -INF and NaN exactly, and pass any other text to Float.parseFloat; the
 * validate path then formats the value through toCanonicalRepresentation. The only facet this type
 * carries is whiteSpace, held at collapse: setWhiteSpaceFacet checks and records it and marks the
 * cached facet list stale, and getFacets rebuilds the list on its next call. deriveByRestriction
 * builds a derived type whose base is this instance and whose primitive is the shared built-in
 * instance.
 */
package com.belnonex.xml.xmlschema.component;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class XSCFloatTypeDefinition extends XSCAtomicSimpleTypeDefinition {
	
	/**
	 * Shared built-in instance with no schema root; restricted types point at it as their
	 * primitive type definition.
	 */
	protected static final XSCSimpleTypeDefinition m_baseTypeInstance 
		= new XSCFloatTypeDefinition();
	
	protected boolean m_whiteSpaceFixed = false;
	protected XSCAnnotation m_whiteSpaceAnnotation = null;
	protected FacetCollection m_facetlist = null; 
	/**
	 * Set by setWhiteSpaceFacet so that the next getFacets call rebuilds the cached list.
	 */
	protected boolean m_facetset = false;
	/**
	 * deriveByRestriction sets this true on the new type and clears it on the type it derives
	 * from.
	 */
	protected boolean m_maxfacetInfo = false; 
	protected boolean m_minfacetInfo = false;
	
	// whiteSpace "collapse"
	protected final static int m_whiteSpace = 4;
	
	/**
	 * Names the type float in the XML Schema namespace, with anySimpleType as both base and
	 * primitive.
	 */
	XSCFloatTypeDefinition() {
		super();
		setName("float");
		setTargetNamespace("http://www.w3.org/2001/XMLSchema");
		
		m_basetype = XSCAnySimpleType.m_baseTypeInstance;
		m_primitiveTypeDefinition = XSCAnySimpleType.m_baseTypeInstance;
	}
	
	public XSCFloatTypeDefinition(XSCSchema root){
		this();
		m_root = root;
	}
	
	public FacetCollection getFacets(){
		// The list is rebuilt when nothing is cached or a whiteSpace change is pending, so a
		// clone, whose list starts null, builds its own list.
		if((m_facetlist == null) || m_facetset){
			m_facetlist = new FacetCollection();
			XSCWhiteSpace facet = new XSCWhiteSpace();
			facet.setValue(m_whiteSpace);
			facet.setFixed(m_whiteSpaceFixed);
			facet.setAnnotation(m_whiteSpaceAnnotation);
			m_facetlist.addElement(facet);
			m_facetset = false;
		}
		return m_facetlist;
	}
	
	/**
	 * The annotation is stored only if the overload below accepts the value, because a thrown
	 * exception skips the assignment.
	 */
	void setWhiteSpaceFacet(String value, boolean fixed, XSCAnnotation ann) throws XMLSchemaException {
		setWhiteSpaceFacet(value, fixed);
		m_whiteSpaceAnnotation = ann;
	}
	
	void setWhiteSpaceFacet(String value, boolean fixed) throws XMLSchemaException {
		// A null value skips the check and only updates the fixed flag; any other value, once
		// trimmed, must be exactly collapse.
		if(value != null) {
			if(!(value.trim().equals("collapse")))
				throw new XMLSchemaException((short) 6175);
		}
		// A fixed facet cannot be made unfixed; fixed to fixed and unfixed to fixed are both
		// allowed.
		if(m_whiteSpaceFixed && !fixed) 
			throw new XMLSchemaException((short) 5970);
		m_whiteSpaceFixed = fixed;
		m_facetset = true;
	}

	
	/**
	 * see XML Schema Part 2;
	 */
	protected XSCSimpleTypeDefinition deriveByRestriction() {
		// The new type copies this type's whiteSpace state through clone before its base and
		// primitive links are set.
		XSCFloatDerivedTypeDefinition ret = new XSCFloatDerivedTypeDefinition();
		ret.clone(this);
		ret.m_basetype = this;
		ret.m_primitiveTypeDefinition = m_baseTypeInstance;
		ret.m_derivedByUser = true;
		ret.m_maxfacetInfo = true;
		ret.m_minfacetInfo = true;
		
		m_maxfacetInfo = false;
		m_minfacetInfo = false;
		
		return ret;
	}
	
	public int getBuiltInType(){
		// Built-in instances report 5; derived types report whatever their base type reports.
		if(isBuiltIn()){
			return 5;
		}else{
			return getBaseTypeDefinition().getBuiltInType();
		}
	}
	
	public int getBasePrimitiveType(){
		return 5;
	}
	
	/**
	 * convert float to canonicalRepresentation
	 * @param value value of float
	 * @return the canonical representation
	 */
	public String toCanonicalRepresentation(float value) throws XMLSchemaException {
		
		String NaN = "NaN";
		String INF = "INF"; // positive infinity
		
		DecimalFormatSymbols sym = new DecimalFormatSymbols(Locale.US);
		sym.setInfinity(INF);
		sym.setNaN(NaN);
		
		// Output has one integer digit, one to eight fraction digits and an exponent, and carries
		// the shortest digits that give back the same float. For example, 1234.5f gives "1.2345E3"
		// and 0.5f gives "5.0E-1".
		DecimalFormat f = new DecimalFormat("0.0#######E0", sym);
		f.setMaximumIntegerDigits(1);
		
		// Going through Float.toString gives the double the float's shortest digits: widening 0.1f
		// directly gives 0.10000000149011612, which prints as 1.00000001E-1 instead of 1.0E-1.
		return f.format(Double.parseDouble(Float.toString(value)));
	}
	
	public float toFloat(String str) throws XMLSchemaException{
		String NaN = "NaN";
		String INF = "INF"; // positive infinity
		String mINF = "-INF"; // negative infinity
		
		// Collapsing first means " INF " is matched, but the match is case-sensitive, so inf falls
		// through to Float.parseFloat.
		str = this.applyWhiteSpaceFacet(str, 4);
		
		if(str.equals(INF)){
			return Float.POSITIVE_INFINITY;
		}else if(str.equals(mINF)){
			return Float.NEGATIVE_INFINITY;
		}else if(str.equals(NaN)){
			return Float.NaN;
		}
		
		try{
			// Text that Float.parseFloat rejects raises error 6174 with the type name, or
			// anonymous when the type has none.
			return Float.parseFloat(str);
		}catch(NumberFormatException nfe){
			String name = getName();
			if(name == null) name = "anonymous";
			throw new XMLSchemaException((short) 6174, new String[]{name});
		}
	}
	
	public String validateSimpleTypeXMLRepresentation(String lexicalRepresentation) throws XMLSchemaException{
		
		String NaN = "NaN";
		String INF = "INF"; // positive infinity
		String mINF = "-INF"; // negative infinity
		
		float f = 0.0f;
		
		lexicalRepresentation = this.applyWhiteSpaceFacet(lexicalRepresentation, 4);
		
		if(lexicalRepresentation.equals(INF)){
			f = Float.POSITIVE_INFINITY;
		}else if(lexicalRepresentation.equals(mINF)){
			f = Float.NEGATIVE_INFINITY;
		}else if(lexicalRepresentation.equals(NaN)){
			f = Float.NaN;
		}else{
			try{
				f = Float.parseFloat(lexicalRepresentation);
			}catch(NumberFormatException nfe){
				String name = getName();
				if(name == null) name = "anonymous";
				throw new XMLSchemaException((short) 6174, new String[]{name});
			}
			// A number too large for a float, such as 1e40, parses to infinity; the collapsed text
			// is then returned as written rather than as INF.
			if(f == Float.POSITIVE_INFINITY || f == Float.NEGATIVE_INFINITY){
				return lexicalRepresentation;
			}
		}
		
		// The three special literals also reach this call and come out as NaN, INF and -INF.
		return toCanonicalRepresentation(f);
	} 
	
	/**
	 * see XML Schema Part 2;
	 */
	int getOrdered(){
		return 1;
	}
	
	/**
	 * see XML Schema Part 2;
	 */
	boolean isBounded(){
		return true;
	}
	
	/**
	 * see XML Schema Part 2;
	 */
	int getCardinality(){
		return 2;
	}
	
	/**
	 * see XML Schema Part 2;
	 */
	boolean isNumeric(){
		return true;
	}

	/**
	 * see XML Schema Part 2;
	 */
	int getEnumerationType(){
		return 2;
	}
	
	/**
	 * The cached facet list is not copied, so the copy builds its own list on its first getFacets
	 * call.
	 */
	void clone(XSCFloatTypeDefinition src){
		
		m_whiteSpaceFixed = src.m_whiteSpaceFixed;
		m_whiteSpaceAnnotation = src.m_whiteSpaceAnnotation;
		
		super.clone(src);
	}
}
