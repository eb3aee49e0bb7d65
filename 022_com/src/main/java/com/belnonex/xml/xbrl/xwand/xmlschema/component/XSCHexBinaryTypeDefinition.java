/*
 * Models the built-in XML Schema hexBinary type and the types restricted from it, holding their
 * length, pattern, enumeration and whiteSpace facets. Each facet setter validates its value
 * against the facets already present and marks the facet collection dirty, so getFacets rebuilds
 * it lazily. Lexical text goes through toBinary: whitespace handling, pattern matching along the
 * base-type chain, hex decoding, then length and enumeration checks. toCanonicalRepresentation
 * turns bytes back into uppercase hex. deriveByRestriction copies this definition into a new one
 * whose base type is this one.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSRegex;

import java.util.Vector;

/**************************************************************************
 * Implementation of XML Schema hexBinary Type definition components. <br>
 * <br>
 * <b>Path </b> -- <br>
 *             (xmlschema.component) XSCSimpleTypeDefinition >
 *             XSCAtomicSimpleTypeDefinition
 *             > XSCHexBinaryTypeDefinition.
 *************************************************************************/
class XSCHexBinaryTypeDefinition extends XSCAtomicSimpleTypeDefinition {

	/**
	 * -1 means the facet is unset; the same holds for m_minLength and m_maxLength, and every
	 * length compares against a byte count, not a count of hex characters.
	 */
	protected int        m_length            = -1;
	protected boolean m_lengthFixed = false;
	protected XSCAnnotation m_lengthAnnotation = null;
	protected int		 m_minLength	   = -1;
	protected boolean m_minLengthFixed = false;
	protected XSCAnnotation m_minLengthAnnotation = null;
	protected int			m_maxLength	   = -1;
	protected boolean m_maxLengthFixed = false;
	protected XSCAnnotation m_maxLengthAnnotation = null;
	/**
	 * Lexical pattern strings; when regex support is on, m_repPattern holds their converted Java
	 * regexes in the same order.
	 */
	protected Vector m_pattern = null;
	protected Vector m_patternAnnotation = null;
	protected Vector m_repPattern = null;
    /**
     * Enumeration values already decoded to bytes, so membership is tested on binary values and
     * "0a" and "0A" count as the same value.
     */
    protected byte[][] m_enumeration = null;
    protected Vector m_enumerationAnnotation = null;
    /**
     * A shared constant passed to applyWhiteSpaceFacet; setWhiteSpaceFacet changes only its fixed
     * flag and annotation, never this value.
     */
    protected static final int m_whiteSpace  = 4;
    protected boolean m_whiteSpaceFixed = false;
    protected XSCAnnotation m_whiteSpaceAnnotation = null;
	/**
	 * Cached facet list, rebuilt whenever it is null or m_facetset marks it out of date.
	 */
	private FacetCollection m_facetlist = null;
	
	protected boolean m_facetset = false;
	
	/**
	 * deriveByRestriction sets this on the new derived type and clears it on the type it was
	 * derived from.
	 */
	protected boolean m_lengthInfo = false;

	XSCHexBinaryTypeDefinition(NamespaceNameList list) {
		this(null, list);
	}

	public XSCHexBinaryTypeDefinition(XSCSchema root, NamespaceNameList list) {
		super(list);

		setName("hexBinary");
		setTargetNamespace("http://www.w3.org/2001/XMLSchema");
		m_basetype = namespaceNameList.anySimpleTypeInstance;
		m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;
		m_root = root;
	}

	public FacetCollection getFacets() {
		
		// Facets are added in a fixed order: length, minLength, maxLength, each pattern, each
		// enumeration value, then whiteSpace.
		if (m_facetlist==null || m_facetset) {
			m_facetlist = new FacetCollection();

			if (m_length != -1) {
				XSCLength length = new XSCLength();
				length.setValue(m_length);
				length.setFixed (m_lengthFixed);
				length.setAnnotation (m_lengthAnnotation);
				m_facetlist.addElement(length);
			}


			if (m_minLength != -1) {
				XSCMinLength length = new XSCMinLength();
				length.setValue(m_minLength);
				length.setFixed (m_minLengthFixed);
				length.setAnnotation (m_minLengthAnnotation);
				m_facetlist.addElement(length);
			}


			if (m_maxLength != -1) {
				XSCMaxLength length = new XSCMaxLength();
				length.setValue(m_maxLength);
				length.setFixed (m_maxLengthFixed);
				length.setAnnotation (m_maxLengthAnnotation);
				m_facetlist.addElement(length);
			}


			if (m_pattern != null) {
				int size = m_pattern.size();
				for (int i = 0; i < size; i++) {
					XSCPattern pattern = new XSCPattern();
					(pattern).setValue((String)m_pattern.get(i));
					(pattern).setAnnotation ((XSCAnnotation)m_patternAnnotation.get(i));
					m_facetlist.addElement(pattern);
				}
			}


			if (m_enumeration != null) {
				int size = m_enumeration.length;
				for (int i = 0; i < size; i++) {
					XSCEnumeration enumeration = new XSCEnumeration();
					enumeration.setValue(m_enumeration[i]);
					// Value type 10 is the same code getEnumerationType returns.
					enumeration.setValueType(10);
					// The annotation list may be missing or shorter than the values, because
					// setEnumerationFacet(Vector) leaves it untouched.
					enumeration.setAnnotation ((m_enumerationAnnotation != null && i < m_enumerationAnnotation.size()) ? (XSCAnnotation)m_enumerationAnnotation.get(i) : null);
					m_facetlist.addElement (enumeration);
				}
			}


			// whiteSpace is added even if no facet was ever set, so the list is never empty.
			XSCWhiteSpace space = new XSCWhiteSpace();
			space.setValue(m_whiteSpace);
			space.setFixed (m_whiteSpaceFixed);
			space.setAnnotation (m_whiteSpaceAnnotation);
			m_facetlist.addElement(space);
			
			// Clearing the flag makes later calls return this same collection until a setter marks
			// it dirty again.
			m_facetset = false;
		}
		
		return m_facetlist;
	}
	
	@SuppressWarnings("unchecked")
	void setLengthFacet(String length, boolean fixed, XSCAnnotation annotation) throws XMLSchemaException {
		// The annotation is stored only when the facet value was accepted, because a failure
		// throws first.
		setLengthFacet(length, fixed);
		m_lengthAnnotation = annotation;
	}
	@SuppressWarnings("unchecked")
	void setLengthFacet(String length, boolean fixed) throws XMLSchemaException {
		int l=-1;

		try {

			// A value that is not a nonNegativeInteger is reported as error 6172, naming the facet
			// and the expected type.
			l = namespaceNameList.nonNegativeIntegerTypeInstance.toInt(length);

		} catch(XMLSchemaException ex) {

			String[] param = {"length", "nonNegativeInteger"};
			throw new XMLSchemaException((short) 6172, param);

		}

		// A fixed length can be set again only to the same value.
		if (	m_lengthFixed 
				&& l != m_length ) {
			String[] param = {"length"};
			throw new XMLSchemaException((short) 6034, param);
		}

		// length cannot be combined with minLength or maxLength in this type.
		if (m_minLength !=-1 || m_maxLength != -1) {
			throw new XMLSchemaException((short) 6058);
		}

		if (m_length != -1 && l != m_length) {
			throw new XMLSchemaException((short) 6059);
		}
		// The value is stored before the fixed check below, so a 5970 failure leaves m_length
		// updated while m_lengthFixed keeps its old value.
		m_length = l;
		if (!fixed && m_lengthFixed) {
			throw new XMLSchemaException((short) 5970);
		}
		m_lengthFixed = fixed;

		m_facetset = true;
	}


	@SuppressWarnings("unchecked")
	void setMinLengthFacet(String minLength, boolean fixed, XSCAnnotation annotation) throws XMLSchemaException {
		setMinLengthFacet(minLength, fixed);
		m_minLengthAnnotation = annotation;
	}
	@SuppressWarnings("unchecked")
	void setMinLengthFacet(String minLength, boolean fixed) throws XMLSchemaException {
		int l = -1;
		try {

			l = namespaceNameList.nonNegativeIntegerTypeInstance.toInt(minLength);

		} catch(XMLSchemaException ex) {

			String[] param = {"minLength", "nonNegativeInteger"};
			throw new XMLSchemaException((short) 6172, param);

		}


		if (	m_minLengthFixed 
				&& l != m_minLength ) {
			String[] param = {"minLength"};
			throw new XMLSchemaException((short) 6034, param);
		}

		if (m_length != -1) {
			throw new XMLSchemaException((short) 6058);
		}

		// minLength may not exceed an existing maxLength; for example, maxLength 4 with a new
		// minLength 6 fails with 6081.
		if (m_maxLength != -1 && l > m_maxLength) {
			throw new XMLSchemaException((short) 6081);
		}			

		// minLength can only be raised: an existing 4 and a new 2 fail with 6082, while a new 4 or
		// 5 is accepted.
		if (m_minLength != -1 && l < m_minLength) {
			throw new XMLSchemaException((short) 6082);
		}
		m_minLength = l;
		if (!fixed && m_minLengthFixed) {
			throw new XMLSchemaException((short) 5970);
		}
		m_minLengthFixed = fixed;

		m_facetset = true;
	}

	@SuppressWarnings("unchecked")
	void setMaxLengthFacet(String maxLength, boolean fixed, XSCAnnotation annotation) throws XMLSchemaException {
		setMaxLengthFacet(maxLength, fixed);
		m_maxLengthAnnotation = annotation;
	}
	@SuppressWarnings("unchecked")
	void setMaxLengthFacet(String maxLength, boolean fixed) throws XMLSchemaException {
		int l=-1;
		try {

			l = namespaceNameList.nonNegativeIntegerTypeInstance.toInt(maxLength);

		} catch(XMLSchemaException ex) {

			String[] param = {"maxLength", "nonNegativeInteger"};
			throw new XMLSchemaException((short) 6172, param);

		}



		if (	m_maxLengthFixed 
				&& l != m_maxLength ) {
			String[] param = {"maxLength"};
			throw new XMLSchemaException((short) 6034, param);
		}

		if (m_length != -1) {
			throw new XMLSchemaException((short) 6058);
		}

		// maxLength may not fall below an existing minLength.
		if (m_minLength != -1 && m_minLength > l) {
			throw new XMLSchemaException((short) 6081);
		}

		// maxLength can only be lowered, so an existing 8 and a new 10 fail with 6061.
		if (m_maxLength != -1 && l > m_maxLength) {
			throw new XMLSchemaException((short) 6061);
		}
		m_maxLength = l;
		if (!fixed && m_maxLengthFixed) {
			throw new XMLSchemaException((short) 5970);
		}
		m_maxLengthFixed = fixed;

		m_facetset = true;
	}

	@SuppressWarnings("unchecked")
	void setPatternFacet(Vector tmp, Vector annotation) throws XMLSchemaException {
        XMLSchemaException exception = null;
		// Without regex support the lists are stored as given, and m_repPattern keeps its previous
		// contents.
		if (!m_regexSupport) {
			m_pattern = tmp;
			m_patternAnnotation = annotation;
		}
		else {
			int size = tmp.size();
			// m_repPattern is created only for a non-empty list; with an empty list it keeps its
			// earlier value.
			if (size != 0)
				m_repPattern = new Vector<>();
	        Vector finalPattern = new Vector<>();
	        Vector finalAnnotation = new Vector<>();
			// A pattern that fails conversion is skipped, so the three vectors stay parallel; only
			// the first conversion error is remembered.
			for  (int i=0; i<size; i++) {
				try {
					String t = (String)tmp.elementAt(i);
					m_repPattern.addElement(XSRegex.toJavaRegex(t));
					finalPattern.addElement(t);
					finalAnnotation.addElement(annotation != null ? annotation.elementAt(i) : null);
				}
				catch (XMLSchemaException ex) { if (exception==null) exception = ex; continue; }
			}
			m_pattern = finalPattern;
			m_patternAnnotation = finalAnnotation;
		}

		m_facetset = true;
		// The exception is thrown only after the valid patterns are stored and the cache is marked
		// dirty, so they remain in effect.
		if (exception != null) throw exception;
	}

	@SuppressWarnings("unchecked")
	void setPatternFacet(Vector tmp) throws XMLSchemaException {
		setPatternFacet(tmp, null);
	}

	@SuppressWarnings("unchecked")
	void setEnumerationFacet(Vector tmp, Vector annotation) throws XMLSchemaException {
		setEnumerationFacet(tmp);
		m_enumerationAnnotation = annotation;

	}
	@SuppressWarnings("unchecked")
	void setEnumerationFacet(Vector tmp) throws XMLSchemaException {
		// A null or empty list leaves any earlier enumeration and the dirty flag unchanged.
		if (tmp==null)
			return;
		int size = tmp.size();
		if (size==0)
			return;
		byte[][] arrTmp = new byte[size][];
		for (int i=0; i<size; i++) {
			// Each entry is decoded through toBinary, so it must already satisfy the length,
			// pattern and any earlier enumeration facets of this type.
			arrTmp[i] = _evaluateString((XSQName) tmp.elementAt(i));
		}

		m_enumeration = arrTmp;
		m_facetset = true;
	}

	int getEnumerationType() {
		return(10);
	}


	private byte[] _evaluateString(XSQName str) throws XMLSchemaException {
		return toBinary(str.getQualifiedName());
	}

	BaseTypeDependValue evaluateString(XSQName str) throws XMLSchemaException {
		XSCEnumeration tmp = new XSCEnumeration();
		tmp.setValue(_evaluateString(str));
		tmp.setValueType(10);

		return tmp;
	}

	void setWhiteSpaceFacet(String whiteSpace, boolean fixed, XSCAnnotation annotation) throws XMLSchemaException {
		setWhiteSpaceFacet(whiteSpace, fixed);
		m_whiteSpaceAnnotation = annotation;
	}
	void setWhiteSpaceFacet(String whiteSpace, boolean fixed) throws XMLSchemaException {

		// Only collapse is allowed: the other values (preserve and replace)
		// would be inconsistent with pattern, enumeration and maxLength.
		if (	whiteSpace != null && !whiteSpace.trim().equals("collapse")) {
			throw new XMLSchemaException((short) 6175);
		}

		if (	m_whiteSpaceFixed && !fixed) {
			throw new XMLSchemaException((short) 5970);
		}

		m_whiteSpaceFixed = fixed;

		m_facetset = true;

	}


	/**
	 * The same code getBuiltInType returns when this is the built-in type.
	 */
	public int getBasePrimitiveType() {
		return(16);
	}
	
	
	public String toCanonicalRepresentation(byte[] value) throws XMLSchemaException {

		// Checks length and enumeration only; patterns apply to lexical text, not bytes.
		checkValidationValue(value);
		if (!isInEnumeration(value)) {
			String[] param = {getName(), "enumeration"};
			if (param[0] == null)
				param[0] = "anonymous";
			throw new XMLSchemaException((short) 6187, param);
		}

		String[] hex = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};
		StringBuffer buf = new StringBuffer();
		for (byte value2 : value) {

			// The left shift drops the sign extension of the byte, so the unsigned shift right
			// keeps one nibble: 0x3A gives 0x3A000000>>>28 = 3 and 0xA0000000>>>28 = 0xA,
			// producing "3A"; byte -1 gives "FF".
			buf.append(hex[((value2)<<24)>>>28]);
			buf.append(hex[(value2<<28)>>>28]);

		}
		return buf.toString();

	}
	

	public byte[] toBinary(String value) throws XMLSchemaException {
		
		// Patterns are matched against the whitespace-processed text, before decoding.
		String value2 = applyWhiteSpaceFacet(value, m_whiteSpace);

		if (m_regexSupport)
			checkValidationString(value2);
		byte[] value3 = toBinaryNoValid(value2);
		checkValidationValue(value3);
		if (!isInEnumeration(value3)) {
			String[] param = {getName(), "enumeration"};
			if (param[0] == null)
				param[0] = "anonymous";
			throw new XMLSchemaException((short) 6187, param);
		}
		return value3;
					
	}
	
	public XSQName validateSimpleTypeXMLRepresentation(String str, NamespacePrefixMap namespacePrefixMap) throws XMLSchemaException {

		// With no pattern on this type the result is the canonical uppercase hex; otherwise the
		// text is fully validated and returned as written after whitespace handling, keeping its
		// letter case.
		if (m_pattern==null) {
			return XSQName.valueOf(toCanonicalRepresentation(toBinaryNoValid(applyWhiteSpaceFacet(str, m_whiteSpace))), namespacePrefixMap);
		}
		toBinary(str);
		return XSQName.valueOf(applyWhiteSpaceFacet(str, m_whiteSpace), namespacePrefixMap);

	}

	protected XSCSimpleTypeDefinition deriveByRestriction() {

		// clone copies the facet fields by reference, so the new type starts with the same facets
		// as this one.
		XSCHexBinaryTypeDefinition clonedHexBinaryTypeDefinition = new XSCHexBinaryTypeDefinition (namespaceNameList);
		clonedHexBinaryTypeDefinition.clone (this);
		
		clonedHexBinaryTypeDefinition.m_basetype = (XSCSimpleTypeDefinition)this;
		// The primitive of a derived type is the built-in hexBinary instance, not anySimpleType as
		// on the built-in type itself.
		clonedHexBinaryTypeDefinition.m_primitiveTypeDefinition = namespaceNameList.hexBinaryTypeInstance;
		
		clonedHexBinaryTypeDefinition.m_derivedByUser = true;
		clonedHexBinaryTypeDefinition.m_lengthInfo = true;
		
		m_lengthInfo = false;
		return clonedHexBinaryTypeDefinition;
	}	

	public int getBuiltInType () {
		// A derived type reports the built-in code of the nearest built-in ancestor by walking up
		// its base types.
		return isBuiltIn() ? 16 : getBaseTypeDefinition().getBuiltInType();
	}
	
	int getOrdered() {
		return 3;
	}

	boolean isBounded() {
		return false;
	}

	/**
	 * Only length or maxLength limits the value space, so minLength alone still returns 1.
	 */
	int getCardinality() {
		if (this.m_length != -1 || this.m_maxLength != -1)
			return 2;

		return 1;
	}

    boolean isNumeric() {
		return false;
	}
	

	
	
	private void checkValidationValue(byte[] value) throws XMLSchemaException {
		
		// value.length counts bytes: "0A1B" decodes to 2 bytes and passes length 2.
		if (	m_length != -1 
				&& value.length != m_length
		  ) {
			String[] param = {getName(), "length"};
			if (param[0] == null)
				param[0] = "anonymous";
			throw new XMLSchemaException((short) 6187, param);
		}
		if (	m_minLength != -1 
				&& value.length < m_minLength
		  ) {
			String[] param = {getName(), "minLength"};
			if (param[0] == null)
				param[0] = "anonymous";
			throw new XMLSchemaException((short) 6187, param);
		}
		if (	m_maxLength != -1 
				&& value.length > m_maxLength
		  ) {
			String[] param = {getName(), "maxLength"};
			if (param[0] == null)
				param[0] = "anonymous";
			throw new XMLSchemaException((short) 6187, param);
		}
		
	}
	private boolean isInEnumeration(final byte[] buf) throws XMLSchemaException {
		
		// No enumeration means every value is allowed.
		if (	m_enumeration == null ) {
			return true;
		}
		
		int dSize = m_enumeration.length;
		int bSize = buf.length;
		
		for (int i=0; i<dSize; i++) {
			
			if (m_enumeration[i].length != bSize) continue;
			
			for (int j=0; j<bSize; j++) {
			
				if (m_enumeration[i][j] != buf[j])
					break;
					
				// A match is returned only after the last byte compares equal, so a zero-length
				// value never matches and an empty hexBinary fails whenever an enumeration is set.
				if (j==bSize-1)
					return true;
				
			}
			
		}
		
		return false;
		
	}

	void checkValidationString(String value) throws XMLSchemaException {

		if (!m_regexSupport) return;

		// The base types' patterns are checked first, so a value must pass every step of the
		// derivation chain.
		XSCSimpleTypeDefinition basetype = getBaseTypeDefinition();
		if (basetype instanceof XSCHexBinaryTypeDefinition)
			((XSCHexBinaryTypeDefinition)basetype).checkValidationString(value);
		
		
		if (m_repPattern != null) {
			
			int size = m_repPattern.size();
			// Within one type, matching any single pattern is enough, and the method returns on
			// the first match.
			for (int i=0; i<size; i++) {
				
				try {
					
					if (value.matches((String)m_repPattern.get(i)))
						return;
					
				}
				catch (IllegalArgumentException ex) {

					String[] param = {(String)m_repPattern.get(i)};
					throw new XMLSchemaException((short) 6108, param);

				}
			}

			String[] param = {getName(), "pattern"};
			if (param[0] == null)
				param[0] = "anonymous";
			throw new XMLSchemaException((short) 6187, param);
		}

	}	
	
	private byte[] toBinaryNoValid(String value) throws XMLSchemaException {
		int num = value.length();
		// Rounding up lets an odd-length string reach its last single character, which the check
		// below rejects; "a" gives byteNum 1 and then fails with 6190, while "" gives an empty
		// array.
		int byteNum = (num+1)/2;
		byte[] buf = new byte[byteNum];
		
		// Lowercasing makes decoding case-insensitive, so only the 'a'..'f' range needs testing.
		String str = value.toLowerCase();
		
		for (int i=0; i<byteNum; i++) {
			
			byte b1 = 0x00;
			char c1 = str.charAt(i*2);
			if (c1 >= '0' && c1 <= '9') {
				b1 = (byte)((c1-'0')<<4);
			}
			else if (c1 >= 'a' && c1 <= 'f') {
				// For 'f' the high nibble is 240, stored as byte -16; adding the low nibble 15
				// below then gives -1, which is 0xFF.
				b1 = (byte)(((c1-'a'+10)<<4));
			}
			else {
				throw new XMLSchemaException((short) 6190);
			}
			
			if ((i*2)+1 >= num)
				throw new XMLSchemaException((short) 6190);
			
			char c2 = str.charAt((i*2)+1);
			if (c2 >= '0' && c2 <= '9') {
				b1 += (c2-'0');
			}
			else if (c2 >= 'a' && c2 <= 'f') {
				b1 += (c2-'a'+10);
			}
			else {
				throw new XMLSchemaException((short) 6190);
			}

			int curr = b1; // to force sign extension when cast
			// Shifting up by 24 and arithmetically back down keeps the value within byte range
			// before the cast.
			buf[i]=(byte)(curr<<24>>24);
		}
		return buf;
	}
	
	/**
	 * m_facetlist, m_facetset and m_lengthInfo are not copied, so the copy builds its own facet
	 * list on its first getFacets call.
	 */
	void clone (XSCHexBinaryTypeDefinition from) {

		m_length				= from.m_length;		
		m_minLength				= from.m_minLength;
		m_maxLength				= from.m_maxLength;
		m_pattern				= from.m_pattern;
		m_repPattern			= from.m_repPattern;
		m_enumeration			= from.m_enumeration;

		m_lengthFixed			= from.m_lengthFixed;
		m_minLengthFixed		= from.m_minLengthFixed;	
		m_maxLengthFixed		= from.m_maxLengthFixed;
		m_whiteSpaceFixed		= from.m_whiteSpaceFixed;

		m_lengthAnnotation			= from.m_lengthAnnotation;		
		m_minLengthAnnotation		= from.m_minLengthAnnotation;
		m_maxLengthAnnotation		= from.m_maxLengthAnnotation;
		m_patternAnnotation			= from.m_patternAnnotation;
		m_enumerationAnnotation		= from.m_enumerationAnnotation;
		m_whiteSpaceAnnotation		= from.m_whiteSpaceAnnotation;
		
		super.clone (from);

	}	
}
