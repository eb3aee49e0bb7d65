/*
 * Holds the facet state of a user restriction of xs:QName and applies it to values. Facet setters
 * run while a restriction is built. Each setter checks its value against facets already set and
 * marks the cached facet list stale through m_facetset. toCanonicalRepresentation checks a value
 * in a fixed order: patterns on the raw string, then QName lexical and namespace checks in
 * QNameType, then length on the parsed name, then enumeration. getFacets turns the stored fields
 * back into facet objects, in the order length, minLength, maxLength, patterns, enumerations.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSRegex;

import java.util.Vector;

// NOTE
// default constructors are defined as friendly

// QName type with length, pattern and enumeration facets
class QNameFacetedType extends QNameType {
	/**
	 * Marks the facet list stale. It hides QNameType's field of the same name, so
	 * QNameType.getFacets reads its own flag, not this one.
	 */
	protected boolean m_facetset = false;
	/**
	 * The three length values use -1 to mean the facet is absent. Any non-negative value means it
	 * was applied.
	 */
	protected int m_length = -1;
	protected boolean m_lengthFixed = false;
	protected XSCAnnotation m_lengthAnnotation = null;
	protected int m_minLength = -1;
	protected boolean m_minLengthFixed = false;
	protected XSCAnnotation m_minLengthAnnotation = null;
	protected int m_maxLength = -1;
	protected boolean m_maxLengthFixed = false;
	protected XSCAnnotation m_maxLengthAnnotation = null;

	// String
	protected Vector m_pattern = null;
	// XSCAnnotation
	protected Vector m_patternAnnotation = null;
	// patterns converted to Java regex syntax
	protected Vector m_repPattern = null;
	/**
	 * Null means no enumeration facet, and then every value passes isInEnumeration.
	 */
	protected XSQName[] m_enumeration = null;
	// XSCAnnotation
	protected Vector m_enumerationAnnotation = null;

	QNameFacetedType(NamespaceNameList ttable) {
		this(null, ttable);
	}

	/**
	 * The schema may be null, since the package-private constructor passes null. The base and
	 * primitive type are reset here, after super, from the anySimpleType values QNameType assigned
	 * to the shared QName instance.
	 */
	public QNameFacetedType(XSCSchema schema, NamespaceNameList ttable) {
		super(ttable);
		m_basetype = namespaceNameList.qnameTypeInstance;
		m_primitiveTypeDefinition = namespaceNameList.qnameTypeInstance;
		m_root = schema;
	}
	
	/**
	 * Rebuilds when nothing is cached or a setter has marked it stale. It starts from what
	 * QNameType.getFacets returns, which holds the whitespace facet. Each annotation vector must
	 * have an entry at every index of its value vector or array, or get(i) fails.
	 */
	public FacetCollection getFacets() {
		if (m_facetlist == null || this.m_facetset) {
			m_facetlist = super.getFacets();
			if (m_length != -1) {
				XSCLength elem = new XSCLength();
				elem.setValue(m_length);
				elem.setFixed(m_lengthFixed);
				elem.setAnnotation(m_lengthAnnotation);
				m_facetlist.addElement(elem);
			}
			if (m_minLength != -1) {
				XSCMinLength elem = new XSCMinLength();
				elem.setLength(m_minLength);
				elem.setFixed(m_minLengthFixed);
				elem.setAnnotation(m_minLengthAnnotation);
				m_facetlist.addElement(elem);
			}
			if (m_maxLength != -1) {
				XSCMaxLength elem = new XSCMaxLength();
				elem.setValue(m_maxLength);
				elem.setFixed(m_maxLengthFixed);
				elem.setAnnotation(m_maxLengthAnnotation);
				m_facetlist.addElement(elem);
			}
			if (m_pattern != null) {
				XSCPattern elem;
				int size = m_pattern.size();
				for (int i = 0; i < size; i++) {
					elem = new XSCPattern();
					elem.setValue((String)m_pattern.get(i));
					elem.setAnnotation((XSCAnnotation)m_patternAnnotation.get(i));
					m_facetlist.addElement(elem);
				}
			}
			if (m_enumeration != null) {
				XSCEnumeration elem;
				int length = m_enumeration.length;
				for (int i = 0; i < length; i++) {
					elem = new XSCEnumeration();
					elem.setValue(m_enumeration[i]);
					// 12 is the same value type QNameType.getValueType and resolveDependency use.
					elem.setValueType(12);
					elem.setAnnotation((XSCAnnotation)m_enumerationAnnotation.get(i));
					m_facetlist.addElement(elem);
				}
			}
			m_facetset = false;
		}
		return m_facetlist;
	}
	
	void applyLengthFacet(String length, boolean isFixed, XSCAnnotation annotation) throws XMLSchemaException {
		setLengthValue(length, isFixed);
		m_lengthAnnotation = annotation;
	}
	
	/**
	 * length cannot be combined with minLength or maxLength. Reapplying the same value is allowed,
	 * but a different one is not. For example, with length 4 set, applying 4 again passes and
	 * applying 5 throws.
	 */
	void setLengthValue(String length, boolean isFixed) throws XMLSchemaException {
		int intLength;
		try {
			intLength = namespaceNameList.nonNegativeIntegerTypeInstance.toInt(length);
		} catch (XMLSchemaException e) {
			throw new XMLSchemaException((short) 6172, new String[] {"length","nonNegativeInteger"});
		}
		// check fixed
		if (m_lengthFixed && (intLength != m_length))
			throw new XMLSchemaException((short) 6034, new String[] {"length"});

		// Checked before assignment, so length rejects an existing min or max bound, and the min
		// and max setters reject an existing length.
		if ((m_minLength != -1) || (m_maxLength != -1))
			throw new XMLSchemaException((short) 6058);
		if (m_length == -1 || m_length == intLength)
			m_length = intLength;
		else
			throw new XMLSchemaException((short) 6059);
			// With m_lengthFixed already true, the check above forced intLength == m_length. So
			// when this throws, m_length still holds its old value.
			if (!isFixed && m_lengthFixed)
				throw new XMLSchemaException((short) 5970);
		m_lengthFixed = isFixed;
		m_facetset = true;
	}
	
	void applyMinLengthFacet(String minLength, boolean isFixed, XSCAnnotation annotation) throws XMLSchemaException {
		setMinLengthValue(minLength, isFixed);
		m_minLengthAnnotation = annotation;
	}
	
	/**
	 * A restriction may only raise minLength and may not pass maxLength. With min 3 and max 5 set,
	 * applying 2 throws 6082, applying 6 throws 6081, and applying 4 is accepted.
	 */
	void setMinLengthValue(String minLength, boolean isFixed) throws XMLSchemaException {
		int intLength;
		try {
			intLength = namespaceNameList.nonNegativeIntegerTypeInstance.toInt(minLength);
		} catch (XMLSchemaException e) {
			throw new XMLSchemaException((short) 6172, new String[] {"minLength","nonNegativeInteger"});
		}
		// check fixed
		if (m_minLengthFixed && (intLength != m_minLength))
			throw new XMLSchemaException((short) 6034, new String[] {"minLength"});

		// must m_length = -1
		if (m_length != -1)
			throw new XMLSchemaException((short) 6058);
		if (m_maxLength != -1 && intLength > m_maxLength)
			throw new XMLSchemaException((short) 6081);
		if (m_minLength != -1 && m_minLength > intLength)
			throw new XMLSchemaException((short) 6082);
		m_minLength = intLength;
			// Like the length case, a fixed minLength was already forced equal, so this throw
			// never leaves a changed value.
			if (!isFixed && m_minLengthFixed)
				throw new XMLSchemaException((short) 5970);
		m_minLengthFixed = isFixed;
		m_facetset = true;
	}
	
	void applyMaxLengthFacet(String maxLength, boolean isFixed, XSCAnnotation annotation) throws XMLSchemaException {
		setMaxLengthValue(maxLength, isFixed);
		m_maxLengthAnnotation = annotation;
	}
	
	/**
	 * A restriction may only lower maxLength and may not go below minLength. With max 10 and min 2
	 * set, applying 12 throws 6061, applying 1 throws 6081, and applying 8 is accepted.
	 */
	void setMaxLengthValue(String maxLength, boolean isFixed) throws XMLSchemaException {
		int intLength;
		try {
			intLength = namespaceNameList.nonNegativeIntegerTypeInstance.toInt(maxLength);
		} catch (XMLSchemaException e) {
			throw new XMLSchemaException((short) 6172, new String[] {"maxLength","nonNegativeInteger"});
		}
		// check fixed
		if (m_maxLengthFixed && (intLength != m_maxLength))
			throw new XMLSchemaException((short) 6034, new String[] {"maxLength"});

		// must m_length = -1
		if (m_length != -1)
			throw new XMLSchemaException((short) 6058);
		if (m_minLength != -1 && m_minLength > intLength)
			throw new XMLSchemaException((short) 6081);
		if (m_maxLength != -1 && intLength > m_maxLength)
			throw new XMLSchemaException((short) 6061);
		m_maxLength = intLength;
			if (!isFixed && m_maxLengthFixed)
				throw new XMLSchemaException((short) 5970);
		m_maxLengthFixed = isFixed;
		m_facetset = true;
	}
	
	/**
	 * Without regex support, the patterns are stored unconverted and m_repPattern is left as it
	 * was. With support, pattern must be non-null and annotation must have an element for each
	 * pattern index.
	 */
	void checkFundamentalFacets(Vector pattern, Vector annotation) throws XMLSchemaException {
		XMLSchemaException err = null;
		if (!m_regexSupport) {
			m_pattern = pattern;
			m_patternAnnotation = annotation;
		} else {
			int size = pattern.size();
			if (size != 0)
				m_repPattern = new Vector();
			Vector validPattern = new Vector();
			Vector validAnnotation = new Vector();
			// A pattern that fails conversion is dropped and the rest are kept. The three vectors
			// then stay index-aligned, and only the first error is rethrown.
			for (int i = 0; i < size; ++i) {
				try {
					String pat = (String)pattern.elementAt(i);
					String repPat = XSRegex.toJavaRegex(pat);
					m_repPattern.addElement(repPat);
					validPattern.addElement(pat);
					validAnnotation.addElement(annotation.elementAt(i));
				} catch (XMLSchemaException e) {
					if (err == null)
						err = e;
				}
			}
			m_pattern = validPattern;
			m_patternAnnotation = validAnnotation;
		}
		// Set before the error is thrown, so the valid patterns stay applied even when the call
		// fails.
		m_facetset = true;
		if (err != null)
			throw err;
	}

	/**
	 * The annotation is stored even when setEnumeration returns early on an empty vector.
	 */
	void checkRestrictedFacets(Vector enumerations, Vector annotation) throws XMLSchemaException {
		setEnumeration(enumerations);
		m_enumerationAnnotation = annotation;
	}

	/**
	 * A null or empty vector leaves any earlier enumeration in place. Elements must be XSQName, or
	 * the cast fails.
	 */
	void setEnumeration(Vector enumerations) throws XMLSchemaException {
		if (enumerations != null) {
			int size = enumerations.size();
			if (size == 0)
				return;
			
			XSQName[] enumeration = new XSQName[size];
			for (int i = 0; i < size; ++i) {
				enumeration[i] = (XSQName)enumerations.elementAt(i);
			}
			m_enumeration = enumeration;
			m_facetset = true;
		}
	}

	BaseTypeDependValue resolveDependency(XSQName enumeration) throws XMLSchemaException {
		XSCEnumeration elem = new XSCEnumeration();
		elem.setValue(enumeration);
		elem.setValueType(12);
		return elem;
	}
	
	/**
	 * Patterns see the value as passed in, before the parent collapses whitespace. The length and
	 * enumeration checks see the parsed name.
	 */
	public XSQName toCanonicalRepresentation(String value, NamespacePrefixMap prefixMap) throws XMLSchemaException {
		validatePatterns(value);
		
		// checks lexical constraints
		XSQName canonicalEnumeration = super.toCanonicalRepresentation(value, prefixMap);
		
		// check length
		checkLengthFacets(canonicalEnumeration);
		if (! isInEnumeration(canonicalEnumeration)) {
			throw new XMLSchemaException((short) 6187,
				new String[] {getName() != null ? getName() : "anonymous", "enumeration"});				
		}
		
		return canonicalEnumeration;
	}
	
	int getCardinality() {
		// Returns 2 once length or maxLength bounds the value. minLength alone keeps the inherited
		// 1.
		return (m_length == -1 && m_maxLength == -1) ? 1 : 2;
	}
	
	// counts characters, a surrogate pair as one; an unpaired high surrogate is not counted
	private static int codePointLength(String str) {
		if (str != null) {
			int count = 0, len = str.length(), i = 0;
			for (;i<len;) {
				char c = str.charAt(i);
				if (c > 0xd7ff && c < 0xdc00) {
					if (++i < len && (c = str.charAt(i)) > 0xdbff && c < 0xe000) {
						++i;
						++count;
					}
				} else {
					++i;
					++count;
				}
			}
			return count;
		}
		return -1;
	}
	
	/**
	 * Length is measured in characters of getQualifiedName() of the parsed name, not of the raw
	 * input. Each violated facet is named in the error.
	 */
	private void checkLengthFacets(XSQName enumeration) throws XMLSchemaException {
		// checks length
		int enumerationLength = codePointLength(enumeration.getQualifiedName());
		if (m_length != -1) {
			if (enumerationLength != m_length) {
				throw new XMLSchemaException((short) 6187,
					new String[] {getName() != null ? getName() : "anonymous", "length"});				
			}
		}
		if (m_minLength != -1) {
			if (enumerationLength < m_minLength) {
				throw new XMLSchemaException((short) 6187,
					new String[] {getName() != null ? getName() : "anonymous", "minLength"});				
			}
		}
		if (m_maxLength != -1) {
			if (enumerationLength > m_maxLength) {
				throw new XMLSchemaException((short) 6187,
					new String[] {getName() != null ? getName() : "anonymous", "maxLength"});				
			}
		}				
	}
	
	private boolean isInEnumeration(XSQName enumeration) throws XMLSchemaException {
		if (m_enumeration == null)
			return true;
		int size = m_enumeration.length;
		for (int i = 0; i < size; ++i) {
			if (enumeration.equals(m_enumeration[i]))
				return true;
		}
		return false;
	}
	
	/**
	 * Base levels are checked first, each with its own patterns and regex flag. Within one level a
	 * single matching pattern suffices, but every level must match. String.matches requires the
	 * whole string to match.
	 */
	private void validatePatterns(String aString) throws XMLSchemaException {
		if (!m_regexSupport)
			return;
		XSCSimpleTypeDefinition tdef = getBaseTypeDefinition();
		if (tdef instanceof QNameFacetedType) {
			((QNameFacetedType)tdef).validatePatterns(aString);
		}
		if (m_repPattern != null) {
			boolean matchFound = false;
			int size = m_repPattern.size();
			for (int i = 0; i < size; ++i) {
				try {
					if (aString.matches((String)m_repPattern.get(i))) {
						matchFound = true;
						break;
					}
				} catch (IllegalArgumentException e) {
					throw new XMLSchemaException((short) 6108,
						new String[] {(String)m_repPattern.get(i)});									
				}				
			}
			if (!matchFound) {				
				throw new XMLSchemaException((short) 6187,
					new String[] {getName() != null ? getName() : "anonymous", "pattern"});								
			}
		}
	}
	
	/**
	 * This overload is chosen when the argument's static type is QNameType. It copies only what
	 * QNameType.copyFrom copies, so this class's facet fields keep their initial values.
	 */
	void copyFrom(QNameType def) {
		super.copyFrom(def);
	}

}
