/*
 * Models the hexBinary simple type and the types restricted from it. Each facet setter checks the
 * new facet against the facets already held and stores it in a field where -1 or null means unset.
 * It then raises m_facetset, so getFacets rebuilds its cached FacetCollection. A lexical value
 * goes through toBinary in this order: whitespace handling, an optional pattern check against this
 * type and its hexBinary ancestors, hex parsing, and then the length and enumeration checks.
 * deriveByRestriction copies the current facets into a new child type, where later length facets
 * can only narrow them.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSRegex;

import java.util.Vector;

class HexBinaryTypeDefinition extends XSCAtomicSimpleTypeDefinition {
	/**
	 * Exact length in decoded octets; -1 means no length facet. setLength refuses it when
	 * minLength or maxLength is already set.
	 */
	protected int m_length = -1;
	protected boolean m_lengthFixed = false;
	protected XSCAnnotation m_lengthAnnotation = null;
	protected int m_minLength=-1;
	protected boolean m_minLengthFixed = false;
	protected XSCAnnotation m_minLengthAnnotation = null;
	protected int m_maxLength=-1;
	protected boolean m_maxLengthFixed = false;
	protected XSCAnnotation m_maxLengthAnnotation = null;
	/**
	 * Original pattern strings, index-aligned with m_patternAnnotation; when regex support is on,
	 * also aligned with the translated expressions in m_repPattern.
	 */
	protected Vector m_pattern = null;
	protected Vector m_patternAnnotation = null;
	protected Vector m_repPattern = null;
	/**
	 * Each enumeration value decoded to bytes; null means no enumeration facet, so isInEnumeration
	 * accepts every value.
	 */
	protected byte m_enumeration[][] = null;
	protected Vector m_enumerationAnnotation = null;
	protected static final int m_whiteSpace = 4;
	protected boolean m_whiteSpaceFixed = false;
	protected XSCAnnotation m_whiteSpaceAnnotation = null;
	private  FacetCollection facetCollection=null;
	/**
	 * Dirty flag raised by the facet setters, so the next getFacets call rebuilds the collection
	 * instead of returning a stale one.
	 */
	protected boolean m_facetset = false;
	protected boolean m_lengthInfo = false;
	HexBinaryTypeDefinition(NamespaceNameList namespaceNameList) {
		this(null,namespaceNameList);
	}
	public HexBinaryTypeDefinition(XSCSchema root, NamespaceNameList namespaceNameList) {
		super(namespaceNameList);

		setName("hexBinary");
		setTargetNamespace("http://www.w3.org/2001/XMLSchema");
		m_basetype = namespaceNameList.anySimpleTypeInstance;
		m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;
		m_root = root;
	}

	public FacetCollection getFacets() {
		// Rebuilds only on first use or after a setter raised m_facetset; otherwise the same
		// collection object is returned.
		if(facetCollection==null || m_facetset) {
			facetCollection=new FacetCollection();
			if (m_length != -1){
				XSCLength length=new XSCLength();
				length.setValue(m_length);
				length.setFixed(m_lengthFixed);
				length.setAnnotation(m_lengthAnnotation);
				facetCollection.addElement(length);
			}
			if (m_minLength != -1){
				XSCMinLength length=new XSCMinLength();
				length.setLength(m_minLength);
				length.setFixed(m_minLengthFixed);
				length.setAnnotation(m_minLengthAnnotation);
				facetCollection.addElement(length);
			}
			if (m_maxLength != -1){
				XSCMaxLength length=new XSCMaxLength();
				length.setValue(m_maxLength);
				length.setFixed(m_maxLengthFixed);
				length.setAnnotation(m_maxLengthAnnotation);
				facetCollection.addElement(length);
			}
			if (m_pattern != null) {
				int patSize=m_pattern.size();
				for(int i=0;i<patSize;i++) {
					XSCPattern pattern=new XSCPattern();
					pattern.setValue((String)m_pattern.get(i));
					// Relies on m_patternAnnotation being index-aligned with m_pattern.
					pattern.setAnnotation((XSCAnnotation)m_patternAnnotation.get(i));
					facetCollection.addElement(pattern);
				}
			}
			if (m_enumeration != null) {
				int enSize=m_enumeration.length;
				for(int i=0;i<enSize;i++) {
					XSCEnumeration enumeration=new XSCEnumeration();
					enumeration.setValue(m_enumeration[i]);
					enumeration.setValueType(10);
					enumeration.setAnnotation((XSCAnnotation)m_enumerationAnnotation.get(i));
					facetCollection.addElement(enumeration);
				}
			}
			// The whiteSpace facet is listed even if no whiteSpace facet was applied, because its
			// value is the constant m_whiteSpace.
			XSCWhiteSpace whiteSpace=new XSCWhiteSpace();
			whiteSpace.setValue(m_whiteSpace);
			whiteSpace.setFixed(m_whiteSpaceFixed);
			whiteSpace.setAnnotation(m_whiteSpaceAnnotation);
			facetCollection.addElement(whiteSpace);
			m_facetset=false;
		}
		return facetCollection;
	}

	void applyLengthFacet(String value, boolean fixed,
			XSCAnnotation annotation) throws XMLSchemaException {
		setLength(value, fixed);
		m_lengthAnnotation = annotation;
	}

	void setLength(String value, boolean fixed) throws XMLSchemaException {
		int length;
		try {
			// Any parse failure, whatever its own code, is reported as 6172 naming the facet and
			// the required type nonNegativeInteger.
			length = namespaceNameList.nonNegativeIntegerTypeInstance.toInt(value);
		} catch (XMLSchemaException e) {
			String[] args = { "length", "nonNegativeInteger" };
			throw new XMLSchemaException((short) 6172, args);
		}

		// A length fixed on an earlier step may only be restated with the same value.
		if (m_lengthFixed && length != m_length) {
			String[] args = { "length" };
			throw new XMLSchemaException((short) 6034, args);
		}

		// length may not be combined with minLength or maxLength (6058), and a length that is
		// already set may not change (6059); e.g. a base length of 4 restated as 4 passes, and
		// restated as 5 fails.
		if (m_minLength == -1 && m_maxLength == -1) {
			if (m_length==-1 || length == m_length) {
				m_length = length;
			} else
				throw new XMLSchemaException((short) 6059);
		} else
			throw new XMLSchemaException((short) 6058);

		// A facet fixed earlier cannot be restated as not fixed (5970).
		if (fixed == false && m_lengthFixed) {
			throw new XMLSchemaException((short) 5970);
		} else
			m_lengthFixed = fixed;
		m_facetset=true;
	}

	void applyMinLengthFacet(String value, boolean fixed,
			XSCAnnotation annotation) throws XMLSchemaException {
		setMinLength(value, fixed);
		m_minLengthAnnotation = annotation;
	}

	void setMinLength(String value, boolean fixed) throws XMLSchemaException {
		int minLength;
		try {
			minLength = namespaceNameList.nonNegativeIntegerTypeInstance.toInt(value);
		} catch (XMLSchemaException e) {
			String[] args = { "minLength", "nonNegativeInteger" };
			throw new XMLSchemaException((short) 6172, args);
		}

		if (m_minLengthFixed && minLength != m_minLength) {
			String[] args = { "minLength" };
			throw new XMLSchemaException((short) 6034, args);
		}

		if (m_length != -1) {
			throw new XMLSchemaException((short) 6058);
		} else {
			// The new minLength must not exceed the current maxLength (6081) nor fall below an
			// inherited minLength (6082); e.g. with min 2 and max 8, 3 is accepted, while 1 and 9
			// are not.
			if (m_maxLength != -1 && minLength > m_maxLength)
				throw new XMLSchemaException((short) 6081);
			if (m_minLength != -1 && minLength < m_minLength)
				throw new XMLSchemaException((short) 6082);
			m_minLength = minLength;
		}

		if (fixed == false && m_minLengthFixed) {
			throw new XMLSchemaException((short) 5970);
		} else
			m_minLengthFixed = fixed;
		m_facetset=true;
	}

	void applyMaxLengthFacet(String value, boolean fixed,
			XSCAnnotation annotation) throws XMLSchemaException {
		setMaxLength(value, fixed);
		m_maxLengthAnnotation = annotation;
	}

	void setMaxLength(String value, boolean fixed) throws XMLSchemaException {
		int maxLength;
		try {
			maxLength = namespaceNameList.nonNegativeIntegerTypeInstance.toInt(value);
		} catch (XMLSchemaException e) {
			String[] args = { "maxLength", "nonNegativeInteger" };
			throw new XMLSchemaException((short) 6172, args);
		}

		if (m_maxLengthFixed && maxLength != m_maxLength) {
			String[] args = { "maxLength" };
			throw new XMLSchemaException((short) 6034, args);
		}

		if (m_length != -1) {
			throw new XMLSchemaException((short) 6058);
		} else {
			// Mirrors setMinLength: the new maxLength must stay at or above minLength (6081) and
			// must not exceed an inherited maxLength (6061).
			if (m_minLength != -1 && m_minLength > maxLength) {
				throw new XMLSchemaException((short) 6081);
			}

			if (m_maxLength != -1 && maxLength > m_maxLength) {
				throw new XMLSchemaException((short) 6061);
			}

			m_maxLength = maxLength;
		}

		if (fixed == false && m_maxLengthFixed) {
			throw new XMLSchemaException((short) 5970);
		} else
			m_maxLengthFixed = fixed;
		m_facetset=true;
	}

	void checkFundamentalFacets(Vector value, Vector annotation) throws XMLSchemaException {
		XMLSchemaException hold_exp=null;
		// Without regex support the patterns are stored untranslated, and validatePattern returns
		// at once, so they are never applied.
		if(!HexBinaryTypeDefinition.m_regexSupport) {
			m_pattern = value;
			m_patternAnnotation = annotation;
		} else {
			int size=value.size();
			// With an empty list, m_repPattern keeps whatever copyFrom inherited, while m_pattern
			// becomes an empty vector.
			if(size!=0) {
				m_repPattern = new Vector();
			}
			Vector v_old=new Vector();
			Vector v_anno=new Vector();
			for(int i=0;i<size;i++) {
				try {
					String pat_str=(String)value.elementAt(i);
					// Only patterns that translate are kept, so m_pattern, m_patternAnnotation and
					// m_repPattern stay index-aligned.
					m_repPattern.addElement(XSRegex.toJavaRegex(pat_str));
					v_old.addElement(pat_str);
					v_anno.addElement(annotation.elementAt(i));
				} catch(XMLSchemaException exp) {
					if(hold_exp==null)
						hold_exp=exp;
				}
			}
			m_pattern = v_old;
			m_patternAnnotation = v_anno;
		}
		m_facetset=true;
		if(hold_exp!=null)
			throw hold_exp;
	}

	void checkRestrictedFacets(Vector value, Vector annotation) throws XMLSchemaException {
		setEnumeration(value);
		m_enumerationAnnotation = annotation;
	}

	void setEnumeration(Vector value) throws XMLSchemaException {
		// A null or empty list leaves any inherited enumeration in place and does not mark the
		// facets dirty.
		if (value == null)
			return;
		int size = value.size();
		if (size == 0)
			return;
		byte binaryValue[][] = new byte[size][];
		for (int i = 0; i < size; i++) {
			// Each value goes through toBinary, so it must already satisfy this type's whitespace,
			// pattern and length facets. It must also be in the inherited enumeration, because
			// m_enumeration is replaced only after all values convert.
			binaryValue[i] = toBinaryName((XSQName) value.elementAt(i));
		}
		m_enumeration = binaryValue;
		m_facetset=true;
	}

	int getValueType(){
		return 10;
	}

	private byte[] toBinaryName(XSQName qname) throws XMLSchemaException {
		return toBinary(qname.getQualifiedName());
	}

	BaseTypeDependValue resolveDependency(XSQName qname) throws XMLSchemaException {
		// Wraps the decoded bytes of one enumeration value, tagged with the same type code 10 that
		// getValueType returns.
		XSCEnumeration enumeration = new XSCEnumeration();
		enumeration.setValue(toBinaryName(qname));
		enumeration.setValueType(10);
		return enumeration;
	}

	void applyWhiteSpaceFacet(String whiteSpace, boolean fixed,
			XSCAnnotation whitespaceAnnotation) throws XMLSchemaException {
		setWhiteSpace(whiteSpace, fixed);
		m_whiteSpaceAnnotation = whitespaceAnnotation;
	}

	void setWhiteSpace(String value, boolean fixed) throws XMLSchemaException {
		// Only collapse is accepted, with leading and trailing spaces ignored; a null value skips
		// this check. The whitespace mode itself is a constant, so only the fixed flag changes.
		if (value != null && value.trim().equals("collapse") == false) {
			throw new XMLSchemaException((short) 6175);
		}

		if (m_whiteSpaceFixed && fixed == false) {
			throw new XMLSchemaException((short) 5970);
		} else
			m_whiteSpaceFixed = fixed;
		m_facetset=true;
	}

	public int getBasePrimitiveType() {
		return 16;
	}

	public String toCanonicalRepresentation(byte[] value) throws XMLSchemaException {
		validateLength(value);
		if (!isInEnumeration(value)) {
			String[] args = { this.getName(),"enumeration"};
			if(args[0]==null)
				args[0]="anonymous";
			throw new XMLSchemaException((short) 6187,args);
		}
		// The canonical form uses uppercase hex digits.
		String[] valueTable = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D",
				"E", "F" };
		StringBuffer result = new StringBuffer();

		// upper nibble first, then lower nibble
		for (int i = 0; i < value.length; i++) {
			// The byte is sign-extended to int, so shifting left 24 and then unsigned right 28
			// keeps bits 7-4, and the second line keeps bits 3-0; e.g. byte -1 gives 15 twice and
			// produces FF.
			result.append(valueTable[value[i] << 24 >>> 28]);
			result.append(valueTable[value[i] << 28 >>> 28]);
		}

		return result.toString();
	}

	public byte[] toBinary(String value) throws XMLSchemaException{
		// The pattern is matched against the whitespace-normalised text, and the length and
		// enumeration checks can only run on the parsed bytes.
		String whiteSpaceApplied = applyWhiteSpaceFacet(value, m_whiteSpace);
		if(HexBinaryTypeDefinition.m_regexSupport) {
			validatePattern(whiteSpaceApplied);
		}
		byte[] binary = parseHex(whiteSpaceApplied);
		validateLength(binary);
		if (!isInEnumeration(binary)) {
			String[] args = { this.getName(),"enumeration"};
			if(args[0]==null)
				args[0]="anonymous";
			throw new XMLSchemaException((short) 6187,args);
		}
		
		return binary;
	}

	public XSQName validateSimpleTypeXMLRepresentation(String lexicalValue, NamespacePrefixMap namespacePrefixMap)
			throws XMLSchemaException {

		// Without patterns, the result is the canonical uppercase form, e.g. 0a1f becomes 0A1F,
		// and toCanonicalRepresentation checks length and enumeration. With patterns, toBinary
		// runs all the checks and the whitespace-normalised input is returned with its case
		// unchanged.
		if (m_pattern == null) {
			String whiteSpaceApplied = applyWhiteSpaceFacet(lexicalValue, m_whiteSpace);
			byte[] binary = parseHex(whiteSpaceApplied);
			return XSQName.valueOf(toCanonicalRepresentation(binary), namespacePrefixMap);
		} else {
			toBinary(lexicalValue);
			return XSQName.valueOf(applyWhiteSpaceFacet(lexicalValue, m_whiteSpace), namespacePrefixMap);
		}
	}

	protected XSCSimpleTypeDefinition deriveByRestriction() {
		// Through copyFrom, the child shares this type's pattern vectors and enumeration array by
		// reference, and this type becomes its base.
		HexBinaryTypeDefinition newType = new HexBinaryTypeDefinition(namespaceNameList);
		newType.copyFrom(this);
		newType.m_basetype = this;
		newType.m_primitiveTypeDefinition = namespaceNameList.hexBinaryTypeInstance;
		newType.m_derivedByUser = true;
		newType.m_lengthInfo = true;
		this.m_lengthInfo = false;
		return newType;
	}

	public int getBuiltInType() {
		// A user-derived type asks its base type, so it reports whatever its ancestor chain
		// reports rather than 16.
		if (this.isBuiltIn())
			return 16;
		else
			return getBaseTypeDefinition().getBuiltInType();
	}

	int getOrdered(){
		return 3;
	}

	boolean isBounded() {
		return false;
	}

	int getCardinality() {
		if (m_length == -1 && m_maxLength == -1)
			return 1;
		else
			return 2;
	}

	boolean isNumeric() {
		return false;
	}

	private void validateLength(byte[] binary) throws XMLSchemaException {
		// Lengths count decoded octets, not hex digits: with length 2, the input 0A1F passes and
		// 0A fails.
		if (m_length != -1 && binary.length != m_length) {
			String[] args = { this.getName(),"length"};
			if(args[0]==null)
				args[0]="anonymous";
			throw new XMLSchemaException((short) 6187,args);
		}

		if (m_minLength != -1 && binary.length < m_minLength) {
			String[] args = { this.getName(),"minLength"};
			if(args[0]==null)
				args[0]="anonymous";
			throw new XMLSchemaException((short) 6187,args);
		}

		if (m_maxLength != -1 && binary.length > m_maxLength) {
			String[] args = { this.getName(),"maxLength"};
			if(args[0]==null)
				args[0]="anonymous";
			throw new XMLSchemaException((short) 6187,args);
		}
	}

	private boolean isInEnumeration(byte[] binary) throws XMLSchemaException {
		if (m_enumeration == null) {
			return true;
		}

		int size = m_enumeration.length;
		int length = binary.length;
		for (int i = 0; i < size; i++) {
			// Only entries of equal length are compared. The first differing byte moves on to the
			// next entry, and reaching the last byte with every byte equal is a match.
			if (m_enumeration[i].length == length) {
				for (int j = 0; j < length; j++) {
					if (((m_enumeration[i][j] == binary[j]) == false))
						break;
					else if (j == length - 1)
						return true;
				}
			}
		}
		return false;
	}

	void validatePattern(String source) throws XMLSchemaException {
		if(HexBinaryTypeDefinition.m_regexSupport == false) return;

		// The base type's patterns are checked first and throw on failure, so patterns from
		// different derivation steps must all match, while within one step a match on any one
		// pattern is enough.
		XSCSimpleTypeDefinition parent_std=this.getBaseTypeDefinition();
		if(parent_std instanceof HexBinaryTypeDefinition)
			((HexBinaryTypeDefinition)parent_std).validatePattern(source);

		// A null m_repPattern means there is no pattern facet at this level.
		if(m_repPattern!=null) {
			int size = m_repPattern.size();
			for(int i=0;i<size;i++) {
				try {
					if(source.matches((String)m_repPattern.get(i))) {
						return;
					}
				}catch (IllegalArgumentException e) {
					String[] templates={(String)m_repPattern.get(i)};
					throw new XMLSchemaException((short) 6108,templates);
				}
			}
			String[] args = { this.getName(),"pattern"};
			if(args[0]==null)
				args[0]="anonymous";
			throw new XMLSchemaException((short) 6187,args);
		}
	}

	private byte[] parseHex(String source) throws XMLSchemaException {
		int len = source.length();
		// Two characters make one octet, and rounding up lets odd-length input reach the check
		// below and fail. E.g. 0A1 gives 2 slots, and the lone 1 throws 6190. Empty input yields
		// an empty array.
		int binalen = (len + 1) / 2;
		byte[] result = new byte[binalen];
		// Lower-casing lets A-F and a-f decode the same way.
		String strLower = source.toLowerCase();
		for (int i = 0; i < binalen; i++) {
			byte temp=0;
			char value = strLower.charAt(i * 2);
			if (value >= '0' && value <= '9') {
				temp = (byte) (((byte) value - '0') << 4);
			} else if (value >= 'a' && value <= 'f') {
				value -= 'a';
				value += 10;
				// E.g. f gives 15, shifted to 240, which becomes -16 as a byte; adding 15 for a
				// second f yields -1, the byte FF.
				temp = (byte) (((byte) value) << 4);
			} else {
				throw new XMLSchemaException((short) 6190);
			}

			if (i * 2 + 1 >= len) {
				throw new XMLSchemaException((short) 6190);
			}

			value = strLower.charAt(i * 2 + 1);
			
			if (value >= '0' && value <= '9') {
				temp += value - '0';
			} else if (value >= 'a' && value <= 'f') {
				value -= 'a';
				value += 10;
				temp += (byte) value;
			} else {
				throw new XMLSchemaException((short) 6190);
			}
			result[i] = temp;
		}
		return result;
	}

	/**
	 * Copies every facet field and annotation, sharing the Vector and array objects, then lets the
	 * superclass copy its own state; m_facetset and the cached collection are not copied.
	 */
	void copyFrom(HexBinaryTypeDefinition td) {
		m_length = td.m_length;
		m_minLength=td.m_minLength;
		m_maxLength=td.m_maxLength;
		m_pattern = td.m_pattern;
		m_repPattern = td.m_repPattern;
		m_enumeration = td.m_enumeration;
		m_lengthFixed = td.m_lengthFixed;
		m_minLengthFixed = td.m_minLengthFixed;
		m_maxLengthFixed = td.m_maxLengthFixed;
		m_whiteSpaceFixed = td.m_whiteSpaceFixed;
		m_lengthAnnotation = td.m_lengthAnnotation;
		m_minLengthAnnotation = td.m_minLengthAnnotation;
		m_maxLengthAnnotation = td.m_maxLengthAnnotation;
		m_patternAnnotation = td.m_patternAnnotation;
		m_enumerationAnnotation = td.m_enumerationAnnotation;
		m_whiteSpaceAnnotation = td.m_whiteSpaceAnnotation;
		super.copyFrom(td);
	}
}
