/*
 * Represents the XML Schema dateTime simple type and stores its constraining facets: pattern,
 * enumeration, a constant collapse whitespace, and four min/max bounds, each with a fixed flag and
 * an annotation. Schema-building code calls the set...Facet methods. Each bound setter parses its
 * value with ISO8601DateFormat, checks it against bounds set on this type or inherited from the
 * base, and stores it. deriveByRestriction copies these fields into a new type and marks its
 * bounds as inherited, so later setters on that type check narrowing instead of local consistency.
 * Instance values go through toDateTime: collapse whitespace, regex check up the dateTime base
 * chain, parse, bound check, then enumeration check. getFacets turns the stored fields into a
 * FacetCollection on first use and caches it.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.helpers.ISO8601DateFormat;
import com.belnonex.xml.xmlschema.util.XSDateTime;
import com.belnonex.xml.xmlschema.util.XSRegex;

import java.util.Vector;

/**
 * DateTime type definition component<br>
 * http://www.w3.org/TR/xmlschema-2/#dateTime
 */
class XSCDateTimeTypeDefinition extends XSCAtomicSimpleTypeDefinition {
    /**
     * Shared dateTime instance built at class load; deriveByRestriction sets it as the primitive
     * type definition of every type it creates.
     */
    protected static final XSCSimpleTypeDefinition m_baseTypeInstance =
        new XSCDateTimeTypeDefinition();
    //facet specified class
    protected Vector m_pattern = null;
    /**
     * Annotations parallel to m_pattern; getFacets reads entry cnt for pattern cnt, so the two
     * vectors are expected to line up by index.
     */
    protected Vector m_patternAnnotation = null;
    /**
     * Patterns after XSRegex.toJavaRegex, filled only when regex support is on;
     * checkValidationString matches against these, not against m_pattern.
     */
    protected Vector m_repPattern = null;
    /**
     * Parsed enumeration values; null means no enumeration, in which case isInEnumeration accepts
     * every value.
     */
    protected XSDateTime[] m_enumeration = null;
    protected Vector m_enumerationAnnotation = null;
    /**
     * Value reported by getFacets and passed to applyWhiteSpaceFacet throughout; it never changes,
     * and setWhiteSpaceFacet accepts only collapse, so only the fixed flag and annotation can
     * vary.
     */
    protected static final int m_whiteSpace = 4;
    protected boolean m_whiteSpaceFixed = false;
    protected XSCAnnotation m_whiteSpaceAnnotation = null;
    protected XSDateTime m_maxInclusive = null;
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
    //flag
    protected boolean m_maxInclusiveSpecified = false;
    /**
     * The Specified flags, not null checks on the values, decide which bounds checkValidationValue
     * and getFacets use; setting one bound of a pair clears the other's flag, so at most one upper
     * and one lower bound are active at a time.
     */
    protected boolean m_maxExclusiveSpecified = false;
    protected boolean m_minInclusiveSpecified = false;
    protected boolean m_minExclusiveSpecified = false;
    /**
     * Built lazily by getFacets and then reused; clone does not copy it, so a derived type builds
     * its own list.
     */
    protected FacetCollection m_facetlist = null;
    /**
     * Set true by the facet setters and reset to false when getFacets builds the list.
     */
    protected boolean m_facetset = false;

    //Min,Max facet information origin
    //false: set on this type, true: inherited from the base type
    //a type derived by restriction starts with true;
    //setting the facet on it turns the flag back to false
    protected boolean m_maxfacetInfo = false;
    protected boolean m_minfacetInfo = false;

    /**
     * Builds the built-in dateTime type, whose base and primitive type are both the anySimpleType
     * instance.
     */
    public XSCDateTimeTypeDefinition() {
        setName("dateTime");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        //base type
        m_basetype = XSCAnySimpleType.m_baseTypeInstance;
        m_primitiveTypeDefinition = XSCAnySimpleType.m_baseTypeInstance;
    }

    /**
     * Same as the no-argument constructor, and also records the owning schema in m_root.
     */
    public XSCDateTimeTypeDefinition(XSCSchema root) {
        this();
        m_root = root;
    }

    /**
     * Returns the cached list if present; otherwise builds it in a fixed order: one facet per
     * pattern, one per enumeration value, whitespace, then each bound whose Specified flag is set.
     */
    public FacetCollection getFacets() {
        // No setter in this class clears m_facetlist, so facets set after the first call are not
        // reflected in the returned list.
        if (m_facetlist == null) {
            m_facetlist = new FacetCollection();
            //pattern
            if (m_pattern != null) {
                int len = m_pattern.size();
                for (int cnt = 0; cnt < len; cnt++) {
                    XSCPattern f = new XSCPattern();
                    f.setValue((String) m_pattern.get(cnt));
                    // Annotation index matches pattern index, so when patterns exist
                    // m_patternAnnotation needs at least as many entries as m_pattern.
                    f.setAnnotation((XSCAnnotation) m_patternAnnotation.get(cnt));
                    m_facetlist.addElement(f);
                }
            }
            //enumeration
            if (m_enumeration != null) {
                int len = m_enumeration.length;
                for (int cnt = 0; cnt < len; cnt++) {
                    XSCEnumeration f = new XSCEnumeration();
                    f.setValue(m_enumeration[cnt]);
                    // Tags the value with the same code that getEnumerationType returns.
                    f.setValueType(7);
                    f.setAnnotation((XSCAnnotation) m_enumerationAnnotation.get(cnt));
                    m_facetlist.addElement(f);
                }
            }

            // whitespace
            XSCWhiteSpace f1 = new XSCWhiteSpace();
            f1.setValue(m_whiteSpace);
            f1.setFixed(m_whiteSpaceFixed);
            f1.setAnnotation(m_whiteSpaceAnnotation);
            m_facetlist.addElement(f1);

            //maxInclusive
            if (m_maxInclusiveSpecified) {
                XSCDateTimeMaxInclusive f = new XSCDateTimeMaxInclusive();
                f.setValue(m_maxInclusive);
                f.setFixed(m_maxInclusiveFixed);
                f.setAnnotation(m_maxInclusiveAnnotation);
                m_facetlist.addElement(f);
            }
            //maxExclusive
            if (m_maxExclusiveSpecified) {
                XSCDateTimeMaxExclusive f = new XSCDateTimeMaxExclusive();
                f.setValue(m_maxExclusive);
                f.setFixed(m_maxExclusiveFixed);
                f.setAnnotation(m_maxExclusiveAnnotation);
                m_facetlist.addElement(f);
            }
            //minInclusive
            if (m_minInclusiveSpecified) {
                XSCDateTimeMinInclusive f = new XSCDateTimeMinInclusive();
                f.setValue(m_minInclusive);
                f.setFixed(m_minInclusiveFixed);
                f.setAnnotation(m_minInclusiveAnnotation);
                m_facetlist.addElement(f);
            }
            //minExclusive
            if (m_minExclusiveSpecified) {
                XSCDateTimeMinExclusive f = new XSCDateTimeMinExclusive();
                f.setValue(m_minExclusive);
                f.setFixed(m_minExclusiveFixed);
                f.setAnnotation(m_minExclusiveAnnotation);
                m_facetlist.addElement(f);
            }
            m_facetset = false;
        }
        return m_facetlist;
    }

    /**
     * The annotation is stored only after the one-argument setter returns normally.
     */
    void setPatternFacet(Vector pattern, Vector annotation) throws XMLSchemaException {
        setPatternFacet(pattern);
        m_patternAnnotation = annotation;
    }
    /**
     * Replaces the pattern vector instead of appending to it; a non-empty vector also builds a
     * fresh m_repPattern.
     */
    void setPatternFacet(Vector pattern) throws XMLSchemaException {
        m_pattern = pattern;
        m_facetset = true;
        // Translation happens here so checkValidationString can call String.matches directly; with
        // regex support off, or with an empty vector, m_repPattern keeps its previous contents.
        if(XSCSimpleTypeDefinition.m_regexSupport) {
            int len = pattern.size();
            if (len != 0) m_repPattern = new Vector();
            for (int cnt = 0; cnt < len; cnt++) {
                m_repPattern.add(XSRegex.toJavaRegex((String) pattern.get(cnt)));
            }
        }
    }
    void setEnumerationFacet(Vector enumeration, Vector annotation) throws XMLSchemaException {
        setEnumerationFacet(enumeration);
        m_enumerationAnnotation = annotation;
    }
    /**
     * An empty vector returns at once and leaves any earlier or inherited enumeration in place.
     * Each string goes through toDateTime, so it must pass this type's current bounds, patterns
     * and existing enumeration; in a derived type m_enumeration still holds the base values during
     * the loop, so the new list must be a subset of the base list.
     */
    void setEnumerationFacet(Vector enumeration) throws XMLSchemaException {
        int len = enumeration.size();
        if (len <= 0) return;
        //check format
        XSDateTime[] r = new XSDateTime[len];
        for (int cnt = 0; cnt < len; cnt++) {
            r[cnt] = toDateTime((String) enumeration.elementAt(cnt));
        }
        // Assigned only after every entry has parsed, so one bad value leaves the previous
        // enumeration unchanged.
        m_enumeration = r;
        m_facetset = true;
    }
    void setWhiteSpaceFacet(String whiteSpace, boolean fixed, XSCAnnotation annotation)
        throws XMLSchemaException {
        setWhiteSpaceFacet(whiteSpace, fixed);
        m_whiteSpaceAnnotation = annotation;
    }
    /**
     * A null string skips the value check and only updates the fixed flag; any other value must
     * trim to collapse. Once fixed is true, a later call with fixed false throws, while repeating
     * fixed true is accepted.
     */
    void setWhiteSpaceFacet(String whiteSpace, boolean fixed)
        throws XMLSchemaException {
        if (whiteSpace != null) {
            if (!whiteSpace.trim().equals("collapse"))
                throw new XMLSchemaException((short) 6175);
        }
        if (m_whiteSpaceFixed && !fixed)
            throw new XMLSchemaException((short) 5970);
        m_whiteSpaceFixed = fixed;
        m_facetset = true;
    }

    //facet setter
    //maxInclusive
    void setMaxInclusiveFacet(String maxInclusive, boolean fixed, XSCAnnotation annotation)
        throws XMLSchemaException {
        setMaxInclusiveFacet(maxInclusive, fixed);
        m_maxInclusiveAnnotation = annotation;
    }
    void setMaxInclusiveFacet(String maxInclusiveStr, boolean fixed)
        throws XMLSchemaException {
        // Whitespace is collapsed before parsing, and a parse failure throws before any field
        // changes.
        XSDateTime maxInclusive = parseDateTimeString(applyWhiteSpaceFacet(maxInclusiveStr, 4));
        try {
            // A bound that is already fixed may be restated only with a value that compares equal.
            if (m_maxInclusiveFixed) //fixed is true and not equal value
                if (m_maxInclusive.compareTo(maxInclusive) != 0)
                    throw new XMLSchemaException((short) 6034, new String[]{"maxInclusive"});
            //!maxfacet && maxExclusive specified
            if (!m_maxfacetInfo && m_maxExclusiveSpecified) {
                throw new XMLSchemaException((short) 6060);
            }

            // Against lower bounds set on this type, maxInclusive may equal minInclusive but must
            // exceed minExclusive. Example: with minExclusive T, maxInclusive T compares 0 and is
            // rejected, since no value is both greater than T and at most T.
            if (!m_minfacetInfo) {
                //minInclusive check
                if (m_minInclusiveSpecified &&
                    maxInclusive.compareTo(m_minInclusive) < 0) {
                    throw new XMLSchemaException((short) 6079);
                }
                //minExclusive check
                if (m_minExclusiveSpecified &&
                    maxInclusive.compareTo(m_minExclusive) <= 0) {
                    throw new XMLSchemaException((short) 6076);
                }
            }

            // The new maxInclusive may only narrow inherited upper bounds: it must lie strictly
            // below a base maxExclusive and at or below a base maxInclusive.
            if (m_maxfacetInfo) { //check against base type
                //maxInclusive - maxExclusive
                if (m_maxExclusiveSpecified &&
                    maxInclusive.compareTo(m_maxExclusive) >= 0)
                    throw new XMLSchemaException((short) 6036, new String[]{"maxInclusive", "maxExclusive"});
                //maxInclusive
                if (m_maxInclusiveSpecified &&
                    maxInclusive.compareTo(m_maxInclusive) > 0)
                    throw new XMLSchemaException((short) 6037, new String[]{"maxInclusive", "maxInclusive"});
            }
            // Against inherited lower bounds, the new value must stay strictly above a base
            // minExclusive and at or above a base minInclusive.
            if (m_minfacetInfo) { //check against base type
                //minExclusive
                if (m_minExclusiveSpecified &&
                    maxInclusive.compareTo(m_minExclusive) <= 0)
                    throw new XMLSchemaException((short) 6039, new String[]{"maxInclusive", "minExclusive"});
                //minInclusive
                if (m_minInclusiveSpecified &&
                    maxInclusive.compareTo(m_minInclusive) < 0)
                    throw new XMLSchemaException((short) 6040, new String[]{"maxInclusive", "minInclusive"});
            }
        } catch (OrderRelationException e) {
            // compareTo throws OrderRelationException when two dateTimes cannot be ordered; that
            // case becomes a schema error instead of passing the check.
            throw new XMLSchemaException((short) 6031);
        }
        // From here on the bound is active; the maxExclusive flag is cleared so that
        // checkValidationValue and getFacets see only maxInclusive as the upper bound, while
        // m_maxExclusive keeps its old value.
        m_maxInclusive = maxInclusive;
        m_maxInclusiveSpecified = true;
        //No maxInclusive && maxExclusive
        m_maxExclusiveSpecified = false;

        // A bound that is already fixed cannot be made non-fixed again.
        if (!fixed && m_maxInclusiveFixed)
            throw new XMLSchemaException((short) 5970);
        m_maxInclusiveFixed = fixed;
        m_facetset = true;
        // Marks the upper bound as set on this type, so a later setMaxExclusiveFacet call on the
        // same type meets the both-set rejection.
        m_maxfacetInfo = false;
    }

    //maxExclusive
    void setMaxExclusiveFacet(String maxExclusive, boolean fixed, XSCAnnotation annotation)
        throws XMLSchemaException {
        setMaxExclusiveFacet(maxExclusive, fixed);
        m_maxExclusiveAnnotation = annotation;
    }
    //maxExclusive
    void setMaxExclusiveFacet(String maxExclusiveStr, boolean fixed)
        throws XMLSchemaException {
        // Mirrors setMaxInclusiveFacet, with the comparisons adjusted for an exclusive bound.
        XSDateTime maxExclusive = parseDateTimeString(applyWhiteSpaceFacet(maxExclusiveStr, 4));
        try {
            if (m_maxExclusiveFixed) //fixed is true and not equal value
                if (m_maxExclusive.compareTo(maxExclusive) != 0)
                    throw new XMLSchemaException((short) 6034, new String[]{"maxExclusive"});
            //!maxfacetInfo && maxInclusive
            if (!m_maxfacetInfo && m_maxInclusiveSpecified) {
                throw new XMLSchemaException((short) 6060);
            }

            // Against lower bounds set on this type, maxExclusive must exceed minInclusive, and it
            // may equal minExclusive but not fall below it.
            if (!m_minfacetInfo) {
                //minInclusive check
                if (m_minInclusiveSpecified &&
                    maxExclusive.compareTo(m_minInclusive) <= 0) {
                    throw new XMLSchemaException((short) 6078);
                }
                //minExclusive check
                if (m_minExclusiveSpecified &&
                    maxExclusive.compareTo(m_minExclusive) < 0) {
                    throw new XMLSchemaException((short) 6077);
                }
            }

            // When narrowing inherited upper bounds, the new maxExclusive may equal but not exceed
            // either a base maxExclusive or a base maxInclusive.
            if (m_maxfacetInfo) {
                ///maxExclusive - maxExclusive
                if (m_maxExclusiveSpecified &&
                    maxExclusive.compareTo(m_maxExclusive) > 0)
                    throw new XMLSchemaException((short) 6037, new String[]{"maxExclusive", "maxExclusive"});
                //maxExclusive - maxInclusive
                if (m_maxInclusiveSpecified &&
                    maxExclusive.compareTo(m_maxInclusive) > 0)
                    throw new XMLSchemaException((short) 6037, new String[]{"maxExclusive", "maxInclusive"});
            }
            // Against inherited lower bounds, the new maxExclusive must be strictly greater than
            // both minExclusive and minInclusive.
            if (m_minfacetInfo) {
                //maxExclusive - minExclusive
                if (m_minExclusiveSpecified &&
                    maxExclusive.compareTo(m_minExclusive) <= 0)
                    throw new XMLSchemaException((short) 6039, new String[]{"maxExclusive", "minExclusive"});
                //maxExclusive - minInclusive
                if (m_minInclusiveSpecified &&
                    maxExclusive.compareTo(m_minInclusive) <= 0)
                    throw new XMLSchemaException((short) 6039, new String[]{"maxExclusive", "minInclusive"});
            }
        } catch (OrderRelationException e) {
            throw new XMLSchemaException((short) 6031);
        }
        // Storing maxExclusive clears the maxInclusive flag, leaving it as the only active upper
        // bound.
        m_maxExclusive = maxExclusive;
        m_maxExclusiveSpecified = true;
        //No maxInclusive && maxExclusive
        m_maxInclusiveSpecified = false;

        if (!fixed && m_maxExclusiveFixed)
            throw new XMLSchemaException((short) 5970);
        m_maxExclusiveFixed = fixed;
        m_facetset = true;
        m_maxfacetInfo = false;
    }
    //minInclusive
    void setMinInclusiveFacet(String minInclusive, boolean fixed, XSCAnnotation annotation)
        throws XMLSchemaException {
        setMinInclusiveFacet(minInclusive, fixed);
        m_minInclusiveAnnotation = annotation;
    }
    //minInclusive
    void setMinInclusiveFacet(String minInclusiveStr, boolean fixed)
        throws XMLSchemaException {
        // Lower-side counterpart of setMaxInclusiveFacet: the same sequence of checks runs with
        // the roles of min and max swapped.
        XSDateTime minInclusive = parseDateTimeString(applyWhiteSpaceFacet(minInclusiveStr, 4));
        try {
            if (m_minInclusiveFixed) //fixed is true and not equal value
                if (m_minInclusive.compareTo(minInclusive) != 0)
                    throw new XMLSchemaException((short) 6034, new String[]{"minInclusive"});
            //!minFacetInfo && minExclusive
            if (!m_minfacetInfo && m_minExclusiveSpecified) {
                throw new XMLSchemaException((short) 6080);
            }

            // Against upper bounds set on this type, minInclusive may equal maxInclusive but must
            // be below maxExclusive.
            if (!m_maxfacetInfo) {
                //maxInclusive check
                if (m_maxInclusiveSpecified &&
                    minInclusive.compareTo(m_maxInclusive) > 0) {
                    throw new XMLSchemaException((short) 6079);
                }
                //maxExclusive check
                if (m_maxExclusiveSpecified &&
                    minInclusive.compareTo(m_maxExclusive) >= 0) {
                    throw new XMLSchemaException((short) 6078);
                }
            }
            // When upper bounds are inherited, the same limits apply, but the error names the base
            // facet involved.
            if (m_maxfacetInfo) {
                //minInclusive - maxExclusive
                if (m_maxExclusiveSpecified &&
                    minInclusive.compareTo(m_maxExclusive) >= 0)
                    throw new XMLSchemaException((short) 6036, new String[]{"minInclusive", "maxExclusive"});
                //minInclusive - maxInclusive
                if (m_maxInclusiveSpecified &&
                    minInclusive.compareTo(m_maxInclusive) > 0)
                    throw new XMLSchemaException((short) 6037, new String[]{"minInclusive", "maxInclusive"});
            }
            // When narrowing inherited lower bounds, minInclusive must be strictly above a base
            // minExclusive and at least a base minInclusive.
            if (m_minfacetInfo) {

                //minInclusive - minExclusive
                if (m_minExclusiveSpecified &&
                    minInclusive.compareTo(m_minExclusive) <= 0)
                    throw new XMLSchemaException((short) 6039, new String[]{"minInclusive", "minExclusive"});
                //minInclusive - minInclusive
                if (m_minInclusiveSpecified &&
                    minInclusive.compareTo(m_minInclusive) < 0)
                    throw new XMLSchemaException((short) 6040, new String[]{"minInclusive", "minInclusive"});
            }
        } catch (OrderRelationException e) {
            throw new XMLSchemaException((short) 6031);
        }

        // Clears the minExclusive flag, so minInclusive becomes the only active lower bound.
        m_minInclusive = minInclusive;
        m_minInclusiveSpecified = true;
        //No minExclusive
        m_minExclusiveSpecified = false;
        if (!fixed && m_minInclusiveFixed)
            throw new XMLSchemaException((short) 5970);
        m_minInclusiveFixed = fixed;
        m_facetset = true;
        m_minfacetInfo = false;
    }
    //minExclusive
    void setMinExclusiveFacet(String minExclusive, boolean fixed, XSCAnnotation annotation)
        throws XMLSchemaException {
        setMinExclusiveFacet(minExclusive, fixed);
        m_minExclusiveAnnotation = annotation;
    }

    //minExclusive
    void setMinExclusiveFacet(String minExclusiveStr, boolean fixed)
        throws XMLSchemaException {
        // Exclusive counterpart of setMinInclusiveFacet, with the same sequence of fixed, pair and
        // ordering checks.
        XSDateTime minExclusive = parseDateTimeString(applyWhiteSpaceFacet(minExclusiveStr, 4));
        try {
            if (m_minExclusiveFixed) //fixed is true and not equal value
                if (m_minExclusive.compareTo(minExclusive) != 0)
                    throw new XMLSchemaException((short) 6034, new String[]{"minExclusive"});
            //!minFacetInfo && minInclusive
            if (!m_minfacetInfo && m_minInclusiveSpecified) {
                throw new XMLSchemaException((short) 6080);
            }

            // Against upper bounds set on this type, minExclusive must be below maxInclusive and
            // at most maxExclusive.
            if (!m_maxfacetInfo) {
                //maxInclusive check
                if (m_maxInclusiveSpecified &&
                    minExclusive.compareTo(m_maxInclusive) >= 0) {
                    throw new XMLSchemaException((short) 6076);
                }
                //maxExclusive check
                if (m_maxExclusiveSpecified &&
                    minExclusive.compareTo(m_maxExclusive) > 0) {
                    throw new XMLSchemaException((short) 6077);
                }
            }
            // Against inherited upper bounds, minExclusive must be below a base maxExclusive and
            // not above a base maxInclusive.
            if (m_maxfacetInfo) {

                //minExclusive - maxExclusive
                if (m_maxExclusiveSpecified &&
                    minExclusive.compareTo(m_maxExclusive) >= 0)
                    throw new XMLSchemaException((short) 6036, new String[]{"minExclusive", "maxExclusive"});

                //minExclusive - maxInclusive
                if (m_maxInclusiveSpecified &&
                    minExclusive.compareTo(m_maxInclusive) > 0)
                    throw new XMLSchemaException((short) 6037, new String[]{"minExclusive", "maxInclusive"});
            }
            // Against inherited lower bounds, minExclusive may equal but not fall below either a
            // base minExclusive or a base minInclusive.
            if (m_minfacetInfo) {
                //minExclusive - minExclusive
                if (m_minExclusiveSpecified &&
                    minExclusive.compareTo(m_minExclusive) < 0)
                    throw new XMLSchemaException((short) 6040, new String[]{"minExclusive", "minExclusive"});
                //minExclusive - minInclusive
                if (m_minInclusiveSpecified &&
                    minExclusive.compareTo(m_minInclusive) < 0)
                    throw new XMLSchemaException((short) 6040, new String[]{"minExclusive", "minInclusive"});
            }
        } catch (OrderRelationException e) {
            throw new XMLSchemaException((short) 6031);
        }

        // Clears the minInclusive flag, leaving minExclusive as the only active lower bound.
        m_minExclusive = minExclusive;
        m_minExclusiveSpecified = true;
        //No minInclusive
        m_minInclusiveSpecified = false;
        if (!fixed && m_minExclusiveFixed)
            throw new XMLSchemaException((short) 5970);
        m_minExclusiveFixed = fixed;
        m_facetset = true;
        m_minfacetInfo = false;
    }

    //parse DateTime String
    XSDateTime parseDateTimeString(String dateTimeStr) throws XMLSchemaException {
        // Facet values and instance values both pass through this one parser, so they share the
        // same lexical rules.
        return ISO8601DateFormat.parseDateTime(dateTimeStr);
    }

    public int getBasePrimitiveType() {
        return 8;
    }

    //deriveByRestriction
    protected XSCSimpleTypeDefinition deriveByRestriction() {
        // Builds the restricted type: copies this type's facet fields into a new instance, points
        // its base at this type and points its primitive at the shared dateTime instance.
        XSCDateTimeTypeDefinition simpleType =
            new XSCDateTimeTypeDefinition();
        simpleType.clone(this);
        simpleType.m_basetype = this;
        simpleType.m_primitiveTypeDefinition = m_baseTypeInstance;
        simpleType.m_derivedByUser = true;
        //min/max facets of the new type start as inherited
        simpleType.m_maxfacetInfo = true;
        simpleType.m_minfacetInfo = true;
        // The source type's flags are cleared as well, so its own later bound setters run the
        // local-consistency checks.
        m_maxfacetInfo = false;
        m_minfacetInfo = false;
        return simpleType;
    }

    public int getBuiltInType() {
        // A user-derived type walks up the base chain and reports the built-in type of the nearest
        // built-in ancestor.
        if (isBuiltIn())
            return 8;
        else
            return getBaseTypeDefinition().getBuiltInType();
    }

    //accessor
    int getOrdered() { return 2; }
    /**
     * Tests the stored value fields, not the Specified flags: returns true only when at least one
     * lower and one upper value are non-null. With only minInclusive set, it returns false.
     */
    boolean isBounded() {
        if ((m_minInclusive == null && m_minExclusive == null) ||
            (m_maxInclusive == null && m_maxExclusive == null))
            return false;
        else
            return true;
    }
    int getCardinality() { return 1; }
    boolean isNumeric() { return false; }

    //canonicalRep
    public String toCanonicalRepresentation(XSDateTime value)
        throws XMLSchemaException {
        // The value must pass the bounds and the enumeration; no pattern check is done, since a
        // parsed value has no lexical form to match.
        checkValidationValue(value);
        if (!isInEnumeration(value)) {
            String[] args = new String[]{getName(), "enumeration"};
            if (args[0] == null) args[0] = "anonymous";
            throw new XMLSchemaException((short) 6187, args);
        }
        // normalizeToUTC is called on the caller's object before toString, so the returned text
        // comes from the UTC-normalized value.
        value.normalizeToUTC();
        return value.toString();
    }

    //parse and validate
    public XSDateTime toDateTime(String value)
        throws XMLSchemaException {
        // The order matters: collapse whitespace, run the regex check on the lexical form, parse,
        // check bounds, then check enumeration. Patterns see the collapsed string, while bounds
        // and enumeration see the parsed value.
        String revalue = applyWhiteSpaceFacet(value, 4);
        if (XSCSimpleTypeDefinition.m_regexSupport) {
            checkValidationString(revalue);
        }
        XSDateTime canonicalValue = parseDateTimeString(revalue);
        checkValidationValue(canonicalValue);
        if (!isInEnumeration(canonicalValue)) {
            String[] args = new String[]{getName(), "enumeration"};
            if (args[0] == null) args[0] = "anonymous";
            throw new XMLSchemaException((short) 6187, args);
        }
        return canonicalValue;
    }

    //validate simple type xml representation
    public String validateSimpleTypeXMLRepresentation(String value)
        throws XMLSchemaException {
        // Without patterns the result is the canonical UTC form. With patterns the full toDateTime
        // check runs and the collapsed original text is returned, so the lexical form the patterns
        // accepted is kept.
        if (m_pattern == null) {
            return toCanonicalRepresentation(parseDateTimeString(applyWhiteSpaceFacet(value, 4)));
        }
        else {
            toDateTime(value);
            return applyWhiteSpaceFacet(value, 4);
        }
    }

    int getEnumerationType() { return 7; }

    //actual value check
    void checkValidationValue(XSDateTime value) throws XMLSchemaException {
        // Each active bound is tested in turn, and the first violation throws with the type name
        // (or anonymous) and the facet name. Example: with maxExclusive T, a value equal to T
        // compares 0, meets the >= 0 test and is rejected.
        try {
            if (m_maxInclusiveSpecified)
                if (value.compareTo(m_maxInclusive) > 0) {
                    String[] args = new String[]{getName(), "maxInclusive"};
                    if (args[0] == null) args[0] = "anonymous";
                    throw new XMLSchemaException((short) 6187, args);
                }
            if (m_maxExclusiveSpecified)
                if (value.compareTo(m_maxExclusive) >= 0) {
                    String[] args = new String[]{getName(), "maxExclusive"};
                    if (args[0] == null) args[0] = "anonymous";
                    throw new XMLSchemaException((short) 6187, args);
                }
            if (m_minInclusiveSpecified)
                if (value.compareTo(m_minInclusive) < 0) {
                    String[] args = new String[]{getName(), "minInclusive"};
                    if (args[0] == null) args[0] = "anonymous";
                    throw new XMLSchemaException((short) 6187, args);
                }
            if (m_minExclusiveSpecified)
                if (value.compareTo(m_minExclusive) <= 0) {
                    String[] args = new String[]{getName(), "minExclusive"};
                    if (args[0] == null) args[0] = "anonymous";
                    throw new XMLSchemaException((short) 6187, args);
                }
        } catch (OrderRelationException e) {
            throw new XMLSchemaException((short) 6031);
        }
    }

    //enumeration
    boolean isInEnumeration(XSDateTime value) throws XMLSchemaException {
        // Matching uses compareTo rather than equals, so any value comparing 0 counts as a member;
        // a pair that cannot be ordered throws instead of being skipped.
        if (m_enumeration == null) return true;
        int len = m_enumeration.length;
        for (int cnt = 0; cnt < len; cnt++) {
            try {
                if (value.compareTo(m_enumeration[cnt]) == 0) return true;
            } catch (OrderRelationException e) {
                throw new XMLSchemaException((short) 6032);
            }
        }
        return false;
    }

    //regex check
    void checkValidationString(String value) throws XMLSchemaException {
        // The base type's patterns are checked first, recursively up the chain while the base is a
        // dateTime type; at each level, one matching pattern is enough.
        if (!XSCSimpleTypeDefinition.m_regexSupport) return;

        //recursive parent call
        XSCSimpleTypeDefinition basetype = getBaseTypeDefinition();
        if (basetype instanceof XSCDateTimeTypeDefinition) {
            ((XSCDateTimeTypeDefinition) basetype).checkValidationString(value);
        }
        // A level without translated patterns accepts the value.
        if (m_repPattern == null) {
            return;
        }
        int len = m_repPattern.size();
        for (int cnt = 0; cnt < len; cnt++) {
            try {
                if (value.matches((String) m_repPattern.get(cnt))) return;
            } catch (IllegalArgumentException e) {
                // A translated pattern that String.matches rejects as malformed is reported
                // together with the pattern text.
                throw new XMLSchemaException((short) 6108,
                                             new String[]{ (String)m_repPattern.get(cnt)});
            }
        }
        // Reached only when this level has patterns and none of them matched.
        String[] args = new String[]{getName(), "pattern"};
        if (args[0] == null) args[0] = "anonymous";
        throw new XMLSchemaException((short) 6187, args);
    }

    //clone
    void clone(XSCDateTimeTypeDefinition simpleType) {
        // Copies references, not contents, so the source and this type share the vectors and the
        // enumeration array. m_facetlist and the min/max origin flags are not copied;
        // deriveByRestriction sets those flags afterwards.
        super.clone(simpleType);
        //facet specified class
        m_pattern = simpleType.m_pattern;
        m_repPattern = simpleType.m_repPattern;
        m_enumeration = simpleType.m_enumeration;
        m_maxInclusive = simpleType.m_maxInclusive;
        m_maxExclusive = simpleType.m_maxExclusive;
        m_minInclusive = simpleType.m_minInclusive;
        m_minExclusive = simpleType.m_minExclusive;
        m_whiteSpaceFixed = simpleType.m_whiteSpaceFixed;
        m_maxInclusiveFixed = simpleType.m_maxInclusiveFixed;
        m_maxExclusiveFixed = simpleType.m_maxExclusiveFixed;
        m_minInclusiveFixed = simpleType.m_minInclusiveFixed;
        m_minExclusiveFixed = simpleType.m_minExclusiveFixed;
        // annotation
        m_patternAnnotation = simpleType.m_patternAnnotation;
        m_enumerationAnnotation = simpleType.m_enumerationAnnotation;
        m_whiteSpaceAnnotation = simpleType.m_whiteSpaceAnnotation;
        m_maxInclusiveAnnotation = simpleType.m_maxInclusiveAnnotation;
        m_maxExclusiveAnnotation = simpleType.m_maxExclusiveAnnotation;
        m_minInclusiveAnnotation = simpleType.m_minInclusiveAnnotation;
        m_minExclusiveAnnotation = simpleType.m_minExclusiveAnnotation;
        //flag
        m_maxInclusiveSpecified = simpleType.m_maxInclusiveSpecified;
        m_maxExclusiveSpecified = simpleType.m_maxExclusiveSpecified;
        m_minInclusiveSpecified = simpleType.m_minInclusiveSpecified;
        m_minExclusiveSpecified = simpleType.m_minExclusiveSpecified;
    }

}
