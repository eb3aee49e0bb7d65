package com.belnonex.xml.xmlschema.component;

import java.text.DecimalFormat;

/**
 * This type is for dataTypes long.
 */
class XSCLongTypeDefinition extends XSCAtomicSimpleTypeDefinition {
	/**
	 * Shared built-in instance. Types derived from it use it as their primitive type definition.
	 */
	protected static final XSCSimpleTypeDefinition m_baseTypeInstance = new XSCLongTypeDefinition();
	protected static final int m_whiteSpace = 4;

	protected boolean m_whiteSpaceFixed = false;
	protected XSCAnnotation m_whiteSpaceAnnotation = null; // whiteSpace

	protected FacetCollection m_facetlist = null;
	protected boolean m_facetset = false;

	protected boolean m_maxfacetInfo=false;
	protected boolean m_minfacetInfo=false;

	/**
	 * constructor
	 */
	public XSCLongTypeDefinition() {
		setName("long");
		setTargetNamespace("http://www.w3.org/2001/XMLSchema");

		m_basetype = XSCIntegerTypeDefinition.m_baseTypeInstance;
		m_primitiveTypeDefinition = ((XSCAtomicSimpleTypeDefinition) XSCIntegerTypeDefinition.m_baseTypeInstance).m_primitiveTypeDefinition;
	}

	/**
	 * constructor for w3c simple types
	 */
	public XSCLongTypeDefinition(XSCSchema schema) {
		this();

		m_root = schema;
	}

	public FacetCollection getFacets() {
		// Rebuilt on first use or after setWhiteSpaceFacet has changed something; otherwise the
		// cached list is returned. The bounds run from Long.MIN_VALUE to Long.MAX_VALUE, and
		// fractionDigits is 0.
		if (m_facetlist == null || m_facetset) {
			m_facetlist = new FacetCollection();
			// maxInclusive
			XSCLongMaxInclusive mxi = new XSCLongMaxInclusive();
			mxi.setValue(Long.MAX_VALUE);
			mxi.setFixed(false);
			m_facetlist.addElement(mxi);

			// min Inclusive
			XSCLongMinInclusive mni = new XSCLongMinInclusive();
			mni.setValue(Long.MIN_VALUE);
			mni.setFixed(false);
			m_facetlist.addElement(mni);

			// fraction Digit
			XSCFractionDigits fd = new XSCFractionDigits();
			fd.setValue(0);
			fd.setFixed(false);
			m_facetlist.addElement(fd);

			// whiteSpace facet
			XSCWhiteSpace whiteSpace = new XSCWhiteSpace();
			whiteSpace.setValue(XSCLongTypeDefinition.m_whiteSpace);
			whiteSpace.setFixed(m_whiteSpaceFixed);
			whiteSpace.setAnnotation(m_whiteSpaceAnnotation);
			m_facetlist.addElement(whiteSpace);

			m_facetset = false;
		}
		return m_facetlist;
	}
	
	/**
	 * sets {whiteSpace} facet.
	 */
	void setWhiteSpaceFacet(String ws, boolean fixed, XSCAnnotation a) throws XMLSchemaException {
		setWhiteSpaceFacet(ws, fixed);
		m_whiteSpaceAnnotation = a;
	}

	/**
	 * Only "collapse" is accepted, after trimming. The value itself is not stored, and null skips
	 * the check but still updates fixed. Once fixed is set, it cannot be turned off.
	 */
	void setWhiteSpaceFacet(String ws, boolean fixed) throws XMLSchemaException {
		// must be value collapse
		if ((ws != null) && (!ws.trim().equals("collapse"))) {
			throw new XMLSchemaException((short) 6175);
		}

		// if existing facet is fixed, must be fixed
		if (m_whiteSpaceFixed && !fixed) {
			throw new XMLSchemaException((short) 5970);
		}
		m_whiteSpaceFixed = fixed;

		m_facetset = true;
	}

	/**
	 * derives by restriction
	 */
	protected XSCSimpleTypeDefinition deriveByRestriction() {
		XSCLongDerivedTypeDefinition type = new XSCLongDerivedTypeDefinition();
		type.clone(this);

		type.m_basetype = this;
		type.m_primitiveTypeDefinition = XSCLongTypeDefinition.m_baseTypeInstance;
		type.m_derivedByUser = true; // derived by user
		type.m_maxfacetInfo=true;
		type.m_minfacetInfo=true;
		// The bound flags move to the derived type and are cleared here.
		m_maxfacetInfo=false;
		m_minfacetInfo=false;
		return type;
	}

	public int getBuiltInType() {
		if (isBuiltIn()) {
			return 36;
		} else {
			return getBaseTypeDefinition().getBuiltInType();
		}
	}


	public int getBasePrimitiveType() {
		return 4;
	}

	/**
	 * returns canonical representation from value of this type.
	 */
	public String toCanonicalRepresentation(long value) throws XMLSchemaException {
		// No grouping and no plus sign are output: 0 gives "0", 7 gives "7", and -42 gives "-42".
		DecimalFormat f = new DecimalFormat("#0;-#0");
		f.setDecimalSeparatorAlwaysShown(false);
		f.setMinimumIntegerDigits(1);
		f.setMaximumFractionDigits(0);
		f.setParseIntegerOnly(true);

		// In  this  format,  no  '-'  character is output if the number is 0.
		return f.format(value);
	}

	/**
	 * returns long value from XML representation
	 */
	public long toLong(String content) throws XMLSchemaException {
		// The whiteSpace facet is applied before parsing.
		return toLongNoValid(applyWhiteSpaceFacet(content, XSCLongTypeDefinition.m_whiteSpace));
	}

	/**
	 * returns long value from XML representation
	 */
	protected long toLongNoValid(String content) throws XMLSchemaException {
		// A lone "+" is left for parseLong to reject. Example: "+15" becomes "15", which parses to
		// 15.
		if (content.length() > 1 && content.charAt(0) == '+') {
			content = content.substring(1);
		}

		try {
			// Empty input or overflow, such as 9223372036854775808, throws NumberFormatException,
			// which is reported as 6174.
			return Long.parseLong(content);
		} catch (NumberFormatException e) {
			String[] err = new String[1]; // for error message
			err[0] = getName();
			if (err[0] == null) { // if this is anonymous type, show as anonymous
				err[0] = "anonymous";
			}
			throw new XMLSchemaException((short) 6174, err);
		}
	}

	/**
	 * returns canonical representation after validate XML long type.
	 */
	public String validateSimpleTypeXMLRepresentation(String value) throws XMLSchemaException {
		// Returns the canonical form: "+007" gives "7".
		return toCanonicalRepresentation(toLong(value));
	}

	// ----------------------------------
	// the following functions are for fundamental facets
	// ----------------------------------
	/**
	 * returns {ordered} of this type.
	 */
	int getOrdered() {
		return 1;
	}

	/**
	 * returns {bounded} of this type.
	 */
	boolean isBounded() {
		return true;
	}

	int getCardinality(){
		return 2;
	}


	/**
	 * returns {numeric} of this type.
	 */
	boolean isNumeric() {
		return true;
	}

	int getEnumerationType(){
		return 6;
	}

	void clone(XSCLongTypeDefinition src){
		// cloning attributes
		m_whiteSpaceFixed = src.m_whiteSpaceFixed;
		m_whiteSpaceAnnotation = src.m_whiteSpaceAnnotation;

		// The whiteSpace state is copied before the base class copies the rest.
		super.clone(src);
	}
}
