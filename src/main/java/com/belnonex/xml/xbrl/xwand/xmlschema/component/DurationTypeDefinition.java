/*
 * Holds and enforces the constraining facets of a duration simple type: four bounds (each with a
 * fixed flag and an annotation), a pattern list and an enumeration table. Each bound setter parses
 * its text with the base-class parser, checks it against the fixed flag, the other bound on the
 * same side and the opposite side, then stores it and sets m_facetset so getFacets rebuilds its
 * cached FacetCollection on the next call. The setters share m_maxfacetInfo and m_minfacetInfo,
 * which choose whether a stored bound is checked as a base-type limit or as a facet of this type.
 * toTimeDuration checks a value against whitespace, patterns, bounds and enumeration, in that
 * order. toCanonicalRepresentation checks only bounds and enumeration.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSRegex;

import java.util.Vector;

class DurationTypeDefinition extends DurationSimpleTypeDefinition {
	/*
	*
	*  <!--  maxInclusive element used by duration  -->

	*/
	protected XSDuration 		m_maxInclusive = null;
	/**
	 * When true, a later setMaxInclusive must pass an equal value, or it throws 6034. It must also
	 * pass fixed=true, or it throws 5970.
	 */
	protected boolean	 		m_maxInclusiveFixed = false;
	protected XSCAnnotation		m_maxInclusiveAnnotation = null;

	/*
	*
	*  <!--  maxExclusive element used by duration  -->

	*/
	protected XSDuration		m_maxExclusive = null;
	protected boolean	 		m_maxExclusiveFixed = false;
	protected XSCAnnotation		m_maxExclusiveAnnotation = null;

	/*
	*
	*  <!--  minExclusive element used by duration  -->

	*/
	protected XSDuration 		m_minExclusive = null;
	protected boolean	 		m_minExclusiveFixed = false;
	protected XSCAnnotation		m_minExclusiveAnnotation = null;

	/*
	*
	*  <!--  minInclusive element used by duration  -->

	*/
	protected XSDuration		m_minInclusive = null;
	protected boolean	 		m_minInclusiveFixed = false;
	protected XSCAnnotation		m_minInclusiveAnnotation = null;

	/*
	*
	*  <!--  pattern element used by duration  -->

	*/
	protected Vector			m_pattern = null;
	/**
	 * Index-aligned with m_pattern: getFacets reads entry i as the annotation of pattern i, so
	 * both vectors must have at least the same length.
	 */
	protected Vector			m_patternAnnotation = null;

	/*
	* Java version of each pattern.
	*/
	protected Vector			m_repPattern = null;
	/*  <!--  enumeration element used by duration  -->
	*/
	protected XSDuration[]		m_enumeration = null;
	/**
	 * Index-aligned with m_enumeration; getFacets reads entry i for enumeration value i.
	 */
	protected Vector			m_enumerationAnnotation = null;

	// *********************************************
	// Fields from Facet component
	// *********************************************
	FacetCollection m_facetlist = null;


	/**
	 * Leaves m_root null; only the two-argument constructor attaches a schema root.
	 */
	DurationTypeDefinition(final NamespaceNameList nimNameList)	{
		this(null, nimNameList);
	}

	public DurationTypeDefinition(XSCSchema root, final NamespaceNameList nimNameList)	{
		super(nimNameList);
		m_root = root;
	}

	// *********************************************
	// Methods for Facet component
	// *********************************************
	public FacetCollection getFacets()	{
		// Rebuilds on first use or after any setter set m_facetset; otherwise the cached list is
		// returned unchanged.
		if (null == m_facetlist || m_facetset) {
			// Starts from the base-class facets and appends this type's facets in a fixed order:
			// maxInclusive, maxExclusive, minInclusive, minExclusive, patterns, then enumerations.
			m_facetlist = super.getFacets();
			if (null != m_maxInclusive) {
				DurationMaxInclusive facet = new DurationMaxInclusive();
				facet.setValue(m_maxInclusive);
				facet.setFixed(m_maxInclusiveFixed);
				facet.setAnnotation(m_maxInclusiveAnnotation);
				m_facetlist.addElement(facet);
			}
			if (null != m_maxExclusive)	{
				MaxExclusiveDuration facet = new MaxExclusiveDuration();
				facet.setValue(m_maxExclusive);
				facet.setFixed(m_maxExclusiveFixed);
				facet.setAnnotation(m_maxExclusiveAnnotation);
				m_facetlist.addElement(facet);
			}
			if (null != m_minInclusive) {
				DurationMinInclusive facet = new DurationMinInclusive();
				facet.setValue(m_minInclusive);
				facet.setFixed(m_minInclusiveFixed);
				facet.setAnnotation(m_minInclusiveAnnotation);
				m_facetlist.addElement(facet);
			}
			if (null != m_minExclusive)	{
				DurationMinExclusiveFacet facet = new DurationMinExclusiveFacet();
				facet.setValue(m_minExclusive);
				facet.setFixed(m_minExclusiveFixed);
				facet.setAnnotation(m_minExclusiveAnnotation);
				m_facetlist.addElement(facet);
			}
			// One XSCPattern is built per stored pattern string, paired with the annotation at the
			// same index.
			if (null != m_pattern)	{
				int len = m_pattern.size();
				for (int i = 0 ; i < len ; ++i) {
					XSCPattern pfacet = new XSCPattern();
					pfacet.setValue((String)m_pattern.get(i));
					pfacet.setAnnotation((XSCAnnotation)m_patternAnnotation.get(i));
					m_facetlist.addElement(pfacet);
				}
			}
			if (null != m_enumeration)	{
				int len = m_enumeration.length;
				for (int i = 0 ; i < len ; ++i) {
					XSCEnumeration facet = new XSCEnumeration();
					facet.setValue(m_enumeration[i]);
					facet.setValueType(9);
					facet.setAnnotation((XSCAnnotation)m_enumerationAnnotation.get(i));
					m_facetlist.addElement(facet);
				}
			}
			// Clearing the flag here makes later calls reuse this list until another setter marks
			// it stale.
			m_facetset = false;
		}
		return m_facetlist;
	}

	// *********************************************
	// Methods for XSCDurationSimpleTypeDefinition component
	// *********************************************
	void applyMaxInclusiveFacet(String value, boolean fixed, XSCAnnotation annotation)
		throws XMLSchemaException {
		// The value is stored first, so the annotation is recorded only when setMaxInclusive did
		// not throw.
		setMaxInclusive(value, fixed);
		m_maxInclusiveAnnotation = annotation;
	}

	void setMaxInclusive(String value, boolean fixed)
		throws XMLSchemaException {
		// Parses with the base-class parser, not this class's toTimeDuration, so the new limit is
		// not checked against the bounds or enumeration it is about to replace.
		XSDuration newValue = super.toTimeDuration(value);
		/* if a previous maxInclusive was specified and fixed, then
		   the new maxInclusive must be equal to the old one
		*/
		String[] messageArg = null;
		// A fixed maxInclusive can only be restated with an equal value. For example, after a
		// fixed P10D, passing P10D again continues, while P9D throws 6034.
		if ( (m_maxInclusiveFixed) && (m_maxInclusive == null || !newValue.equals(m_maxInclusive)) )
		{
			messageArg = new String[1];
			messageArg[0] = "maxInclusive";
			throw new XMLSchemaException( (short) 6034,
									        messageArg );
		}

		/*RULE ************************************************
		A derived component has at most one value of maxInclusive.
		*/

		if (m_maxfacetInfo == false && m_maxExclusive != null) {
			throw new XMLSchemaException(
					(short) 6060);
		}

		// compareTo can throw OrderRelationException; the catch below reports it as error 6031
		// instead.
		try {
			/*
			**RULE ************************************************
			**maxInclusive must be >= minInclusive if minInclusive is specified.
			*/
			if (m_minfacetInfo == false) {
				// Lower bounds set on this type: with minInclusive P2D, a new maxInclusive P1D
				// gives compareTo == 1 and throws 6079. P2D itself passes. An equal minExclusive
				// is rejected because only -1 passes.
				if (m_minInclusive != null &&
				m_minInclusive.compareTo(newValue) == 1)
				throw new XMLSchemaException(
				(short) 6079);

				/*RULE ************************************************
				**maxInclusive > minExclusive
				*/
				if (m_minExclusive != null &&
				m_minExclusive.compareTo(newValue) != -1) {
					throw new XMLSchemaException(
					(short) 6076);
				}
			}

			/* Inherited facet value check
			**maxInclusive is not specified in the derived type.
			** The facet value of the base type is used.
			*/
			if (m_maxfacetInfo == true) {
				/*RULE ************************************************
				**maxInclusive must be < maxExclusive(base type).
				*/
				if (m_maxExclusive != null &&
				newValue.compareTo(m_maxExclusive) != -1) {
					messageArg = new String[2];
					messageArg[0] = "maxInclusive";
					messageArg[1] = "maxExclusive";
					throw new XMLSchemaException(
					(short) 6036, messageArg);
				}
				/*RULE ************************************************
				**maxInclusive <= maxInclusive(base type)
				*/
				if (m_maxInclusive != null &&
				newValue.compareTo(m_maxInclusive) == 1) {
					messageArg = new String[2];
					messageArg[0] = "maxInclusive";
					messageArg[1] = "maxInclusive";
					throw new XMLSchemaException(
					(short) 6037, messageArg);
				}
			}

			// Inherited lower bounds: the new maxInclusive must be strictly above minExclusive and
			// not below minInclusive.
			if (m_minfacetInfo == true) {
				/*RULE ************************************************
				** maxInclusive > minExclusive(base type)
				*/
				if (m_minExclusive != null &&
				newValue.compareTo(m_minExclusive) != 1) {
					messageArg = new String[2];
					messageArg[0] = "maxInclusive";
					messageArg[1] = "minExclusive";
					throw new XMLSchemaException(
					(short) 6039, messageArg);
				}

				/*RULE ************************************************
				** maxInclusive >= minInclusive(base type)
				*/
				if (m_minInclusive != null &&
				newValue.compareTo(m_minInclusive) == -1) {
					messageArg = new String[2];
					messageArg[0] = "maxInclusive";
					messageArg[1] = "minInclusive";
					throw new XMLSchemaException(
					(short) 6040, messageArg);
				}
			}
		} catch (OrderRelationException e) {
			throw new XMLSchemaException(
					(short) 6031);
		}

		// Only one upper bound is kept, so storing maxInclusive drops any maxExclusive. Later
		// bound checks then see only this limit.
		m_maxInclusive = newValue;
		m_maxExclusive = null;
		// A facet that was fixed cannot be restated as not fixed. This check runs after the new
		// value has been stored.
		if (fixed == false && m_maxInclusiveFixed) {
			throw new XMLSchemaException(
					(short) 5970);
		}
		m_maxInclusiveFixed = fixed;
		// Marks the upper side as set on this type, so later setters use the non-inherited
		// branches.
		m_facetset = true;
		m_maxfacetInfo = false;
	}

	void applyMaxExclusiveFacet(String value, boolean fixed, XSCAnnotation annotation)
		throws XMLSchemaException {
		// Same ordering as applyMaxInclusiveFacet: the annotation is stored only after the value
		// is accepted.
		setMaxExclusive(value, fixed);
		m_maxExclusiveAnnotation = annotation;
	}

	void setMaxExclusive(String value, boolean fixed)
		throws XMLSchemaException {
		XSDuration newValue = super.toTimeDuration(value);

		/* if a previous maxExclusive was specified and fixed, then
		   the new maxExclusive must be equal to the old one
		*/
		String[] messageArg = null;
		// Same fixed rule as maxInclusive: only an equal restatement of a fixed maxExclusive is
		// allowed.
		if ( (m_maxExclusiveFixed) && (m_maxExclusive == null || !newValue.equals(m_maxExclusive)) )
		{
			messageArg = new String[1];
			messageArg[0] = "maxExclusive";
			throw new XMLSchemaException( (short) 6034,
									        messageArg );
		}

		/*RULE ************************************************
		maxExclusive and maxInclusive cannot both be specified.
		*/
		if (m_maxfacetInfo == false && m_maxInclusive != null) {
			throw new XMLSchemaException(
					(short) 6060);
		}

		// Any OrderRelationException from compareTo in this block becomes error 6031.
		try {
			/*
			**RULE ************************************************
			**maxExclusive must be > minInclusive if minInclusive is specified.
			*/
			if (m_minfacetInfo == false) {
				// Strict check: with minInclusive P5D, a maxExclusive of P5D gives compareTo 0,
				// which is != -1, so it throws 6078. An equal minExclusive only fails when it is
				// greater (6077).
				if (m_minInclusive != null &&
				m_minInclusive.compareTo(newValue) != -1)
				throw new XMLSchemaException(
				(short) 6078);

				/*RULE ************************************************
				**maxExclusive >= minExclusive
				*/
				if (m_minExclusive != null &&
				m_minExclusive.compareTo(newValue) == 1) {
					throw new XMLSchemaException(
					(short) 6077);
				}
			}
			/* Inherited facet value check
			**maxExclusive is not specified in the derived type.
			** The facet value of the base type is used.
			*/
			if (m_maxfacetInfo == true) {
				/*RULE ************************************************
				**maxExclusive <= maxExclusive(base type)
				*/
				if (m_maxExclusive != null &&
				newValue.compareTo(m_maxExclusive) == 1) {
					messageArg = new String[2];
					messageArg[0] = "maxExclusive";
					messageArg[1] = "maxExclusive";
					throw new XMLSchemaException(
					(short) 6037, messageArg);
				}
				/*RULE ************************************************
				** maxExclusive <= maxInclusive(base type)
				*/
				if (m_maxInclusive != null &&
				newValue.compareTo(m_maxInclusive) == 1) {
					messageArg = new String[2];
					messageArg[0] = "maxExclusive";
					messageArg[1] = "maxInclusive";
					throw new XMLSchemaException(
					(short) 6037, messageArg);
				}
			}
			// Inherited lower bounds: maxExclusive must be strictly above both minExclusive and
			// minInclusive, and each case reports 6039.
			if (m_minfacetInfo == true) {
				/*RULE ************************************************
				** maxExclusive > minExclusive(base type)
				*/
				if (m_minExclusive != null &&
				newValue.compareTo(m_minExclusive) != 1) {
					messageArg = new String[2];
					messageArg[0] = "maxExclusive";
					messageArg[1] = "minExclusive";
					throw new XMLSchemaException(
					(short) 6039, messageArg);
				}

				/*RULE ************************************************
				** maxExclusive > minInclusive(base type)
				*/
				if (m_minInclusive != null &&
				newValue.compareTo(m_minInclusive) != 1) {
					messageArg = new String[2];
					messageArg[0] = "maxExclusive";
					messageArg[1] = "minInclusive";
					throw new XMLSchemaException(
					(short) 6039, messageArg);
				}
			}
		} catch (OrderRelationException e) {
			throw new XMLSchemaException(
					(short) 6031);
		}

		// Storing maxExclusive drops maxInclusive, keeping at most one upper bound.
		m_maxExclusive = newValue;
		m_maxInclusive = null;
		if (fixed == false && m_maxExclusiveFixed) {
			throw new XMLSchemaException(
					(short) 5970);
		}
		m_maxExclusiveFixed = fixed;
		m_facetset = true;
		m_maxfacetInfo = false;
	}

	void applyMinInclusiveFacet(String value, boolean fixed, XSCAnnotation annotation)
		throws XMLSchemaException {
		// The annotation is recorded only if setMinInclusive accepts the value.
		setMinInclusive(value, fixed);
		m_minInclusiveAnnotation = annotation;
	}

	void setMinInclusive(String value, boolean fixed)
		throws XMLSchemaException {
		XSDuration newValue = super.toTimeDuration(value);

		/* if a previous minInclusive was specified and fixed, then
		   the new minInclusive must be equal to the old one
		*/
		String[] messageArg = null;
		// A fixed minInclusive can only be restated with an equal value, otherwise 6034.
		if ( (m_minInclusiveFixed) && (m_minInclusive == null || !newValue.equals(m_minInclusive)) )
		{
			messageArg = new String[1];
			messageArg[0] = "minInclusive";
			throw new XMLSchemaException( (short) 6034,
									        messageArg );
		}

		/*RULE ************************************************
		minInclusive and minExclusive cannot both be specified.
		*/
		if (m_minfacetInfo == false && m_minExclusive != null) {
			throw new XMLSchemaException(
					(short) 6080);
		}

		try {

			// Upper bounds set on this type: minInclusive may equal maxInclusive but must be
			// strictly below maxExclusive. For example, with maxExclusive P3D, P3D throws 6078.
			if (m_maxfacetInfo == false) {
				if (m_maxInclusive != null &&
				newValue.compareTo(m_maxInclusive) == 1)
				throw new XMLSchemaException(
				(short) 6079);

				if (m_maxExclusive != null &&
				newValue.compareTo(m_maxExclusive) != -1)
				throw new XMLSchemaException(
				(short) 6078);
			}
			/*RULE ************************************************
			*maxExclusive must be > minInclusive if maxExclusive is specified.
			*/
			if (m_maxfacetInfo == true) {
				if (m_maxExclusive != null &&
				newValue.compareTo(m_maxExclusive) != -1) {
					messageArg = new String[2];
					messageArg[0] = "minInclusive";
					messageArg[1] = "maxExclusive";
					throw new XMLSchemaException(
					(short) 6036, messageArg);
				}
				/*RULE ************************************************
				** maxInclusive(base type) >= minInclusive
				*/
				if (m_maxInclusive != null &&
				newValue.compareTo(m_maxInclusive) == 1) {
					messageArg = new String[2];
					messageArg[0] = "minInclusive";
					messageArg[1] = "maxInclusive";
					throw new XMLSchemaException(
					(short) 6037, messageArg);
				}
			}

			// Inherited lower bounds: minInclusive must be strictly above minExclusive and not
			// below minInclusive.
			if (m_minfacetInfo == true) {
				/*RULE ************************************************
				** minInclusive > minExclusive(base type)
				*/
				if (m_minExclusive != null &&
				newValue.compareTo(m_minExclusive) != 1) {
					messageArg = new String[2];
					messageArg[0] = "minInclusive";
					messageArg[1] = "minExclusive";
					throw new XMLSchemaException(
					(short) 6039, messageArg);
				}

				/*RULE ************************************************
				** minInclusive(base type) <= minInclusive
				*/
				if (m_minInclusive != null &&
				newValue.compareTo(m_minInclusive) == -1) {
					messageArg = new String[2];
					messageArg[0] = "minInclusive";
					messageArg[1] = "minInclusive";
					throw new XMLSchemaException(
					(short) 6040, messageArg);
				}
			}
		} catch (OrderRelationException e) {
			throw new XMLSchemaException(
					(short) 6031);
		}

		// Storing minInclusive drops minExclusive, so at most one lower bound is kept.
		m_minInclusive = newValue;
		m_minExclusive = null;
		if (fixed == false && m_minInclusiveFixed) {
			throw new XMLSchemaException(
					(short) 5970);
		}
		// Records the fixed flag and marks the lower side as set on this type.
		m_minInclusiveFixed = fixed;
		m_facetset = true;
		m_minfacetInfo = false;
	}

	void applyMinExclusiveFacet(String value, boolean fixed,
			XSCAnnotation annotation) throws XMLSchemaException {
		// The annotation is stored only after setMinExclusive returns normally.
		setMinExclusive(value, fixed);
		m_minExclusiveAnnotation = annotation;
	}

	void setMinExclusive(String value, boolean fixed)
		throws XMLSchemaException {
		XSDuration newValue = super.toTimeDuration(value);

		/* if a previous minExclusive was specified and fixed, then
		   the new minExclusive must be equal to the old one
		*/
		String[] messageArg = null;
		// A fixed minExclusive can only be restated with an equal value, otherwise 6034.
		if ( (m_minExclusiveFixed) && (m_minExclusive == null || !newValue.equals(m_minExclusive)) )
		{
			messageArg = new String[1];
			messageArg[0] = "minExclusive";
			throw new XMLSchemaException( (short) 6034,
									        messageArg );
		}

		/*RULE ************************************************
		*minExclusive must be less than maxInclusive if maxInclusive is specified.
		*minExclusive must be less than or equal to maxExclusive if maxExclusive
		is specified.
		*/
		if (m_minfacetInfo == false && m_minInclusive != null) {
			throw new XMLSchemaException(
					(short) 6080);
		}

		try {
			// With maxInclusive P4D, a minExclusive of P4D gives compareTo 0 and throws 6076. With
			// maxExclusive P4D, P4D passes and only larger values throw 6077.
			if (m_maxfacetInfo == false) {
				if (m_maxInclusive != null &&
				newValue.compareTo(m_maxInclusive) != -1)
				throw new XMLSchemaException(
				(short) 6076);

				if (m_maxExclusive != null &&
				newValue.compareTo(m_maxExclusive) == 1)
				throw new XMLSchemaException(
				(short) 6077);
			}
			/*RULE ************************************************
			*maxExclusive must be > minExclusive if maxExclusive is specified.
			*/
			if (m_maxfacetInfo == true) {

				if (m_maxExclusive != null &&
				newValue.compareTo(m_maxExclusive) != -1) {
					messageArg = new String[2];
					messageArg[0] = "minExclusive";
					messageArg[1] = "maxExclusive";
					throw new XMLSchemaException(
					(short) 6036, messageArg);
				}
				/*RULE ************************************************
				** maxInclusive(base type) >= minExclusive
				*/
				if (m_maxInclusive != null &&
				newValue.compareTo(m_maxInclusive) == 1) {
					messageArg = new String[2];
					messageArg[0] = "minExclusive";
					messageArg[1] = "maxInclusive";
					throw new XMLSchemaException(
					(short) 6037, messageArg);
				}
			}
			/*RULE ************************************************
			** minExclusive >= minExclusive(base type)
			*/
			if (m_minfacetInfo == true) {
				if (m_minExclusive != null &&
				newValue.compareTo(m_minExclusive) == -1) {
					messageArg = new String[2];
					messageArg[0] = "minExclusive";
					messageArg[1] = "minExclusive";
					throw new XMLSchemaException(
					(short) 6040, messageArg);
				}
				/*RULE ************************************************
				** minExclusive >= minInclusive(base type)
				*/
				if (m_minInclusive != null &&
				newValue.compareTo(m_minInclusive) == -1) {
					messageArg = new String[2];
					messageArg[0] = "minExclusive";
					messageArg[1] = "minInclusive";
					throw new XMLSchemaException(
					(short) 6040, messageArg);
				}
			}
		} catch (OrderRelationException e) {
			throw new XMLSchemaException(
					(short) 6031);
		}

		// Storing minExclusive drops minInclusive; then the fixed flag and side marker are updated
		// as in the other setters.
		m_minExclusive = newValue;
		m_minInclusive = null;
		if (fixed == false && m_minExclusiveFixed) {
			throw new XMLSchemaException(
					(short) 5970);
		}
		m_minExclusiveFixed = fixed;
		m_facetset = true;
		m_minfacetInfo = false;
	}

	void checkFundamentalFacets(Vector pattern, Vector patternAnnotation)
		throws XMLSchemaException {
		XMLSchemaException ex = null;
		// Without regex support, patterns are kept as text only: m_repPattern stays unchanged and
		// checkPattern returns early.
		if (false == m_regexSupport) {
			m_pattern = pattern;
			m_patternAnnotation = patternAnnotation;
			m_facetset = true;
		} else {
			// m_repPattern is replaced only when patterns are given. An empty vector leaves the
			// previous compiled list in place.
			int size = pattern.size();
			if (size != 0)	{
				m_repPattern = new Vector();
			}
			Vector repVec = new Vector();
			String s;
			Vector vec = new Vector();
			for (int i = 0; i < size; i++) {
				try {
					s = (String) pattern.elementAt(i);
					// The compiled regex, the source text and its annotation are added together,
					// so the three vectors stay index-aligned. A pattern that fails conversion is
					// left out of all three.
					m_repPattern.addElement(XSRegex.toJavaRegex(s));
					repVec.addElement(s);
					vec.addElement(patternAnnotation.elementAt(i));
				} catch (XMLSchemaException e) {
					// Only the first conversion error is kept, so the remaining patterns are still
					// processed before it is thrown.
					if (null == ex)	{
						ex = e;
					}
				}
			}
			// The stored lists hold only patterns that converted, even when an error is about to
			// be thrown.
			m_pattern = repVec;
			m_patternAnnotation = vec;
			m_facetset = true;
		}
		if (null != ex)	{
			throw ex;
		}
	}

	void checkRestrictedFacets(Vector value, Vector annotation)
		throws XMLSchemaException {
		// The annotation vector is stored even when setEnumeration returns early on a null or
		// empty list.
		setEnumeration(value);
		m_enumerationAnnotation = annotation;
	}

	void setEnumeration(Vector value)
		throws XMLSchemaException {
		// A null or empty list leaves any earlier enumeration table in place.
		if (value == null) {
			return;
		}
		int size = value.size();
		if (size == 0) {
			return;
		}
		XSDuration[] table = new XSDuration[size];
		for (int i = 0; i < size; i++) {
			XSQName valQName = (XSQName) value.elementAt(i);
			// Each value goes through this class's toTimeDuration, so it must pass the current
			// patterns, bounds and any earlier enumeration.
			table[i] = toEnumerationDuration(valQName);
		}
		// Assigned only after every value converts, so a failure keeps the old table.
		m_enumeration	= table;
		m_facetset = true;
	}

	private XSDuration toEnumerationDuration(XSQName qname)
		throws XMLSchemaException {
		return toTimeDuration(qname.getQualifiedName());
	}

	BaseTypeDependValue resolveDependency(XSQName qname)
		throws XMLSchemaException {
		// Builds a standalone enumeration facet for one value, using the same value-type code as
		// getFacets.
		XSCEnumeration facet = new XSCEnumeration();
		facet.setValue(this.toEnumerationDuration(qname));
		facet.setValueType(9);
		return facet;
	}

	// *********************************************
	// Implementations of Simple Type Definition components.
	// *********************************************
	public String toCanonicalRepresentation(XSDuration duration)
				throws XMLSchemaException {
		// Bounds are checked before enumeration, so a value failing both reports the bound error.
		checkBounds(duration);

		if (false == isInEnumeration(duration)) {
			String messageArg[] = new	String[2];
			messageArg[0] = getName();
			messageArg[1] = "enumeration";
			if (messageArg[0] == null) {
				messageArg[0] = "anonymous";
			}
			throw new XMLSchemaException(
					(short) 6187, messageArg);
		}
		return super.toCanonicalRepresentation(duration);
	}

	public XSDuration toTimeDuration(final String lexicalRepresentation)
		throws XMLSchemaException {
		// Whitespace is normalized before pattern matching, so patterns see the normalized text.
		final String value = this.applyWhiteSpaceFacet(
				lexicalRepresentation, 4);
		if (true == m_regexSupport) {
			// RegularExpression version
			checkPattern(value);
		}
		// The base-class parser runs after the pattern check; bounds and enumeration are then
		// checked on the parsed value.
		XSDuration result = super.toTimeDuration(value);
		checkBounds(result);
		if (false == isInEnumeration(result)) {
				String messageArg[] = new	String[2];
				messageArg[0] = this.getName();
				messageArg[1] = "enumeration";
				if (messageArg[0] == null) {
					messageArg[0] = "anonymous";
				}
				throw new XMLSchemaException(
					(short) 6187, messageArg);
			}
		return result;
	}

	public XSQName	validateSimpleTypeXMLRepresentation(
							String val, 		// original value
							NamespacePrefixMap prefixMap)
				throws XMLSchemaException {
		// With no patterns, the value is parsed directly and the canonical string is returned.
		// Pattern checks are skipped here.
		if (m_pattern == null)	{
			XSDuration dValue = new XSDuration();
			dValue.setValue(applyWhiteSpaceFacet(val, 4));
			return XSQName.valueOf(
					toCanonicalRepresentation(dValue), prefixMap);
		}

		// With patterns, full validation runs and the normalized lexical form is returned rather
		// than the canonical one.
		toTimeDuration(val);
		//
		//	string-form is described qname-form which is normalize by mapping lexical form
		//	to qualified-name form by using namesapce prefix map of element.
		//
		return XSQName.valueOf(applyWhiteSpaceFacet(val, 4), prefixMap);
	}

	private void checkBounds(final XSDuration unit) throws XMLSchemaException {
		try {
			String messageArg[];
			// Checks run in the order maxInclusive, maxExclusive, minInclusive, minExclusive, and
			// the first violation is reported. For example, with maxExclusive P10D, the value P10D
			// gives compareTo 0 and fails.
			if (m_maxInclusive != null &&
					unit.compareTo(m_maxInclusive) == 1) {
				messageArg = new String[2];
				messageArg[0] = getName();
				messageArg[1] = "maxInclusive";
				if (messageArg[0] == null) {
					messageArg[0] = "anonymous";
				}
				throw new XMLSchemaException(
						(short) 6187, messageArg);
			}
			if (m_maxExclusive != null &&
					unit.compareTo(m_maxExclusive) != -1) {
				messageArg = new String[2];
				messageArg[0] = getName();
				messageArg[1] = "maxExclusive";
				if (messageArg[0] == null) {
					messageArg[0] = "anonymous";
				}
				throw new XMLSchemaException(
						(short) 6187, messageArg);
			}
			if (m_minInclusive != null &&
					unit.compareTo(m_minInclusive) == -1) {
				messageArg = new String[2];
				messageArg[0] = getName();
				messageArg[1] = "minInclusive";
				if (messageArg[0] == null) {
					messageArg[0] = "anonymous";
				}
				throw new XMLSchemaException(
						(short) 6187, messageArg);
			}
			if (m_minExclusive != null &&
					unit.compareTo(m_minExclusive) != 1) {
				messageArg = new String[2];
				messageArg[0] = getName();
				messageArg[1] = "minExclusive";
				if (messageArg[0] == null) {
					messageArg[0] = "anonymous";
				}
				throw new XMLSchemaException(
					(short) 6187, messageArg);
			}
		} catch (OrderRelationException e) {
			throw new XMLSchemaException(
					(short) 6031);
		}
	}

	private boolean isInEnumeration(XSDuration unit)
		throws XMLSchemaException {
		// No enumeration table means every value passes.
		if (this.m_enumeration == null) {
			return true;
		}
		int count = this.m_enumeration.length;
		for (int index = 0; index < count; index++) {
			if (this.m_enumeration[index].equals(unit)) {
				return true;
			}
		}
		return false;
	}
	/**
	*	check pattern regular expression.
	*/
	void checkPattern(String value) throws XMLSchemaException {
		if (false == m_regexSupport) {
			return;
		}
		// Patterns of a duration base type are checked first. They throw on failure, so every
		// derivation level must be satisfied.
		XSCSimpleTypeDefinition parent = this.getBaseTypeDefinition();
		if (parent instanceof	DurationTypeDefinition) {
			((DurationTypeDefinition)parent).checkPattern(value);
		}
		if (m_repPattern != null) {
			int size = m_repPattern.size();
			for (int index = 0; index < size; index++) {
				try {
					// String.matches requires the whole value to match. Within one level, any
					// single matching pattern is enough.
					if (value.matches((String)m_repPattern.get(index)))	{
						return;
					}
				} catch (IllegalArgumentException e) {
					String messageArg[] = new String[1];
					messageArg[0] = (String)m_repPattern.get(index);
					throw new XMLSchemaException(
								(short) 6108,
								messageArg);
				}
			}
			// Reached only when no pattern at this level matched. An empty non-null list therefore
			// rejects every value.
			String messageArg[] = new	String[2];
			messageArg[0] = getName();
			messageArg[1] = "pattern";
			if (messageArg[0] == null) {
				messageArg[0] = "anonymous";
			}
			throw new XMLSchemaException(
					(short) 6187, messageArg);
		}
		return;
	}

	// implements [bounded] {value} of a Schema Component
	boolean isBounded() {
		// True only when at least one lower bound and at least one upper bound are present.
		if ((m_minInclusive == null && m_minExclusive == null)
			|| (m_maxInclusive == null && m_maxExclusive == null)) {
			return false;
		} else {
			return true;
		}
	}

	void copyFrom(DurationSimpleTypeDefinition schemaComponent) {
		// Copies references, so the pattern vectors, enumeration array and annotations are shared
		// with the source. Other source types only reach the base-class copy.
		if (schemaComponent instanceof DurationTypeDefinition) {
			DurationTypeDefinition source =
				(DurationTypeDefinition)schemaComponent;
			// facet component
			// TIME_DURATION_BOUNDS
			m_maxInclusive = source.m_maxInclusive;
			m_maxExclusive = source.m_maxExclusive ;
			m_minInclusive = source.m_minInclusive;
			m_minExclusive = source.m_minExclusive;
			// PATTERN
			m_pattern = source.m_pattern ;
			m_repPattern = source.m_repPattern ;
			// ENUMERATION
			m_enumeration = source.m_enumeration;
			// FIXED
			m_maxInclusiveFixed = source.m_maxInclusiveFixed;
			m_maxExclusiveFixed = source.m_maxExclusiveFixed;
			m_minInclusiveFixed = source.m_minInclusiveFixed;
			m_minExclusiveFixed = source.m_minExclusiveFixed;
			// ANNOTATION
			m_maxInclusiveAnnotation = source.m_maxInclusiveAnnotation;
			m_maxExclusiveAnnotation = source.m_maxExclusiveAnnotation;
			m_minInclusiveAnnotation = source.m_minInclusiveAnnotation;
			m_minExclusiveAnnotation = source.m_minExclusiveAnnotation;
			m_patternAnnotation = source.m_patternAnnotation;
			m_enumerationAnnotation = source.m_enumerationAnnotation;
		}
		// The base-class state is copied after this class's facet fields.
		super.copyFrom(schemaComponent);
	}
};
