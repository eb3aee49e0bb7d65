package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSRegex;

import java.util.Vector;

class DoubleSimpleType extends DoubleDatatype {

	/**
	 * Each bound is a value plus fixed flag, annotation and specified flag. A value is only read
	 * when its specified flag is true, because an unset double field is just 0.0.
	 */
	protected double m_maxInclusive;
	protected boolean m_maxInclusiveFixed = false;
	protected XSCAnnotation m_maxInclusiveAnnotation = null;
	protected double m_maxExclusive;
	protected boolean m_maxExclusiveFixed = false;
	protected XSCAnnotation m_maxExclusiveAnnotation = null;
	protected double m_minInclusive;
	protected boolean m_minInclusiveFixed = false;
	protected XSCAnnotation m_minInclusiveAnnotation = null;
	protected double m_minExclusive;
	protected boolean m_minExclusiveFixed = false;
	protected XSCAnnotation m_minExclusiveAnnotation = null;
	/**
	 * Each bound setter clears the specified flag of its inclusive/exclusive counterpart, so after
	 * setter calls at most one upper and one lower bound is active.
	 */
	protected boolean m_maxInclusiveSpecified = false;
	protected boolean m_maxExclusiveSpecified = false;
	protected boolean m_minInclusiveSpecified = false;
	protected boolean m_minExclusiveSpecified = false;
	/**
	 * Raw pattern strings; the annotation for each sits at the same index in m_patternAnnotation.
	 * m_repPattern holds the converted Java regex forms and is filled only when regex support is
	 * on.
	 */
	protected Vector m_pattern = null;
	protected Vector m_patternAnnotation = null;
	protected Vector m_repPattern = null;
	/**
	 * Null means no enumeration restriction, and isInEnumeration then accepts every value. The
	 * annotation for each entry sits at the same index in m_enumerationAnnotation.
	 */
	protected double [] m_enumeration = null;
	protected Vector m_enumerationAnnotation = null;

	/**
	 * Cached result of getFacets, reused until a setter sets m_facetset again.
	 */
	protected FacetCollection m_facetlist = null;

	public DoubleSimpleType(NamespaceNameList nnl) {
		// Builds a type with no owning schema root.
		this(null, nnl);
	}

	public DoubleSimpleType(XSCSchema root, NamespaceNameList nnl) {
		super(nnl);
      // Both the base type and the primitive type start as the shared double type instance from
      // the name list.
      this.m_basetype =  namespaceNameList.doubleTypeInstance;
      this.m_primitiveTypeDefinition = namespaceNameList.doubleTypeInstance;
		this.m_root = root;
	}

	public FacetCollection getFacets() {
		// Reuses the cached list only when it exists and no setter has changed a facet since it
		// was built.
		if (m_facetlist != null && !m_facetset)
			return m_facetlist;

		// The rebuild starts from the parent's facet list and appends this type's own facets to
		// it.
		m_facetlist = super.getFacets();

		if (m_maxInclusiveSpecified) {
			DoubleMaxInclusive maxInclusive = new DoubleMaxInclusive();
			maxInclusive.setValue(m_maxInclusive);
			maxInclusive.setFixed(m_maxInclusiveFixed);
			maxInclusive.setAnnotation(m_maxInclusiveAnnotation);
			m_facetlist.addElement(maxInclusive);
		}
		if (m_maxExclusiveSpecified) {
			DoubleFacet doubleFacet = new DoubleFacet();
			doubleFacet.setValue(m_maxExclusive);
			doubleFacet.setFixed(m_maxExclusiveFixed);
			doubleFacet.setAnnotation(m_maxExclusiveAnnotation);		
			m_facetlist.addElement(doubleFacet);
		}
		if (m_minInclusiveSpecified) {
			MinInclusiveDouble minInclusive = new MinInclusiveDouble();
			minInclusive.setValue(m_minInclusive);
			minInclusive.setFixed(m_minInclusiveFixed);
			minInclusive.setAnnotation(m_minInclusiveAnnotation);
			m_facetlist.addElement(minInclusive);
		}
		if (m_minExclusiveSpecified) {
			DoubleMinExclusive minExclusive = new DoubleMinExclusive();
			minExclusive.setValue(m_minExclusive);
			minExclusive.setFixed(m_minExclusiveFixed);
			minExclusive.setAnnotation(m_minExclusiveAnnotation);		
			m_facetlist.addElement(minExclusive);
		}

		if (m_pattern != null) {
			XSCPattern patternFacet;
			int i;
			int size = m_pattern.size();
			for (i = 0; i < size; i++) {
				patternFacet = new XSCPattern();
				patternFacet.setValue((String)m_pattern.get(i));
				// Pairs patterns and annotations by index, so m_patternAnnotation needs at least
				// as many entries as m_pattern.
				patternFacet.setAnnotation((XSCAnnotation)m_patternAnnotation.get(i));
				m_facetlist.addElement(patternFacet);
			}
		}

		if (m_enumeration != null) {
			XSCEnumeration enumerationFacet;
			int i;
			int length = m_enumeration.length;
			for (i = 0; i < length; i++) {
				enumerationFacet = new XSCEnumeration();
				enumerationFacet.setValue(new Double(m_enumeration[i]));
				// Uses the same value type code as resolveDependency.
				enumerationFacet.setValueType(3);
				// Requires m_enumerationAnnotation to have an entry for every enumeration value.
				enumerationFacet.setAnnotation((XSCAnnotation)m_enumerationAnnotation.get(i));
				m_facetlist.addElement(enumerationFacet);
			}
		}

		// Clearing the flag lets later calls return this list until another facet changes.
		m_facetset = false;
		return m_facetlist;
	}

	void applyMaxInclusiveFacet(String value, boolean fixed, XSCAnnotation annotation) throws XMLSchemaException {
		setMaxInclusive(value, fixed);
		// The annotation is stored only after setMaxInclusive succeeds, so a rejected bound keeps
		// the earlier annotation.
		m_maxInclusiveAnnotation = annotation;
	}
	void setMaxInclusive(String value, boolean fixed) throws XMLSchemaException {
		double doubleValue = super.toDouble(value);

		// A fixed bound may only be set again to an equal value. Double.equals treats NaN as equal
		// to NaN, and 0.0 as different from -0.0.
		if (m_maxInclusiveFixed && !(new Double(m_maxInclusive).equals(new Double(doubleValue)))) {
			String[] parmList = { "maxInclusive" };
			throw new XMLSchemaException((short) 6034, parmList);
		}
		// While m_maxfacetInfo is false, a maxExclusive already held blocks a maxInclusive with
		// error 6060.
		if (!m_maxfacetInfo && m_maxExclusiveSpecified)
			throw new XMLSchemaException((short) 6060);
		// Example: with minInclusive 5 held, maxInclusive "3" compares below 5 and throws 6079.
		// With minExclusive 5, maxInclusive "5" compares equal and throws 6076, because no value
		// fits.
		if (!m_minfacetInfo) {
			if ((m_minInclusiveSpecified) && (new Double(doubleValue).compareTo(new Double(m_minInclusive)) < 0))
				throw new XMLSchemaException((short) 6079);
			if ((m_minExclusiveSpecified) && (new Double(doubleValue).compareTo(new Double(m_minExclusive)) <= 0))
				throw new XMLSchemaException((short) 6076);
		}
		// While m_maxfacetInfo is true, the held upper bounds act as limits. With maxExclusive 10,
		// a new maxInclusive of 10 gives compareTo 0, which is >= 0 and throws 6036; 9.5 passes.
		if (m_maxfacetInfo) {
			if ((m_maxExclusiveSpecified) && (new Double(doubleValue).compareTo(new Double(m_maxExclusive)) >= 0)) {
				String[] parmList = { "maxInclusive", "maxExclusive" };
				throw new XMLSchemaException((short) 6036, parmList);
			}
			if ((m_maxInclusiveSpecified) && (new Double(doubleValue).compareTo(new Double(m_maxInclusive)) > 0)) {
				String[] parmList = { "maxInclusive", "maxInclusive" };
				throw new XMLSchemaException((short) 6037, parmList);
			}
		}
		// Same lower-bound tests as above, reported with codes 6039/6040 and parameter lists
		// instead.
		if (m_minfacetInfo) {
			if ((m_minExclusiveSpecified) && (new Double(doubleValue).compareTo(new Double(m_minExclusive)) <= 0)) {
				String[] parmList = { "maxInclusive", "minExclusive" };
				throw new XMLSchemaException((short) 6039, parmList);
			}
			else if ((m_minInclusiveSpecified) && (new Double(doubleValue).compareTo(new Double(m_minInclusive)) < 0)) {
				String[] parmList = { "maxInclusive", "minInclusive" };
				throw new XMLSchemaException((short) 6040, parmList);
			}
		}

		// Storing the inclusive bound switches off any exclusive upper bound.
		m_maxInclusive = doubleValue;
		m_maxInclusiveSpecified = true;
		m_maxExclusiveSpecified = false;
		// A fixed bound already forced an equal value at the top, so the store above leaves it
		// unchanged; only the fixed flag cannot be dropped, which gives 5970.
		if (!fixed) {
			if (m_maxInclusiveFixed)
				throw new XMLSchemaException((short) 5970);
		}
		m_maxInclusiveFixed = fixed;
		m_facetset = true;
		// Resets the flag, so a later upper-bound setter on this object takes the
		// m_maxfacetInfo-false branches.
		m_maxfacetInfo = false;
	}

	void applyMaxExclusiveFacet(String value, boolean fixed, XSCAnnotation annotation) throws XMLSchemaException {
		setMaxExclusive(value, fixed);
		// Annotation stored only after the bound is accepted.
		m_maxExclusiveAnnotation = annotation;
	}
	void setMaxExclusive(String value, boolean fixed) throws XMLSchemaException {
		double doubleValue = super.toDouble(value);

		if (m_maxExclusiveFixed && !(new Double(m_maxExclusive).equals(new Double(doubleValue)))) {
			String[] parmList = { "maxExclusive" };
			throw new XMLSchemaException((short) 6034, parmList);
		}
		// While m_maxfacetInfo is false, a maxInclusive already held blocks a maxExclusive with
		// 6060.
		if (!m_maxfacetInfo && m_maxInclusiveSpecified)
			throw new XMLSchemaException((short) 6060);
		// An exclusive max equal to minInclusive leaves no value: minInclusive 5 with maxExclusive
		// 5 throws 6078. Equal to minExclusive is accepted in this branch, since only "<" is
		// tested.
		if (!m_minfacetInfo) {
			if ((m_minInclusiveSpecified) && (new Double(doubleValue).compareTo(new Double(m_minInclusive)) <= 0))
				throw new XMLSchemaException((short) 6078);
			if ((m_minExclusiveSpecified) && (new Double(doubleValue).compareTo(new Double(m_minExclusive)) < 0))
				throw new XMLSchemaException((short) 6077);
 		}
		if (m_maxfacetInfo) {
			// A held upper bound may be matched but not exceeded: maxExclusive 10 accepts a new 10
			// and rejects 10.5 with 6037.
			if ((m_maxExclusiveSpecified) && (new Double(doubleValue).compareTo(new Double(m_maxExclusive)) > 0)) {
				String[] parmList = { "maxExclusive", "maxExclusive" };
				throw new XMLSchemaException((short) 6037, parmList);
			}
			if ((m_maxInclusiveSpecified) && (new Double(doubleValue).compareTo(new Double(m_maxInclusive)) > 0)) {
				String[] parmList = { "maxExclusive", "maxInclusive" };
				throw new XMLSchemaException((short) 6037, parmList);
			}			
		}
		// Here an equal minExclusive or minInclusive is rejected with 6039.
		if (m_minfacetInfo) {
			if ((m_minExclusiveSpecified) && (new Double(doubleValue).compareTo(new Double(m_minExclusive)) <= 0)) {
				String[] parmList = { "maxExclusive", "minExclusive" };
				throw new XMLSchemaException((short) 6039, parmList);
			}
			else if ((m_minInclusiveSpecified) && (new Double(doubleValue).compareTo(new Double(m_minInclusive)) <= 0)) {
				String[] parmList = { "maxExclusive", "minInclusive" };
				throw new XMLSchemaException((short) 6039, parmList);
			}
		}
		// Storing the exclusive bound switches off any inclusive upper bound.
		m_maxExclusive = doubleValue;
		m_maxExclusiveSpecified = true;
		m_maxInclusiveSpecified = false;
		if (!fixed) {
			if (m_maxExclusiveFixed)
				throw new XMLSchemaException((short) 5970);
		}
		m_maxExclusiveFixed = fixed;
		m_facetset = true;
		m_maxfacetInfo = false;
	}

	void applyMinInclusiveFacet(String value, boolean fixed, XSCAnnotation annotation) throws XMLSchemaException {
		setMinInclusive(value, fixed);
		// Annotation stored only after the bound is accepted.
		m_minInclusiveAnnotation = annotation;
	}
	void setMinInclusive(String value, boolean fixed) throws XMLSchemaException {
		double doubleValue = super.toDouble(value);

		if (m_minInclusiveFixed && !(new Double(m_minInclusive).equals(new Double(doubleValue)))) {
			String[] parmList = { "minInclusive" };
			throw new XMLSchemaException((short) 6034, parmList);
		}
		// While m_minfacetInfo is false, a minExclusive already held blocks a minInclusive with
		// 6080.
		if (!m_minfacetInfo && m_minExclusiveSpecified)
			throw new XMLSchemaException((short) 6080);
		// Example: with maxInclusive 3 held, minInclusive "4" compares above 3 and throws 6079.
		// With maxExclusive 4, minInclusive "4" compares equal and throws 6078.
		if (!m_maxfacetInfo) {
			if ((m_maxInclusiveSpecified) && (new Double(doubleValue).compareTo(new Double(m_maxInclusive)) > 0))
				throw new XMLSchemaException((short) 6079);
			if ((m_maxExclusiveSpecified) && (new Double(doubleValue).compareTo(new Double(m_maxExclusive)) >= 0))
				throw new XMLSchemaException((short) 6078);
		}
		if (m_maxfacetInfo) {
			if ((m_maxExclusiveSpecified) && (new Double(doubleValue).compareTo(new Double(m_maxExclusive)) >= 0)) {
				String[] parmList = { "minInclusive", "maxExclusive" };
				throw new XMLSchemaException((short) 6036, parmList);
			}
			if ((m_maxInclusiveSpecified) && (new Double(doubleValue).compareTo(new Double(m_maxInclusive)) > 0)) {
				String[] parmList = { "minInclusive", "maxInclusive" };
				throw new XMLSchemaException((short) 6037, parmList);
 			}
		}
		// Held lower bounds act as limits: minInclusive 2 rejects a new 1.5 with 6040 and accepts
		// 2.
		if (m_minfacetInfo) {
			if ((m_minExclusiveSpecified) && (new Double(doubleValue).compareTo(new Double(m_minExclusive)) <= 0)) {
				String[] parmList = { "minInclusive", "minExclusive" };
				throw new XMLSchemaException((short) 6039, parmList);
			}
			if ((m_minInclusiveSpecified) && (new Double(doubleValue).compareTo(new Double(m_minInclusive)) < 0)) {
				String[] parmList = { "minInclusive", "minInclusive" };
				throw new XMLSchemaException((short) 6040, parmList);
			}
		}

		m_minInclusive = doubleValue;
		m_minInclusiveSpecified = true;
		// Storing the inclusive bound switches off any exclusive lower bound.
		m_minExclusiveSpecified = false;
		if (!fixed) {
			if (m_minInclusiveFixed)
				throw new XMLSchemaException((short) 5970);
		}
		m_minInclusiveFixed = fixed;
		m_facetset = true;
		m_minfacetInfo = false;
	}

	void applyMinExclusiveFacet(String value, boolean fixed, XSCAnnotation annotation) throws XMLSchemaException {
		setMinExclusive(value, fixed);
		// Annotation stored only after the bound is accepted.
		m_minExclusiveAnnotation = annotation;
	}
	void setMinExclusive(String value, boolean fixed) throws XMLSchemaException {
		double doubleValue = super.toDouble(value);

		if (m_minExclusiveFixed && !(new Double(m_minExclusive).equals(new Double(doubleValue)))) {
			String[] parmList = { "minExclusive" };
			throw new XMLSchemaException((short) 6034, parmList);
		}
		// While m_minfacetInfo is false, a minInclusive already held blocks a minExclusive with
		// 6080.
		if (!m_minfacetInfo && m_minInclusiveSpecified)
			throw new XMLSchemaException((short) 6080);
		// Example: with maxInclusive 5, minExclusive "5" gives compareTo 0, which is >= 0 and
		// throws 6076. With maxExclusive 5, minExclusive 5 is accepted here.
		if (!m_maxfacetInfo) {
			if ((m_maxInclusiveSpecified) && (new Double(doubleValue).compareTo(new Double(m_maxInclusive)) >= 0))
				throw new XMLSchemaException((short) 6076);
			if ((m_maxExclusiveSpecified) && (new Double(doubleValue).compareTo(new Double(m_maxExclusive)) > 0))
				throw new XMLSchemaException((short) 6077);
		}
		if (m_maxfacetInfo) {
			if ((m_maxExclusiveSpecified) && (new Double(doubleValue).compareTo(new Double(m_maxExclusive)) >= 0)) {
				String[] parmList = { "minExclusive", "maxExclusive" };
				throw new XMLSchemaException((short) 6036, parmList);
			}
			if ((m_maxInclusiveSpecified) && (new Double(doubleValue).compareTo(new Double(m_maxInclusive)) > 0)) {
				String[] parmList = { "minExclusive", "maxInclusive" };
				throw new XMLSchemaException((short) 6037, parmList);
 			}
		}
		if (m_minfacetInfo) {
			// A held lower bound may be matched but not undercut; both cases throw 6040.
			if ((m_minExclusiveSpecified) && (new Double(doubleValue).compareTo(new Double(m_minExclusive)) < 0)) {
				String[] parmList = { "minExclusive", "minExclusive" };
				throw new XMLSchemaException((short) 6040, parmList);
			}
			if ((m_minInclusiveSpecified) && (new Double(doubleValue).compareTo(new Double(m_minInclusive)) < 0)) {
				String[] parmList = { "minExclusive", "minInclusive" };
				throw new XMLSchemaException((short) 6040, parmList);
			}
		}

		m_minExclusive = doubleValue;
		m_minExclusiveSpecified = true;
		// Storing the exclusive bound switches off any inclusive lower bound.
		m_minInclusiveSpecified = false;
		if (!fixed) {
			if (m_minExclusiveFixed)
				throw new XMLSchemaException((short) 5970);
		} 
		m_minExclusiveFixed = fixed;
		m_facetset = true;
		m_minfacetInfo = false;
	}

	void checkFundamentalFacets(Vector pattern, Vector annotation) throws XMLSchemaException {
		int i;
		int size;
		XMLSchemaException convertRegexException = null;

		if (m_regexSupport) {
			size = pattern.size();
			// m_repPattern is replaced only when there are patterns; with none it keeps its
			// earlier value, while m_pattern becomes an empty vector.
			if (size != 0)
				m_repPattern = new Vector();
			Vector tmpPattern = new Vector();
			Vector tmpPatternAnnotation = new Vector();
			for (i = 0; i < size; i++) {
				try {
					String patternString = (String)pattern.elementAt(i);
					m_repPattern.addElement(XSRegex.toJavaRegex(patternString));
					tmpPattern.addElement(patternString);
					tmpPatternAnnotation.addElement(annotation.elementAt(i));
				} catch (XMLSchemaException e) {
					if (convertRegexException == null)
						convertRegexException = e;
				}
			}
			// Only patterns that converted are kept, with their annotations, so m_pattern and
			// m_repPattern stay index-aligned.
			m_pattern = tmpPattern;
			m_patternAnnotation = tmpPatternAnnotation;
		}	
		else {
			m_pattern = pattern;		
			m_patternAnnotation = annotation;		
		}
		m_facetset = true;

		// Thrown after storing, so the patterns that did convert stay in effect.
		if (convertRegexException != null)	
			throw convertRegexException;
	}

	void checkRestrictedFacets(Vector pattern, Vector annotation) throws XMLSchemaException {
		// The incoming vector holds the enumeration values, and the annotations are paired with
		// them by index.
		setEnumeration(pattern);
		m_enumerationAnnotation = annotation;
	}

	void setEnumeration(Vector enumeration) throws XMLSchemaException {
		// Null or empty input leaves the earlier enumeration and m_facetset unchanged.
		if (enumeration == null)
			return;
		int size = enumeration.size();
		if (size == 0)
			return;

		int i;
		double [] enumObject = new double[size];
		for (i = 0; i < size; i++) {
			enumObject[i] = toDoubleValue((XSQName)enumeration.elementAt(i));
		}
		// The array is assigned only after every value parses, so one bad value leaves the earlier
		// enumeration in place.
		m_enumeration = enumObject;
		m_facetset = true;

		return;
	}

	private double toDoubleValue(XSQName value) throws XMLSchemaException {
	   String stringValue = value.getQualifiedName();
 
		return toDouble(stringValue);
	}

	BaseTypeDependValue resolveDependency(XSQName qname) throws XMLSchemaException {
		// Wraps the parsed value in an enumeration facet with the same value type code used in
		// getFacets.
		XSCEnumeration enumerationFacet = new XSCEnumeration();
		enumerationFacet.setValue(new Double(toDoubleValue(qname)));
		enumerationFacet.setValueType(3);
		return enumerationFacet; 
	}

	public String toCanonicalRepresentation(double value) throws XMLSchemaException {

		// A value out of range or outside the enumeration is rejected before the parent formats
		// it.
		checkRange(value);
		if (!isInEnumeration(value)) {
			String[] parmList = { getName(), "enumeration" };
			if (parmList[0] == null) parmList[0] = "anonymous";
			throw new XMLSchemaException((short) 6187, parmList);
		}

		return super.toCanonicalRepresentation(value);
	}

	public double toDouble(String from) throws XMLSchemaException {
		// Patterns are matched against the collapsed lexical text before it is parsed.
		String wsCollapsed = applyWhiteSpaceFacet(from, 4);

		if (m_regexSupport)
			checkPattern(wsCollapsed);
		// Range is checked before enumeration, so a value failing both reports the range facet.
		double ret = super.toDouble(wsCollapsed);
		checkRange(ret);
		if (!isInEnumeration(ret)) {
			String[] parmList = { getName(), "enumeration" };
			if (parmList[0] == null) parmList[0] = "anonymous";
			throw new XMLSchemaException((short) 6187, parmList);
		}

		return ret; 
	}

	public XSQName validateSimpleTypeXMLRepresentation(String from,
                                                      NamespacePrefixMap prefixMap)
	                                        throws XMLSchemaException {
		// Without stored patterns the value is parsed here and returned in canonical form. With
		// patterns, the lexical form is kept.
		if (m_pattern == null) {

			// need to check if the candidate value is inside range of the instance
			double doubleValue;

			String wsCollapsed = applyWhiteSpaceFacet(from, 4);

			// The three special literals map directly to their double values without parsing.
			if (wsCollapsed.equals("INF")) 
				doubleValue = Double.POSITIVE_INFINITY;
			else if (wsCollapsed.equals("-INF")) 
				doubleValue = Double.NEGATIVE_INFINITY;
			else if (wsCollapsed.equals("NaN")) 
				doubleValue = Double.NaN;
			else {
				try {
					// Double.parseDouble also accepts Java-only forms such as "Infinity" or a
					// trailing "d".
					doubleValue = Double.parseDouble(wsCollapsed);
				} catch (NumberFormatException ex) {
					String[] parmList = new String[1];
					parmList[0] = getName();
					if (parmList[0] == null) parmList[0] = "anonymous";
					throw new XMLSchemaException((short) 6174, parmList);
				}

				// Text that overflows, for example "1e400", parses to infinity. It is checked here
				// and returned as collapsed text, not canonical form.
				if ((doubleValue == Double.POSITIVE_INFINITY) || (doubleValue == Double.NEGATIVE_INFINITY)) {
					checkRange(doubleValue);

					if (!isInEnumeration(doubleValue)) {
						String[] parmList = { getName(), "enumeration" };
						if (parmList[0] == null) parmList[0] = "anonymous";
						throw new XMLSchemaException((short) 6187, parmList);
					}
					return XSQName.valueOf(wsCollapsed, prefixMap);
				}
			}
			// toCanonicalRepresentation checks range and enumeration before formatting.
			return XSQName.valueOf(this.toCanonicalRepresentation(doubleValue), prefixMap);
		} else {
			toDouble(from);
			return XSQName.valueOf(applyWhiteSpaceFacet(from, 4), prefixMap); 
		}
	}

	private void checkRange(double value) throws XMLSchemaException {
		// Double.compareTo orders NaN above positive infinity and -0.0 below 0.0. So with
		// maxInclusive 10, NaN is rejected. With minExclusive 0.0, both -0.0 and 0.0 are rejected.
		if ((m_maxInclusiveSpecified) && (new Double(value).compareTo(new Double(m_maxInclusive)) > 0)) {
			String[] parmList = { getName(), "maxInclusive" };
			if (parmList[0] == null) parmList[0] = "anonymous";
			throw new XMLSchemaException((short) 6187, parmList);
		}
		else if ((m_maxExclusiveSpecified) && (new Double(value).compareTo(new Double(m_maxExclusive)) >= 0)) {	
			String[] parmList = { getName(), "maxExclusive" };
			if (parmList[0] == null) parmList[0] = "anonymous";
			throw new XMLSchemaException((short) 6187, parmList);
		}
		else if ((m_minInclusiveSpecified) && (new Double(value).compareTo(new Double(m_minInclusive)) < 0)) {
			String[] parmList = { getName(), "minInclusive" };
			if (parmList[0] == null) parmList[0] = "anonymous";
			throw new XMLSchemaException((short) 6187, parmList);
		}
		else if ((m_minExclusiveSpecified) && (new Double(value).compareTo(new Double(m_minExclusive)) <= 0)) {
			String[] parmList = { getName(), "minExclusive" };
			if (parmList[0] == null) parmList[0] = "anonymous";
			throw new XMLSchemaException((short) 6187, parmList);
		}
	}

	private boolean isInEnumeration(double from) throws XMLSchemaException {
		if (m_enumeration == null)
			return true;

		boolean found = false;
		int i;
		int length =  m_enumeration.length;
		for (i = 0; i < length; i++) {
			// Double.equals matches NaN against a NaN entry but does not treat 0.0 and -0.0 as
			// equal.
			if ((new Double(m_enumeration[i])).equals(new Double(from))) {
				found = true;
				break;
			} 
		}
		return found;
	}

	void checkPattern(String from) throws XMLSchemaException {
		int i, size;

		if (!m_regexSupport)
			return;

		// Base types of this class are checked first, so every level's patterns must pass. Within
		// one level, any single pattern matching is enough.
		XSCSimpleTypeDefinition baseType = getBaseTypeDefinition();
		if (baseType instanceof DoubleSimpleType)
			((DoubleSimpleType)baseType).checkPattern(from);

		// With no converted patterns at this level, any text passes here.
		if (m_repPattern != null) {
			size = m_repPattern.size();
			for (i = 0; i < size; i++) {
				try {
					if (from.matches((String)m_repPattern.get(i))) {
						return;
					}
				} catch (IllegalArgumentException ex) {
					String[] parmList = { (String)m_repPattern.get(i) };
					throw new XMLSchemaException((short) 6108, parmList);
				}
			}
			// Reached only when patterns exist and none matched.
			String[] parmList = { getName(), "pattern" };
			if (parmList[0] == null) parmList[0] = "anonymous";
			throw new XMLSchemaException((short) 6187, parmList);
		}
		return;
	}

	void copyFacetsFrom(DoubleSimpleType src) {
		// Assignments share the source's Vector and array instances, so later in-place changes to
		// them affect both objects.
		m_maxInclusive = src.m_maxInclusive;
		m_maxExclusive = src.m_maxExclusive;
		m_minInclusive = src.m_minInclusive;
		m_minExclusive = src.m_minExclusive;
		m_pattern = src.m_pattern;
		m_repPattern = src.m_repPattern;
		m_enumeration = src.m_enumeration;

		m_maxInclusiveFixed = src.m_maxInclusiveFixed;
		m_maxExclusiveFixed = src.m_maxExclusiveFixed;
		m_minInclusiveFixed = src.m_minInclusiveFixed;
		m_minExclusiveFixed = src.m_minExclusiveFixed;

		m_maxInclusiveSpecified = src.m_maxInclusiveSpecified;
		m_maxExclusiveSpecified = src.m_maxExclusiveSpecified;
		m_minInclusiveSpecified = src.m_minInclusiveSpecified;
		m_minExclusiveSpecified = src.m_minExclusiveSpecified;

		m_maxInclusiveAnnotation = src.m_maxInclusiveAnnotation;
		m_maxExclusiveAnnotation = src.m_maxExclusiveAnnotation;
		m_minInclusiveAnnotation = src.m_minInclusiveAnnotation;
		m_minExclusiveAnnotation = src.m_minExclusiveAnnotation;

		m_patternAnnotation = src.m_patternAnnotation;
		m_enumerationAnnotation = src.m_enumerationAnnotation;
	
		// The super call runs the parent's copyFrom directly, not this class's override.
		super.copyFrom(src);
	}

	void copyFrom(DoubleDatatype from) {
		// Only a source of this class contributes facet fields; any other source copies only the
		// parent's state.
		if (from instanceof DoubleSimpleType) {
			DoubleSimpleType src = (DoubleSimpleType)from;
			
			m_maxInclusive = src.m_maxInclusive;
			m_maxExclusive = src.m_maxExclusive;
			m_minInclusive = src.m_minInclusive;
			m_minExclusive = src.m_minExclusive;
			m_pattern = src.m_pattern;
			m_repPattern = src.m_repPattern;
			m_enumeration = src.m_enumeration;

			m_maxInclusiveFixed = src.m_maxInclusiveFixed;
			m_maxExclusiveFixed = src.m_maxExclusiveFixed;
			m_minInclusiveFixed = src.m_minInclusiveFixed;
			m_minExclusiveFixed = src.m_minExclusiveFixed;

			m_maxInclusiveSpecified = src.m_maxInclusiveSpecified;
			m_maxExclusiveSpecified = src.m_maxExclusiveSpecified;
			m_minInclusiveSpecified = src.m_minInclusiveSpecified;
			m_minExclusiveSpecified = src.m_minExclusiveSpecified;

			m_maxInclusiveAnnotation = src.m_maxInclusiveAnnotation;
			m_maxExclusiveAnnotation = src.m_maxExclusiveAnnotation;
			m_minInclusiveAnnotation = src.m_minInclusiveAnnotation;
			m_minExclusiveAnnotation = src.m_minExclusiveAnnotation;
			
			// As in copyFacetsFrom, vectors and the enumeration array are shared by reference, and
			// the cached m_facetlist is not copied.
			m_patternAnnotation = src.m_patternAnnotation;
			m_enumerationAnnotation = src.m_enumerationAnnotation;
		}	
		super.copyFrom(from);
	}
}
