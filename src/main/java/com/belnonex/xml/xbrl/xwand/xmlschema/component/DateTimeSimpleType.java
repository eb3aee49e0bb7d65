/*
 * Implements the XML Schema dateTime simple type: it stores its facets (pattern, enumeration,
 * whiteSpace and the four bounds) and checks lexical values against them. A restriction is built
 * by deriveByRestriction, which copies the fields into a new type whose base is this one. The
 * apply and check methods then narrow that copy, and each value is checked against the inherited
 * facets and against those already set in the same step. toDateTime validates a value in this
 * order: collapse whitespace, match patterns along the base chain, parse as ISO 8601, then test
 * range and enumeration. getFacets turns the state into facet objects.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.helpers.ISO8601DateFormat;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSRegex;

import java.util.Vector;

/**
 * Each restriction step makes a new instance of this class. That instance holds the inherited
 * facet values plus the ones the step adds, so validation only needs the instance's own fields and
 * its base chain for patterns.
 */
class DateTimeSimpleType extends XSCAtomicSimpleTypeDefinition {

	// facets
    /// Pattern Facet ///
    protected Vector m_pattern = null;
    /**
     * Parallel to m_pattern: entry i is the annotation of pattern i, and getFacets reads both
     * vectors by the same index.
     */
    protected Vector m_patternAnnotation = null;
    /**
     * Holds the Java regex forms of m_pattern, converted by XSRegex. It is filled only when
     * m_regexSupport is set, and validatePattern reads it.
     */
    protected Vector m_repPattern = null;

    /// enumeration facet ///
    protected XSDateTime[] m_enumeration = null;
    /**
     * Indexed in step with m_enumeration. getFacets reads entry i for each enumeration value, so
     * this vector must have at least as many entries as the array.
     */
    protected Vector m_enumerationAnnotation = null;

    /// whiteSpace facet: always 4
    protected final static int m_whiteSpace = 4;
    /**
     * Once true, applyWhiteSpace rejects any later whiteSpace facet that is not also fixed, with
     * error 5970.
     */
    protected boolean m_whiteSpaceFixed = false;
    protected XSCAnnotation m_whiteSpaceAnnotation = null;

    /// maxInclusive and maxExclusive Facet ///
    protected XSDateTime m_maxInclusive = null;
    /**
     * A fixed bound makes later restrictions keep the same value (error 6034) and stay fixed
     * (error 5970).
     */
    protected boolean m_maxInclusiveFixed = false;
    protected XSCAnnotation m_maxInclusiveAnnotation = null;

    protected XSDateTime m_maxExclusive = null;
    protected boolean m_maxExclusiveFixed = false;
    protected XSCAnnotation m_maxExclusiveAnnotation = null;

    protected XSDateTime m_minInclusive = null;
    protected boolean m_minInclusiveFixed = false;
    protected XSCAnnotation m_minInclusiveAnnotation = null;

    protected XSDateTime m_minExclusive = null;
    protected boolean m_minExclusiveFixed = false;
    protected XSCAnnotation m_minExclusiveAnnotation = null;

    /**
     * These flags, not the nullness of the values, decide which bounds checkRange and getFacets
     * use. Setting one bound clears the flag of its inclusive or exclusive counterpart, but the
     * counterpart's old value stays stored.
     */
    protected boolean m_maxInclusiveSpecified = false;
    protected boolean m_maxExclusiveSpecified = false;
    protected boolean m_minInclusiveSpecified = false;
    protected boolean m_minExclusiveSpecified = false;

    /**
     * Facet list built on the first getFacets call and cached. No method here clears it.
     */
    protected FacetCollection m_facetlist = null;
    /**
     * Set by every successful facet setter and cleared by getFacets.
     */
    protected boolean m_facetset = false;

    // for error check
    protected boolean m_maxfacetInfo = false;
    /**
     * Together with m_maxfacetInfo, true only on a type just made by deriveByRestriction. While
     * true, the next bound of that side is checked against inherited values as a narrowing. Once
     * that bound is applied the flag drops, so a second bound of the same side in the same step is
     * treated as a sibling.
     */
    protected boolean m_minfacetInfo = false;

    /**
     * Builds the type with no owning schema.
     */
    public DateTimeSimpleType(NamespaceNameList namespaceNameList) {
        this(null, namespaceNameList);
    }

    /**
     * The base and primitive type both start as anySimpleType. deriveByRestriction later sets the
     * primitive type to the dateTime instance for derived types.
     */
    public DateTimeSimpleType(XSCSchema schema, NamespaceNameList namespaceNameList) {
        super(namespaceNameList);
        this.setName("dateTime");
        this.setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        this.m_basetype = namespaceNameList.anySimpleTypeInstance;
        this.m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;
        this.m_root = schema;
    }

    /**
     * Converts the stored facets into facet objects in a fixed order: patterns, enumerations,
     * whiteSpace, maxInclusive, maxExclusive, minInclusive, minExclusive. WhiteSpace is always
     * added, and a bound is added only if its Specified flag is set.
     */
    public FacetCollection getFacets() {

        // Built once. A facet applied after the first call does not appear in the returned list.
        if (m_facetlist == null) {
            m_facetlist = new FacetCollection();
            if(m_pattern != null) {
                int len = m_pattern.size();
                for(int i = 0; i < len; ++i) {
                    XSCPattern patternFacet = new XSCPattern();
                    patternFacet.setValue((String)m_pattern.get(i));
                    // Relies on m_patternAnnotation having an entry for every pattern index.
                    patternFacet.setAnnotation((XSCAnnotation)m_patternAnnotation.get(i));
                    m_facetlist.addElement(patternFacet);
                }
            }

            if (m_enumeration != null) {
                int len = m_enumeration.length;
                XSCEnumeration enumerationFacet;
                for (int i = 0; i < len; i++) {
                    enumerationFacet = new XSCEnumeration();
                    enumerationFacet.setValue(m_enumeration[i]);
                    // Uses the same value type that getValueType returns.
                    enumerationFacet.setValueType(7);
                    enumerationFacet.setAnnotation((XSCAnnotation)m_enumerationAnnotation.get(i));
                    m_facetlist.addElement(enumerationFacet);
                }
            }

            // build facets as specified base type facet value, fixed, specified
            /// add whiteSpace facets////
            XSCWhiteSpace whiteSpaceFacet = new XSCWhiteSpace();
            whiteSpaceFacet.setValue(m_whiteSpace);
            whiteSpaceFacet.setFixed(m_whiteSpaceFixed);
            whiteSpaceFacet.setAnnotation(m_whiteSpaceAnnotation);
            m_facetlist.addElement(whiteSpaceFacet);

            // maxInclusive
            if(m_maxInclusiveSpecified) {
                MaxInclusiveDateTime maxInclusiveFacet = new MaxInclusiveDateTime();
                maxInclusiveFacet.setValue(m_maxInclusive);
                maxInclusiveFacet.setFixed(m_maxInclusiveFixed);
                maxInclusiveFacet.setAnnotation(m_maxInclusiveAnnotation);
                m_facetlist.addElement(maxInclusiveFacet);
            }

            // maxExclusive
            if(m_maxExclusiveSpecified) {
                DateTimeMaxExclusive maxExclusiveFacet = new DateTimeMaxExclusive();
                maxExclusiveFacet.setValue(m_maxExclusive);
                maxExclusiveFacet.setFixed(m_maxExclusiveFixed);
                maxExclusiveFacet.setAnnotation(m_maxExclusiveAnnotation);
                m_facetlist.addElement(maxExclusiveFacet);
            }

            // minInclusive
            if(m_minInclusiveSpecified) {
                DateTimeMinInclusive minInclusiveFacet = new DateTimeMinInclusive();
                minInclusiveFacet.setValue(m_minInclusive);
                minInclusiveFacet.setFixed(m_minInclusiveFixed);
                minInclusiveFacet.setAnnotation(m_minInclusiveAnnotation);
                m_facetlist.addElement(minInclusiveFacet);
            }

            // minExclusive
            if(m_minExclusiveSpecified) {
                DateTimeMinExclusive minExclusiveFacet = new DateTimeMinExclusive();
                minExclusiveFacet.setValue(m_minExclusive);
                minExclusiveFacet.setFixed(m_minExclusiveFixed);
                minExclusiveFacet.setAnnotation(m_minExclusiveAnnotation);
                m_facetlist.addElement(minExclusiveFacet);
            }

            // The stored facets have now been exposed as a list, so the changed flag is reset.
            m_facetset = false;
        }
        return m_facetlist;
    }

    // facet Accessor
    /// pattern
    void checkFundamentalFacets(Vector value, Vector value2) throws XMLSchemaException {
    	
    	// Remembers only the first bad pattern, so every other valid pattern is still kept before
    	// the error is thrown.
    	XMLSchemaException errorException = null;

        // Without regex support the patterns are stored unchecked and m_repPattern is left as it
        // is, so validatePattern does nothing.
        if (!m_regexSupport) {
            m_pattern = value;
            m_patternAnnotation = value2;
        } else {
                int len = value.size();
                // With an empty vector m_repPattern is not replaced, so patterns copied from the
                // base stay in force while m_pattern becomes an empty vector.
                if(len != 0)
                    m_repPattern = new Vector();
                Vector validPattern = new Vector(); 
                Vector validPatternAnnotation = new Vector(); 
                for(int i = 0; i < len; ++i) {
                    try {
                    	String curPattern = (String)value.elementAt(i);
                    	m_repPattern.addElement(XSRegex.toJavaRegex(curPattern));
                    	validPattern.addElement(curPattern);
                    	validPatternAnnotation.addElement(value2.elementAt(i));
                    }
                    catch (XMLSchemaException e) {
                    	// A bad pattern is left out of both m_pattern and m_repPattern together,
                    	// so the vectors stay index-aligned. For example, if the input is [p0,
                    	// bad, p2], the stored patterns are [p0, p2] and the error from bad is
                    	// thrown afterwards.
                    	if(errorException == null)
                    		errorException = e;
                    }
                }
                m_pattern = validPattern;
                m_patternAnnotation = validPatternAnnotation;
        }
        // Set before the deferred error is thrown, so the facets count as changed even when one
        // pattern failed.
        m_facetset = true;
        if(errorException != null)
        	throw errorException;
    }

    // enumeration
    void checkRestrictedFacets(Vector value, Vector annotations) throws XMLSchemaException {
        // If any value fails to convert, setEnumeration throws before the annotations are stored,
        // and the earlier enumeration and annotations stay.
        setEnumeration(value);
        m_enumerationAnnotation = annotations;
    }
    /**
     * An empty vector returns at once and keeps the inherited enumeration. Otherwise each QName's
     * string is validated through toDateTime. Because m_enumeration is replaced only after the
     * loop, new values must satisfy the current patterns, bounds and inherited enumeration.
     */
    void setEnumeration(Vector value) throws XMLSchemaException {
        int len = value.size();
        if (len <= 0) {
            return;
        }
        XSDateTime[] dateTimeValues = new XSDateTime[len];

        for (int i = 0; i < len; i++) {
            // A single invalid value stops the loop with its exception, and nothing is stored.
            dateTimeValues[i] = toDateTimeValue((XSQName)value.elementAt(i));
        }
        m_enumeration = dateTimeValues;
        m_facetset = true;
    }

    /**
     * Sends the qualified-name string through the full toDateTime validation, not a bare parse.
     */
    private XSDateTime toDateTimeValue(XSQName value)
        throws XMLSchemaException {
        return toDateTime(value.getQualifiedName());
    }

    /**
     * Wraps one validated value as an enumeration facet carrying this type's value type.
     */
    BaseTypeDependValue resolveDependency(XSQName value)
        throws XMLSchemaException {
        XSCEnumeration enumeration = new XSCEnumeration();
        enumeration.setValue(toDateTimeValue(value));
        enumeration.setValueType(7);
        return enumeration;
    }

    // whitespaces: only collapse is valid.
    // if already fixed, new value should be same.
    void applyWhiteSpaceFacet(String value, boolean fixed, XSCAnnotation annotation)
        throws XMLSchemaException {
        // The annotation is stored only after applyWhiteSpace succeeds.
        applyWhiteSpace(value, fixed);
        m_whiteSpaceAnnotation = annotation;
    }
    /**
     * Accepts null or "collapse" (surrounding blanks are ignored); any other value gives error
     * 6175. The value itself is never stored, because m_whiteSpace is constant; only the fixed
     * flag changes.
     */
    void applyWhiteSpace(String value, boolean fixed) throws XMLSchemaException {
        if (value != null && !value.trim().equals("collapse")) {
            throw new XMLSchemaException((short) 6175);
        }
        // A fixed whiteSpace cannot become unfixed in a later restriction.
        if(this.m_whiteSpaceFixed && !fixed) {
            throw new XMLSchemaException((short) 5970);
        }
        this.m_whiteSpaceFixed = fixed;
        m_facetset = true;
    }

    // maxInclusive
    void applyMaxInclusiveFacet(String value, boolean fixed, XSCAnnotation annotation)
        throws XMLSchemaException {
        // Sets the annotation only if the bound was accepted.
        applyMaxInclusive(value, fixed);
        m_maxInclusiveAnnotation = annotation;
    }
    /**
     * Collapses and parses the value, then runs the checks in order: fixed value, same-step
     * conflict, same-step min ordering, narrowing of inherited bounds. Only after all pass does it
     * store the value, and it unsets maxExclusive. Any OrderRelationException from a comparison
     * becomes error 6031.
     */
    void applyMaxInclusive(String value, boolean fixed) throws XMLSchemaException {
        // Uses the same collapse step as instance values before parsing.
        value = applyWhiteSpaceFacet(value, m_whiteSpace);
        XSDateTime maxinc = parseDateTime(value);
        try {
            // A fixed inherited maxInclusive can only be restated with an equal value.
            if(m_maxInclusiveFixed && m_maxInclusive.compareTo(maxinc) != 0) {
                String[] resolveStrings = { "maxInclusive" };
                throw new XMLSchemaException((short) 6034, resolveStrings);
            }
            // Here a maxExclusive set in this same step clashes with this maxInclusive, giving
            // error 6060. Right after derivation this check is skipped, so an inherited
            // maxExclusive can be replaced.
            if(!m_maxfacetInfo) {
                if(m_maxExclusiveSpecified) {
                    throw new XMLSchemaException((short) 6060);
                }
            }
            // Checks ordering against min bounds set earlier in this step: max must be at least
            // minInclusive and strictly above minExclusive.
            if(!m_minfacetInfo) {
                if(m_minInclusiveSpecified && (maxinc.compareTo(m_minInclusive) < 0)) {
                    throw new XMLSchemaException((short) 6079);
                }
                if(m_minExclusiveSpecified && (maxinc.compareTo(m_minExclusive) <= 0))
                    throw new XMLSchemaException((short) 6076);
            }
            // Narrowing against inherited values. With a base maxExclusive of
            // 2021-01-01T00:00:00Z, a new maxInclusive of 2021-01-01T00:00:00Z compares as 0,
            // which is at least 0, so error 6036 is thrown. A value just below it passes.
            if(m_maxfacetInfo) {
                if(m_maxExclusiveSpecified && (maxinc.compareTo(m_maxExclusive) >= 0)) {
                    String[] resolveStrings = {"maxInclusive", "maxExclusive"};
                    throw new XMLSchemaException((short) 6036, resolveStrings);
                }
                if(m_maxInclusiveSpecified && (maxinc.compareTo(m_maxInclusive) > 0)) {
                    String[] resolveStrings = {"maxInclusive", "maxInclusive"};
                    throw new XMLSchemaException((short) 6037, resolveStrings);
                }
            }
            // The inherited min bounds must still leave room under the new max.
            if(m_minfacetInfo) {
                if (m_minExclusiveSpecified) {
                    if(maxinc.compareTo(m_minExclusive) <= 0 ) {
                        String[] resolveStrings = {"maxInclusive", "minExclusive"};
                        throw new XMLSchemaException((short) 6039, resolveStrings);
                    }
                }
                if (m_minInclusiveSpecified) {
                    if(maxinc.compareTo(m_minInclusive) < 0 ) {
                        String[] resolveStrings = {"maxInclusive", "minInclusive"};
                        throw new XMLSchemaException((short) 6040, resolveStrings);
                    }
                }
            }
        } catch (OrderRelationException e) {
            throw new XMLSchemaException((short) 6031);
        }

        // The maxExclusive flag is cleared, so checkRange from now on tests only this inclusive
        // bound on the max side.
        this.m_maxInclusive = maxinc;
        this.m_maxInclusiveSpecified = true;
        this.m_maxExclusiveSpecified = false;

        // error if the current value is fixed and the new one is not.
        if(!fixed && m_maxInclusiveFixed) {
            throw new XMLSchemaException((short) 5970);
        }

        this.m_maxInclusiveFixed = fixed;
        this.m_facetset = true;
        // Later max facets in the same step are treated as siblings, not narrowings.
        this.m_maxfacetInfo = false;
    }

    // maxExclusive
    void applyMaxExclusiveFacet(String value, boolean fixed, XSCAnnotation annotation)
        throws XMLSchemaException {
        applyMaxExclusive(value, fixed);
        m_maxExclusiveAnnotation = annotation;
    }
    /**
     * Mirrors applyMaxInclusive for the exclusive bound. Equal values differ here: an inherited
     * minInclusive equal to the new maxExclusive is rejected with error 6039, because no value
     * would remain.
     */
    void applyMaxExclusive(String value, boolean fixed) throws XMLSchemaException {
        value = applyWhiteSpaceFacet(value, m_whiteSpace);
        XSDateTime maxexc = parseDateTime(value);
        try {
            if(m_maxExclusiveFixed && m_maxExclusive.compareTo(maxexc) != 0) {
                String[] resolveStrings = { "maxExclusive" };
                throw new XMLSchemaException((short) 6034, resolveStrings);
            }
            // A maxInclusive set in this same step clashes, giving error 6060.
            if(!m_maxfacetInfo) {
                if(m_maxInclusiveSpecified) {
                    throw new XMLSchemaException((short) 6060);
                }
            }
            if(!m_minfacetInfo) {
                if(m_minInclusiveSpecified && (maxexc.compareTo(m_minInclusive) <= 0)) {
                    throw new XMLSchemaException((short) 6078);
                }
                if(m_minExclusiveSpecified && (maxexc.compareTo(m_minExclusive) < 0)) {
                    throw new XMLSchemaException((short) 6077);
                }
            }
            // When narrowing, the new exclusive max may equal the inherited maxExclusive but not
            // exceed it. It may also equal the inherited maxInclusive, since the comparison only
            // rejects values greater than it.
            if(m_maxfacetInfo) {
                if(m_maxExclusiveSpecified && (maxexc.compareTo(m_maxExclusive) > 0)) {
                    String[] resolveStrings = {"maxExclusive", "maxExclusive"};
                    throw new XMLSchemaException((short) 6037, resolveStrings);
                }
                if(m_maxInclusiveSpecified && (maxexc.compareTo(m_maxInclusive) > 0)) {
                    String[] resolveStrings = {"maxExclusive", "maxInclusive"};
                    throw new XMLSchemaException((short) 6037, resolveStrings);
                }
            }
            if(m_minfacetInfo) {
                if (m_minExclusiveSpecified) {
                    if(maxexc.compareTo(m_minExclusive) <= 0 ) {
                        String[] resolveStrings = {"maxExclusive", "minExclusive"};
                        throw new XMLSchemaException((short) 6039, resolveStrings);
                    }
                }
                if (m_minInclusiveSpecified) {
                    if(maxexc.compareTo(m_minInclusive) <= 0 ) {
                        String[] resolveStrings = {"maxExclusive", "minInclusive"};
                        throw new XMLSchemaException((short) 6039, resolveStrings);
                    }
                }
            }
        } catch (OrderRelationException e) {
            throw new XMLSchemaException((short) 6031);
        }

        m_maxExclusive = maxexc;
        m_maxExclusiveSpecified = true;
        // Switches the max side to the exclusive bound for checkRange and getFacets.
        m_maxInclusiveSpecified = false;

        if(!fixed && m_maxExclusiveFixed) {
            throw new XMLSchemaException((short) 5970);
        }

        this.m_maxExclusiveFixed = fixed;
        this.m_facetset = true;
        this.m_maxfacetInfo = false;
    }

    // minInclusive
    void applyMinInclusiveFacet(String value, boolean fixed, XSCAnnotation annotation)
        throws XMLSchemaException {
        applyMinInclusive(value, fixed);
        m_minInclusiveAnnotation = annotation;
    }
    /**
     * Mirrors applyMaxInclusive for the lower bound. The new minInclusive must lie inside any
     * inherited bounds: it cannot go below an inherited minInclusive or reach an inherited
     * maxExclusive.
     */
    void applyMinInclusive(String value, boolean fixed) throws XMLSchemaException {
        value = applyWhiteSpaceFacet(value, m_whiteSpace);
        XSDateTime mininc = parseDateTime(value);
        try {
            if(m_minInclusiveFixed && m_minInclusive.compareTo(mininc) != 0) {
                String[] resolveStrings = { "minInclusive" };
                throw new XMLSchemaException((short) 6034, resolveStrings);
            }
            // A minExclusive set in this same step clashes, giving error 6080.
            if(!m_minfacetInfo) {
                if(m_minExclusiveSpecified) {
                    throw new XMLSchemaException((short) 6080);
                }
            }
            if(!m_maxfacetInfo) {
                if(m_maxInclusiveSpecified && (mininc.compareTo(m_maxInclusive) > 0)) {
                    throw new XMLSchemaException((short) 6079);
                }
                if(m_maxExclusiveSpecified && (mininc.compareTo(m_maxExclusive) >= 0))
                    throw new XMLSchemaException((short) 6078);
            }
            if(m_maxfacetInfo) {
                if(m_maxExclusiveSpecified) {
                    if(mininc.compareTo(m_maxExclusive) >= 0 ) {
                        String[] resolveStrings = {"minInclusive", "maxExclusive"};
                        throw new XMLSchemaException((short) 6036, resolveStrings);
                    }
                }
                if(m_maxInclusiveSpecified) {
                    if(mininc.compareTo(m_maxInclusive) > 0 ) {
                        String[] resolveStrings = {"minInclusive", "maxInclusive"};
                        throw new XMLSchemaException((short) 6037, resolveStrings);
                    }
                }
            }
            if(m_minfacetInfo) {
                if(m_minExclusiveSpecified) {
                    if(mininc.compareTo(m_minExclusive) <= 0 ) {
                        String[] resolveStrings = {"minInclusive", "minExclusive"};
                        throw new XMLSchemaException((short) 6039, resolveStrings);
                    }
                }
                if(m_minInclusiveSpecified) {
                    if(mininc.compareTo(m_minInclusive) < 0 ) {
                        String[] resolveStrings = {"minInclusive", "minInclusive"};
                        throw new XMLSchemaException((short) 6040, resolveStrings);
                    }
                }
            }
        } catch (OrderRelationException e) {
            throw new XMLSchemaException((short) 6031);
        }

        m_minInclusive = mininc;
        m_minInclusiveSpecified = true;
        // Switches the min side to the inclusive bound.
        m_minExclusiveSpecified = false;

        if(!fixed && m_minInclusiveFixed) {
            throw new XMLSchemaException((short) 5970);
        }

        this.m_minInclusiveFixed = fixed;
        this.m_facetset = true;
        this.m_minfacetInfo = false;
    }

    // minExclusive
    void applyMinExclusiveFacet(String value, boolean fixed, XSCAnnotation annotation)
        throws XMLSchemaException {
        applyMinExclusive(value, fixed);
        m_minExclusiveAnnotation = annotation;
    }
    /**
     * Mirrors applyMinInclusive for the exclusive lower bound. When narrowing, it may equal an
     * inherited minExclusive or minInclusive but not go below either.
     */
    void applyMinExclusive(String value, boolean fixed) throws XMLSchemaException {
        value = applyWhiteSpaceFacet(value, m_whiteSpace);
        XSDateTime minexc = parseDateTime(value);
        try {
            if(m_minExclusiveFixed && m_minExclusive.compareTo(minexc) != 0) {
                String[] resolveStrings = { "minExclusive" };
                throw new XMLSchemaException((short) 6034, resolveStrings);
            }
            if(!m_minfacetInfo) {
                if(m_minInclusiveSpecified) {
                    throw new XMLSchemaException((short) 6080);
                }
            }
            if(!m_maxfacetInfo) {
                if(m_maxInclusiveSpecified && (minexc.compareTo(m_maxInclusive) >= 0)) {
                    throw new XMLSchemaException((short) 6076);
                }
                if(m_maxExclusiveSpecified && (minexc.compareTo(m_maxExclusive) > 0))
                    throw new XMLSchemaException((short) 6077);
            }
            if(m_maxfacetInfo) {
                if(m_maxExclusiveSpecified) {
                    if(minexc.compareTo(m_maxExclusive) >= 0 ) {
                        String[] resolveStrings = {"minExclusive", "maxExclusive"};
                        throw new XMLSchemaException((short) 6036, resolveStrings);
                    }
                }
                if(m_maxInclusiveSpecified) {
                    if(minexc.compareTo(m_maxInclusive) > 0 ) {
                        String[] resolveStrings = {"minExclusive", "maxInclusive"};
                        throw new XMLSchemaException((short) 6037, resolveStrings);
                    }
                }
            }
            if(m_minfacetInfo) {
                if(m_minExclusiveSpecified) {
                    if(minexc.compareTo(m_minExclusive) < 0 ) {
                        String[] resolveStrings = {"minExclusive", "minExclusive"};
                        throw new XMLSchemaException((short) 6040, resolveStrings);
                    }
                }
                if(m_minInclusiveSpecified) {
                    if(minexc.compareTo(m_minInclusive) < 0 ) {
                        String[] resolveStrings = {"minExclusive", "minInclusive"};
                        throw new XMLSchemaException((short) 6040, resolveStrings);
                    }
                }
            }
        } catch (OrderRelationException e) {
            throw new XMLSchemaException((short) 6031);
        }

        m_minExclusive = minexc;
        m_minExclusiveSpecified = true;
        // Switches the min side to the exclusive bound.
        m_minInclusiveSpecified = false;

        if(!fixed && m_minExclusiveFixed) {
            throw new XMLSchemaException((short) 5970);
        }

        this.m_minExclusiveFixed = fixed;
        this.m_facetset = true;
        this.m_minfacetInfo = false;
    }

    /**
     * All lexical parsing for this type goes through ISO8601DateFormat, so facet values and
     * instance values follow the same syntax.
     */
    XSDateTime parseDateTime(String value) throws XMLSchemaException {
        return ISO8601DateFormat.parseDateTime(value);
    }

    public int getBasePrimitiveType() {
        return 8;
    }

    protected XSCSimpleTypeDefinition deriveByRestriction() {

        DateTimeSimpleType newType = new DateTimeSimpleType(namespaceNameList);
        newType.copyFrom(this);

        newType.m_basetype = this;
        newType.m_primitiveTypeDefinition = namespaceNameList.dateTimeTypeInstance;
        newType.m_derivedByUser = true;
        // this must be true because need to retrieve user specified facet value
        newType.m_maxfacetInfo = true;
        newType.m_minfacetInfo = true;

        //  prepare original for next facet
        this.m_maxfacetInfo = false;
        this.m_minfacetInfo = false;

        return newType;
    }

    /*  Built-In schema types*/
    public int getBuiltInType() {
        // A built-in type answers directly. A derived type asks its base, walking the chain up to
        // the built-in ancestor.
        if(this.isBuiltIn()) {
            return 8;
        }
        else {
            // Recurses through getBaseTypeDefinition until a built-in type answers.
            return getBaseTypeDefinition().getBuiltInType();
        }
    }

    int getOrdered() {
        return 2;
    }

    /**
     * Tests the stored values, not the Specified flags, and requires at least one lower and one
     * upper bound.
     */
    boolean isBounded() {
        if(m_minInclusive != null || m_minExclusive != null) {
            if(m_maxInclusive != null || m_maxExclusive != null) {
                return true;
            }
        }
        return false;
    }

    int getCardinality() {
        return 1;
    }

    boolean isNumeric() {
        return false;
    }

    /**
     * Checks range and enumeration, then returns the UTC form. It does not check patterns. The
     * normalizeToUTC call is made on the caller's object.
     */
    public String toCanonicalRepresentation(XSDateTime dateTime)
        throws XMLSchemaException {
        checkRange(dateTime);
        if(!isInEnumeration(dateTime)) {
            String[] resolveStrings = {getName(), "enumeration"};
            if(resolveStrings[0] == null) {
                resolveStrings[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, resolveStrings);
        }
        // convert to Z(UTC) form
        dateTime.normalizeToUTC();
        return dateTime.toString();
    }

    /**
     * Full validation of a lexical value. The patterns are checked on the collapsed string before
     * parsing, because patterns constrain the lexical form, not the parsed value.
     */
    public XSDateTime toDateTime(String value) throws XMLSchemaException  {
        value = applyWhiteSpaceFacet(value, m_whiteSpace);
        // Skipped when regex support is off, so patterns are then ignored.
        if(m_regexSupport)
            validatePattern(value);
        // The parsed value is then tested against the bounds and enumeration.
        XSDateTime dateTime = parseDateTime(value);
        checkRange(dateTime);
        if(!isInEnumeration(dateTime)) {
            String[] resolveStrings = {getName(), "enumeration"};
            if(resolveStrings[0] == null) {
                resolveStrings[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, resolveStrings);
        }

        return dateTime;
    }

    /**
     * Returns a canonical UTC string when m_pattern is null. When patterns are present, it runs
     * the full toDateTime check and returns the collapsed lexical text as given, so
     * pattern-matched text is kept.
     */
    public XSQName validateSimpleTypeXMLRepresentation(String value, NamespacePrefixMap namespacePrefixMap) throws XMLSchemaException  {
        if (m_pattern == null) {
            return XSQName.valueOf(toCanonicalRepresentation(parseDateTime(applyWhiteSpaceFacet(value, m_whiteSpace))), namespacePrefixMap);
        } else {
            // Called only for its exceptions; the parsed result is discarded.
            toDateTime(value);
            return XSQName.valueOf(applyWhiteSpaceFacet(value, m_whiteSpace), namespacePrefixMap);
        }
    }

    int getValueType() {
        return 7;
    }

    /**
     * Tests the value only against bounds whose Specified flag is set; each failure throws error
     * 6187 with the facet name. For example, with maxExclusive 2020-01-01T00:00:00Z, an equal
     * value compares as 0, which fails the at-least-0 test, so it is rejected. Under maxInclusive
     * the same value would pass.
     */
    void checkRange(XSDateTime value) throws XMLSchemaException {
        try {
            if(m_maxInclusiveSpecified && (value.compareTo(m_maxInclusive) > 0)) {
                String[] resolveStrings = {getName(), "maxInclusive"};
                if(resolveStrings[0] == null) {
                    resolveStrings[0] = "anonymous";
                }
                throw new XMLSchemaException((short) 6187, resolveStrings);
            }
            if(m_maxExclusiveSpecified && (value.compareTo(m_maxExclusive) >= 0)) {
                String[] resolveStrings = {getName(), "maxExclusive"};
                if(resolveStrings[0] == null) {
                    resolveStrings[0] = "anonymous";
                }
                throw new XMLSchemaException((short) 6187, resolveStrings);
            }
            if(m_minInclusiveSpecified && (value.compareTo(m_minInclusive) < 0)) {
                String[] resolveStrings = {getName(), "minInclusive"};
                if(resolveStrings[0] == null) {
                    resolveStrings[0] = "anonymous";
                }
                throw new XMLSchemaException((short) 6187, resolveStrings);
            }
            if(m_minExclusiveSpecified && (value.compareTo(m_minExclusive) <= 0)) {
                String[] resolveStrings = {getName(), "minExclusive"};
                if(resolveStrings[0] == null) {
                    resolveStrings[0] = "anonymous";
                }
                throw new XMLSchemaException((short) 6187, resolveStrings);
            }
        }
        catch (OrderRelationException e) {
            // An incomparable pair of values is reported as error 6031, not as a range failure.
            throw new XMLSchemaException((short) 6031);
        }
    }

    /**
     * A missing enumeration accepts every value. Otherwise the value is compared against each
     * entry with compareTo and matches only at 0.
     */
    boolean isInEnumeration(XSDateTime value) throws XMLSchemaException {
        if (m_enumeration == null) {
            return true;
        }
        int len = m_enumeration.length;
        for(int i = 0; i < len; i++) {
            try {
                if(value.compareTo(m_enumeration[i]) == 0) {
                    return true;
                }
            } catch (OrderRelationException e) {
                throw new XMLSchemaException((short) 6032);
            }
        }
        return false;
    }
    /**
     * A value must match at least one pattern at every level of the base chain. The base levels
     * are checked first, by recursion, and any base failure throws before this level's patterns
     * are tried.
     */
    void validatePattern(String value) throws XMLSchemaException {
        if (!m_regexSupport) {
            // unsupport feature
            return;
        }
        XSCSimpleTypeDefinition baseType = getBaseTypeDefinition();
        // Recursion stops at the first base that is not of this class.
        if(baseType instanceof DateTimeSimpleType) {
            ((DateTimeSimpleType)baseType).validatePattern(value);
        }
        // With no converted patterns this level accepts everything. An empty m_repPattern,
        // however, falls through to the pattern error.
        if(m_repPattern != null) {
            int len = m_repPattern.size();
            for(int i = 0; i < len; ++i) {
                try {
                    if(value.matches((String)m_repPattern.get(i))) {
                        return;
                    }
                } catch(IllegalArgumentException e) {
                    // String.matches reports a bad regex as PatternSyntaxException, which is an
                    // IllegalArgumentException. It is surfaced with the regex text.
                    String[] resolveStrings = {(String)m_repPattern.get(i)};
                    throw new XMLSchemaException((short) 6108, resolveStrings);
                }
            }
            // None of this level's patterns matched.
            String[] resolveStrings = {getName(), "pattern"};
            if(resolveStrings[0] == null) {
                resolveStrings[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, resolveStrings);
        }
    }

    /**
     * Shallow copy: the derived type shares the same pattern vectors, enumeration array and bound
     * objects with the original. The fixed and Specified flags carry over so inherited facets keep
     * constraining values.
     */
    void copyFrom(DateTimeSimpleType original) {
        super.copyFrom(original);
        // The pattern vectors are shared. checkFundamentalFacets replaces them with new vectors
        // and does not modify them in place.
        m_pattern = original.m_pattern;
        m_repPattern = original.m_repPattern;
        m_enumeration = original.m_enumeration;
        m_maxInclusive = original.m_maxInclusive;
        m_maxExclusive = original.m_maxExclusive;
        m_minInclusive = original.m_minInclusive;
        m_minExclusive = original.m_minExclusive;

        m_whiteSpaceFixed = original.m_whiteSpaceFixed;
        m_maxInclusiveFixed = original.m_maxInclusiveFixed;
        m_maxExclusiveFixed = original.m_maxExclusiveFixed;
        m_minInclusiveFixed = original.m_minInclusiveFixed;
        m_minExclusiveFixed = original.m_minExclusiveFixed;

        // copy annotation
        m_patternAnnotation = original.m_patternAnnotation;
        m_enumerationAnnotation = original.m_enumerationAnnotation;
        m_whiteSpaceAnnotation = original.m_whiteSpaceAnnotation;
        m_maxInclusiveAnnotation = original.m_maxInclusiveAnnotation;
        m_maxExclusiveAnnotation = original.m_maxExclusiveAnnotation;
        m_minInclusiveAnnotation = original.m_minInclusiveAnnotation;
        m_minExclusiveAnnotation = original.m_minExclusiveAnnotation;

        this.m_maxInclusiveSpecified = original.m_maxInclusiveSpecified;
        this.m_maxExclusiveSpecified = original.m_maxExclusiveSpecified;
        this.m_minInclusiveSpecified = original.m_minInclusiveSpecified;
        this.m_minExclusiveSpecified = original.m_minExclusiveSpecified;
    }
}
