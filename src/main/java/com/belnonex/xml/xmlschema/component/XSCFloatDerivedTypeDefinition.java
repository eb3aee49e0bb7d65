package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.util.XSRegex;

import java.util.Vector;

/**
 * A schema component that represents float type derived from a built-in simple 
 * type definition.
 * <br>Either maxExclusive or maxInclusive, and either minExclusive or 
 * minInclusive can be set to this schema component.
 */
class XSCFloatDerivedTypeDefinition extends XSCFloatTypeDefinition {

    /**
     * <p> Object that will be set as {@link XSCSimpleTypeDefinition#m_basetype}
     * when a type derived from this definition is created. </p>
     */
    protected static final XSCSimpleTypeDefinition m_baseTypeInstance = 
                                         new XSCFloatDerivedTypeDefinition();

    /** float value of maxInclusive constraining facet. */
    protected float m_maxInclusive;

    /** 
     * Whether a value for this constraining facet set to {@link #m_maxInclusive} 
     * is final.
     */
    protected boolean m_maxInclusiveFixed = false;

    /** XSCAnnotation set to constraining facet maxInclusive. */
    protected XSCAnnotation m_maxInclusiveAnnotation = null;

    /** float value of maxExclusive constraining facet. */
    protected float m_maxExclusive;

    /** Whether a value for this constraining facet set to {@link #m_maxExclusive} is final.*/
    protected boolean m_maxExclusiveFixed = false;

    /** XSCAnnotation set to constraining facet maxExclusive. */
    protected XSCAnnotation m_maxExclusiveAnnotation = null;

    /** float value of minInclusive constraining facet. */
    protected float m_minInclusive;

    /** 
     * Whether a value for this constraining facet set to {@link #m_minInclusive} 
     * is final.
     */
    protected boolean m_minInclusiveFixed = false;

    /** XSCAnnotation set to constraining facet minInclusive. */
    protected XSCAnnotation m_minInclusiveAnnotation = null;

    /** float value of minExclusive constraining facet. */
    protected float m_minExclusive;

    /** Whether a value for this constraining facet set to {@link #m_minExclusive} is final.*/
    protected boolean m_minExclusiveFixed = false;

    /** XSCAnnotation set to constraining facet minExclusive. */
    protected XSCAnnotation m_minExclusiveAnnotation = null;

    /** Whether maxInclusive is specified. */
    protected boolean m_maxInclusiveSpecified = false;

    /** Whether maxExclusive is specified. */
    protected boolean m_maxExclusiveSpecified = false;

    /** Whether minInclusive is specified. */
    protected boolean m_minInclusiveSpecified = false;

    /** Whether minExclusive is specified. */
    protected boolean m_minExclusiveSpecified = false;

    /** Set of pattern constraining facet. */
    protected Vector m_pattern = null;

    /** Annotation set to pattern constraining facet. */
    protected Vector m_patternAnnotation = null;

    /** <p> String value of pattern constraining facet. </p> 
     *
     * <p> Java regular expressions converted from the original values in
     * {@link #m_pattern}. </p>*/
    protected Vector m_repPattern = null;

    /* Set of enumeration constraining facet. */
    protected float[] m_enumeration = null;

    /* XSCAnnotation set to enumeration constraining facet. */
    protected Vector m_enumerationAnnotation = null;

    /** Constraining facets set to this instance. */
    private FacetCollection m_facetlist = null;

    /**
     * Constructs an instance of <code>XSCFloatDerivedTypeDefinition</code>.
     */
    public XSCFloatDerivedTypeDefinition() {
        // Sets basetype
        this.m_basetype = XSCFloatTypeDefinition.m_baseTypeInstance;
        // Both the base and the primitive type start as the shared XSCFloatTypeDefinition
        // instance.
        m_primitiveTypeDefinition = XSCFloatTypeDefinition.m_baseTypeInstance;
    }

    /**
     * Constructs an instance of <code>XSCFloatDerivedTypeDefinition</code>
     * with container schema component.
     */
    public XSCFloatDerivedTypeDefinition(XSCSchema root) {
        this();
        m_root = root;
    }

    /**
     * Returns the Collection of constraining facets applied.
     *
     * @return  Collection of constraining facet components.
     */
    public FacetCollection getFacets() {
        // The list is built on first use and rebuilt whenever a setter has set m_facetset.
        // Otherwise the same cached collection is returned to every caller.
        if ((m_facetlist == null) || (m_facetset == true)) {
            m_facetlist = super.getFacets();
            if (m_maxInclusiveSpecified == true) {
                XSCFloatMaxInclusive maxInclusive = new XSCFloatMaxInclusive();
                maxInclusive.setValue(m_maxInclusive);
                maxInclusive.setFixed(m_maxInclusiveFixed);
                maxInclusive.setAnnotation(m_maxInclusiveAnnotation);
                m_facetlist.addElement(maxInclusive);
            }
            if (m_maxExclusiveSpecified == true) {
                XSCFloatMaxExclusive maxExclusive = new XSCFloatMaxExclusive();
                maxExclusive.setValue(m_maxExclusive);
                maxExclusive.setFixed(m_maxExclusiveFixed);
                maxExclusive.setAnnotation(m_maxExclusiveAnnotation);
                m_facetlist.addElement(maxExclusive);
            }
            if (m_minInclusiveSpecified == true) {
                XSCFloatMinInclusive minInclusive = new XSCFloatMinInclusive();
                minInclusive.setValue(m_minInclusive);
                minInclusive.setFixed(m_minInclusiveFixed);
                minInclusive.setAnnotation(m_minInclusiveAnnotation);
                m_facetlist.addElement(minInclusive);
            }
            if (m_minExclusiveSpecified == true) {
                XSCFloatMinExclusive minExclusive = new XSCFloatMinExclusive();
                minExclusive.setValue(m_minExclusive);
                minExclusive.setFixed(m_minExclusiveFixed);
                minExclusive.setAnnotation(m_minExclusiveAnnotation);
                m_facetlist.addElement(minExclusive);
            }

            // pattern
            if (m_pattern != null) {
                int patternlen = m_pattern.size();
                for (int i=0; i<patternlen; i++) {
                    XSCPattern pattern = new XSCPattern();
                    pattern.setValue((String)m_pattern.get(i));
                    // m_patternAnnotation must be non-null and hold an entry, possibly null, for
                    // every index of m_pattern, or get(i) throws.
                    pattern.setAnnotation((XSCAnnotation)m_patternAnnotation.get(i));
                    m_facetlist.addElement(pattern);
                }
            }

            // enumeration
            if (m_enumeration != null) {
                int enumlen = m_enumeration.length;
                for (int i=0; i<enumlen; i++) {
                    XSCEnumeration enumeration = new XSCEnumeration();
                    enumeration.setValue(new Float(m_enumeration[i]));
                    enumeration.setValueType(2);
                    // m_enumerationAnnotation must be non-null and hold an entry, possibly null,
                    // for every index of m_enumeration, or get(i) throws.
                    enumeration.setAnnotation((XSCAnnotation)m_enumerationAnnotation.get(i));
                    m_facetlist.addElement(enumeration);
                }
            }
            // The flag is cleared only after every facet has been added. A throw during the
            // rebuild leaves it set, so the next call builds the list again.
            m_facetset = false; 
        }
        return m_facetlist;
    }


    /**
     * Sets maxInclusive constraining facet.
     *
     * @param       maxInclusive   The float value of the maxInclusive facet.
     * @param       fixed   Whether a value for this constraining facet is final.
     * @param       annotation      XSCAnnotation component of this facet, or null.
     *
     * @exception XMLSchemaException
     *      <ul>
     *      <li> If the value of maxInclusive facet does not match to the value
     *           of all minInclusive and minExclusive constraining facets.
     *      <li> If previous maxExclusive facet exists.
     *      </ul>
     */
    void setMaxInclusiveFacet(String maxInclusive, boolean fixed,
            XSCAnnotation annotation) 
        throws XMLSchemaException 
    {
        setMaxInclusiveFacet(maxInclusive, fixed);
        m_maxInclusiveAnnotation = annotation;
    }

    /**
     * Sets maxInclusive constraining facet.
     *
     * @param       maxInclusive   The float value of the maxInclusive facet.
     * @param       fixed   Whether a value for this constraining facet is final.
     *
     * @exception XMLSchemaException
     *      <ul>
     *      <li> If the value of maxInclusive facet does not match to the value
     *           of all minInclusive and minExclusive constraining facets.
     *      <li> If previous maxExclusive facet exists.
     *      </ul>
     */
    void setMaxInclusiveFacet(String maxInclusive, boolean fixed) 
        throws XMLSchemaException 
    {
        // super.toFloat parses with the base float rules only. Calling this class's toFloat would
        // test the new bound against the very bounds it may be replacing; the explicit comparisons
        // below do that checking instead.
        float value = super.toFloat(maxInclusive);

        // Float.equals compares bit patterns. So a fixed 0.0 cannot be changed to -0.0, while a
        // fixed NaN accepts NaN again.
        if ((m_maxInclusiveFixed == true) 
            && !((new Float(m_maxInclusive)).equals(new Float(value)))) {
            String args[] = {"maxInclusive"};
            throw new XMLSchemaException((short) 6034, args);
        }

        // While m_maxfacetInfo is false, an already specified maxExclusive conflicts with this
        // call and raises 6060. Only when it is true are the stored max facets treated as limits
        // the new value must stay within.
        if (m_maxfacetInfo == false) {
            if (m_maxExclusiveSpecified == true) {
                throw new XMLSchemaException((short) 6060);
            }
        }
        if (m_minfacetInfo == false) {
            if (m_minInclusiveSpecified == true) {
                // Float.compareTo orders -0.0 below 0.0 and NaN above positive infinity. So a
                // maxInclusive of -0.0 is rejected here against a minInclusive of 0.0, even though
                // the primitive values compare equal.
                if ((new Float(value)).compareTo(new Float(m_minInclusive)) < 0) {
                    throw new XMLSchemaException((short) 6079);
                }
            }
            if (m_minExclusiveSpecified == true) {
                // minExclusive is strict, so equality fails too. With minExclusive 1.0, a
                // maxInclusive of 1.0 leaves no valid value and raises 6076.
                if ((new Float(value)).compareTo(new Float(m_minExclusive)) <= 0) {
                    throw new XMLSchemaException((short) 6076);
                }
            }
        }

        // With m_maxfacetInfo true the new value may narrow the stored bounds but not widen them.
        // It must be below maxExclusive and at most maxInclusive, so a value equal to an existing
        // maxInclusive passes.
        if (m_maxfacetInfo == true) {
            if (m_maxExclusiveSpecified == true) {
                if ((new Float(value)).compareTo(new Float(m_maxExclusive)) >= 0) {
                    String args[] = {"maxInclusive", "maxExclusive"};
                    throw new XMLSchemaException((short) 6036, args);
                }
            }
            if (m_maxInclusiveSpecified == true) {
                if ((new Float(value)).compareTo(new Float(m_maxInclusive)) > 0) {
                    String args[] = {"maxInclusive", "maxInclusive"};
                    throw new XMLSchemaException((short) 6037, args);
                }
            }
        }
        if (m_minfacetInfo == true) {
            if (m_minExclusiveSpecified == true) {
                if ((new Float(value)).compareTo(new Float(m_minExclusive)) <= 0) {
                    String args[] = {"maxInclusive", "minExclusive"};
                    throw new XMLSchemaException((short) 6039, args);
                }
            }
            if (m_minInclusiveSpecified == true) {
                if ((new Float(value)).compareTo(new Float(m_minInclusive)) < 0) {
                    String args[] = {"maxInclusive", "minInclusive"};
                    throw new XMLSchemaException((short) 6040, args);
                }
            }
        }

        m_maxInclusive = value;
        m_maxInclusiveSpecified = true;

        // maxInclusiveとmaxExclusiveは排他的
        m_maxExclusiveSpecified = false;

        // A facet once marked fixed cannot be set again as not fixed; 5970 is raised in that case.
        if (fixed == false && m_maxInclusiveFixed == true) {
            throw new XMLSchemaException((short) 5970);
        }
        m_maxInclusiveFixed = fixed;

        // Marks the cached facet list stale so getFacets rebuilds it.
        m_facetset = true;
        // Clearing m_maxfacetInfo means a second max facet set on this instance before the flag is
        // raised again meets the 6060 check instead of the range checks.
        m_maxfacetInfo = false;
    }

    /**
     * Sets maxExclusive constraining facet.
     *
     * @param       maxExclusive   The float value of the maxExclusive facet.
     * @param       fixed   Whether a value for this constraining facet is final.
     * @param       annotation      XSCAnnotation component of this facet, or null.
     *
     * @exception XMLSchemaException
     *      <ul>
     *      <li> If the value of maxExclusive facet does not match to the value
     *           of all minInclusive and minExclusive constraining facets.
     *      <li> If previous maxInclusive facet exists.
     *      </ul>
     */
    void setMaxExclusiveFacet(String maxExclusive,boolean fixed,
            XSCAnnotation annotation) 
        throws XMLSchemaException 
    {
        setMaxExclusiveFacet(maxExclusive, fixed);
        m_maxExclusiveAnnotation = annotation;
    }

    /**
     * Sets maxExclusive constraining facet.
     *
     * @param       maxExclusive   The float value of the maxExclusive facet.
     * @param       fixed   Whether a value for this constraining facet is final.
     *
     * @exception XMLSchemaException
     *      <ul>
     *      <li> If the value of maxExclusive facet does not match to the value
     *           of all minInclusive and minExclusive constraining facets.
     *      <li> If previous maxInclusive facet exists.
     *      </ul>
     */
    void setMaxExclusiveFacet(String maxExclusive, boolean fixed) 
        throws XMLSchemaException 
    {
        float value = super.toFloat(maxExclusive);

        if ((m_maxExclusiveFixed == true) 
            && !((new Float(m_maxExclusive)).equals(new Float(value)))) {
            String args[] = {"maxExclusive"};
            throw new XMLSchemaException((short) 6034, args);
        }

        if (m_maxfacetInfo == false) {
            if (m_maxInclusiveSpecified == true) {
                throw new XMLSchemaException((short) 6060);
            }
        }
        if (m_minfacetInfo == false) {
            if (m_minInclusiveSpecified == true) {
                // Equality fails here as well: maxExclusive 1.0 with minInclusive 1.0 admits no
                // value and raises 6078. Against minExclusive below, equality is accepted.
                if ((new Float(value)).compareTo(new Float(m_minInclusive)) <= 0) {
                    throw new XMLSchemaException((short) 6078);
                }
            }
            if (m_minExclusiveSpecified == true) {
                if ((new Float(value)).compareTo(new Float(m_minExclusive)) < 0) {
                    throw new XMLSchemaException((short) 6077);
                }
            }
        }

        if (m_maxfacetInfo == true) {
            if (m_maxExclusiveSpecified == true) {
                // A value equal to an existing maxExclusive or maxInclusive is accepted; only a
                // larger value widens the range and raises 6037.
                if ((new Float(value)).compareTo(new Float(m_maxExclusive)) > 0) {
                    String args[] = {"maxExclusive", "maxExclusive"};
                    throw new XMLSchemaException((short) 6037, args);
                }
            }
            if (m_maxInclusiveSpecified == true) {
                if ((new Float(value)).compareTo(new Float(m_maxInclusive)) > 0) {
                    String args[] = {"maxExclusive", "maxInclusive"};
                    throw new XMLSchemaException((short) 6037, args);
                }
            }
        }
        if (m_minfacetInfo == true) {
            if (m_minExclusiveSpecified == true) {
                if ((new Float(value)).compareTo(new Float(m_minExclusive)) <= 0) {
                    String args[] = {"maxExclusive", "minExclusive"};
                    throw new XMLSchemaException((short) 6039, args);
                }
            }
            if (m_minInclusiveSpecified == true) {
                // A maxExclusive equal to minInclusive leaves an empty range, so equality fails
                // here.
                if ((new Float(value)).compareTo(new Float(m_minInclusive)) <= 0) {
                    String args[] = {"maxExclusive", "minInclusive"};
                    throw new XMLSchemaException((short) 6039, args);
                }
            }
        }

        m_maxExclusive = value;
        m_maxExclusiveSpecified = true;

        // maxInclusiveとmaxExclusiveは排他的
        m_maxInclusiveSpecified = false;

        if (fixed == false && m_maxExclusiveFixed == true) {
            throw new XMLSchemaException((short) 5970);
        }
        m_maxExclusiveFixed = fixed;

        m_facetset = true;
        m_maxfacetInfo = false;
    }

    /**
     * Sets minInclusive constraining facet.
     *
     * @param       minInclusive   The float value of the minInclusive facet.
     * @param       fixed   Whether a value for this constraining facet is final.
     * @param       annotation      XSCAnnotation component of this facet, or null.
     *
     * @exception XMLSchemaException
     *      <ul>
     *      <li> If the value of minInclusive facet does not match to the value
     *           of all maxInclusive and maxExclusive constraining facets.
     *      <li> If previous minExclusive facet exists.
     *      </ul>
     */
    void setMinInclusiveFacet(String minInclusive, boolean fixed,
            XSCAnnotation annotation) 
        throws XMLSchemaException 
    {
        setMinInclusiveFacet(minInclusive, fixed);
        m_minInclusiveAnnotation = annotation;
    }

    /**
     * Sets minInclusive constraining facet.
     *
     * @param       minInclusive   The float value of the minInclusive facet.
     * @param       fixed   Whether a value for this constraining facet is final.
     *
     * @exception XMLSchemaException
     *      <ul>
     *      <li> If the value of minInclusive facet does not match to the value
     *           of all maxInclusive and maxExclusive constraining facets.
     *      <li> If previous minExclusive facet exists.
     *      </ul>
     */
    void setMinInclusiveFacet(String minInclusive, boolean fixed) 
        throws XMLSchemaException 
    {
        float value = super.toFloat(minInclusive);

        if ((m_minInclusiveFixed == true) 
            && !((new Float(m_minInclusive)).equals(new Float(value)))) {
            String args[] = {"minInclusive"};
            throw new XMLSchemaException((short) 6034, args);
        }

        if (m_minfacetInfo == false) {
            if (m_minExclusiveSpecified == true) {
                // While m_minfacetInfo is false, an already specified minExclusive conflicts with
                // this call and raises 6080.
                throw new XMLSchemaException((short) 6080);
            }
        }
        if (m_maxfacetInfo == false) {
            if (m_maxInclusiveSpecified == true) {
                if ((new Float(value)).compareTo(new Float(m_maxInclusive)) > 0) {
                    throw new XMLSchemaException((short) 6079);
                }
            }
            if (m_maxExclusiveSpecified == true) {
                // A minInclusive equal to maxExclusive would leave an empty range, so equality
                // fails with 6078.
                if ((new Float(value)).compareTo(new Float(m_maxExclusive)) >= 0) {
                    throw new XMLSchemaException((short) 6078);
                }
            }
        }

        if (m_maxfacetInfo == true) {
            if (m_maxExclusiveSpecified == true) {
                if ((new Float(value)).compareTo(new Float(m_maxExclusive)) >= 0) {
                    String args[] = {"minInclusive", "maxExclusive"};
                    throw new XMLSchemaException((short) 6036, args);
                }
            }
            if (m_maxInclusiveSpecified == true) {
                if ((new Float(value)).compareTo(new Float(m_maxInclusive)) > 0) {
                    String args[] = {"minInclusive", "maxInclusive"};
                    throw new XMLSchemaException((short) 6037, args);
                }
            }
        }
        if (m_minfacetInfo == true) {
            if (m_minExclusiveSpecified == true) {
                if ((new Float(value)).compareTo(new Float(m_minExclusive)) <= 0) {
                    String args[] = {"minInclusive", "minExclusive"};
                    throw new XMLSchemaException((short) 6039, args);
                }
            }
            if (m_minInclusiveSpecified == true) {
                // minInclusive may only raise the stored lower bound; a smaller value raises 6040.
                if ((new Float(value)).compareTo(new Float(m_minInclusive)) < 0) {
                    String args[] = {"minInclusive", "minInclusive"};
                    throw new XMLSchemaException((short) 6040, args);
                }
            }
        }

        m_minInclusive = value;
        m_minInclusiveSpecified = true;

        // minInclusiveとminExclusiveは排他的
        m_minExclusiveSpecified = false;

        if (fixed == false && m_minInclusiveFixed == true) {
            throw new XMLSchemaException((short) 5970);
        }
        m_minInclusiveFixed = fixed;

        m_facetset = true;
        // Clearing m_minfacetInfo means a second min facet set on this instance before the flag is
        // raised again meets the 6080 check instead of the range checks.
        m_minfacetInfo = false;
    }

    /**
     * Sets minExclusive constraining facet.
     *
     * @param       minExclusive    The float value of the minExclusive facet.
     * @param       fixed           Whether a value for this constraining facet is final.
     * @param       annotation      XSCAnnotation component of this facet, or null.
     *
     * @exception XMLSchemaException
     *      <ul>
     *      <li> If the value of minExclusive facet does not match to the value
     *           of all maxInclusive and maxExclusive constraining facets.
     *      <li> If previous minInclusive facet exists.
     *      </ul>
     */
    void setMinExclusiveFacet(String minExclusive, boolean fixed,
            XSCAnnotation annotation) 
        throws XMLSchemaException 
    {
        setMinExclusiveFacet(minExclusive, fixed);
        m_minExclusiveAnnotation = annotation;
    }

    /**
     * Sets minExclusive constraining facet.
     *
     * @param       minExclusive    The float value of the minExclusive facet.
     * @param       fixed           Whether a value for this constraining facet is final.
     *
     * @exception XMLSchemaException
     *      <ul>
     *      <li> If the value of minExclusive facet does not match to the value
     *           of all maxInclusive and maxExclusive constraining facets.
     *      <li> If previous minInclusive facet exists.
     *      </ul>
     */
    void setMinExclusiveFacet(String minExclusive, boolean fixed) 
        throws XMLSchemaException 
    {
        float value = super.toFloat(minExclusive);

        if ((m_minExclusiveFixed == true) 
            && !((new Float(m_minExclusive)).equals(new Float(value)))) {
            String args[] = {"minExclusive"};
            throw new XMLSchemaException((short) 6034, args);
        }

        // While m_minfacetInfo is false, an already specified minInclusive conflicts with this
        // call and raises 6080.
        if (m_minfacetInfo == false) {
            if (m_minInclusiveSpecified == true) {
                throw new XMLSchemaException((short) 6080);
            }
        }
        if (m_maxfacetInfo == false) {
            if (m_maxInclusiveSpecified == true) {
                // A minExclusive equal to maxInclusive leaves no valid value, so equality fails
                // with 6076; against maxExclusive below, equality is accepted.
                if ((new Float(value)).compareTo(new Float(m_maxInclusive)) >= 0) {
                    throw new XMLSchemaException((short) 6076);
                }
            }
            if (m_maxExclusiveSpecified == true) {
                if ((new Float(value)).compareTo(new Float(m_maxExclusive)) > 0) {
                    throw new XMLSchemaException((short) 6077);
                }
            }
        }

        if (m_maxfacetInfo == true) {
            if (m_maxExclusiveSpecified == true) {
                if ((new Float(value)).compareTo(new Float(m_maxExclusive)) >= 0) {
                    String args[] = {"minExclusive", "maxExclusive"};
                    throw new XMLSchemaException((short) 6036, args);
                }
            }
            if (m_maxInclusiveSpecified == true) {
                if ((new Float(value)).compareTo(new Float(m_maxInclusive)) > 0) {
                    String args[] = {"minExclusive", "maxInclusive"};
                    throw new XMLSchemaException((short) 6037, args);
                }
            }
        }
        if (m_minfacetInfo == true) {
            if (m_minExclusiveSpecified == true) {
                // A value equal to an existing minExclusive or minInclusive is accepted; a smaller
                // value would widen the range and raises 6040.
                if ((new Float(value)).compareTo(new Float(m_minExclusive)) < 0) {
                    String args[] = {"minExclusive", "minExclusive"};
                    throw new XMLSchemaException((short) 6040, args);
                }
            }
            if (m_minInclusiveSpecified == true) {
                if ((new Float(value)).compareTo(new Float(m_minInclusive)) < 0) {
                    String args[] = {"minExclusive", "minInclusive"};
                    throw new XMLSchemaException((short) 6040, args);
                }
            }
        }

        m_minExclusive = value;
        m_minExclusiveSpecified = true;

        // minInclusiveとminExclusiveは排他的
        m_minInclusiveSpecified = false;

        if (fixed == false && m_minExclusiveFixed == true) {
            throw new XMLSchemaException((short) 5970);
        }
        m_minExclusiveFixed = fixed;

        m_facetset = true;
        // Clearing m_minfacetInfo means a second min facet set on this instance before the flag is
        // raised again meets the 6080 check instead of the range checks.
        m_minfacetInfo = false;
    }

    /**
     * Sets pattern constraining facet.
     *
     * @param pattern      The value of the pattern facet.
     * @param annotation   XSCAnnotation component of this facet, or null.
     *
     */
    void setPatternFacet(Vector pattern, Vector annotation) 
        throws XMLSchemaException 
    {
        setPatternFacet(pattern);
        m_patternAnnotation = annotation;
    }

    /**
     * Sets pattern constraining facet.
     *
     * @param pattern      The value of the pattern facet.
     *
     */
    void setPatternFacet(Vector pattern) 
        throws XMLSchemaException 
    {
        m_pattern = pattern;

        m_facetset = true;

        if (XSCSimpleTypeDefinition.m_regexSupport == true) {
            // The patterns are translated to Java syntax once here, so checkValidationString can
            // match them directly. With regex support off, m_repPattern is left as it was.
            int len = pattern.size();
            if (len != 0) {
                m_repPattern = new Vector();
            }
            String patternValue;
            for (int i=0; i<len; i++) {
                patternValue = (String)pattern.get(i);
                m_repPattern.add(XSRegex.toJavaRegex(patternValue));
            }
        }
    }

    /**
     * Sets enumeration constraining facet.
     *
     * @param enumeration     The value of the enumeration facet.
     * @param annotation      XSCAnnotation component of this facet, or null.
     *
     * @exception XMLSchemaException
     */
    void setEnumerationFacet(Vector enumeration, Vector annotation) 
        throws XMLSchemaException 
    {
        setEnumerationFacet(enumeration);
        m_enumerationAnnotation = annotation;
    }

    /**
     * Sets enumeration constraining facet.
     *
     * @param enumeration     The value of the enumeration facet.
     *
     * @exception XMLSchemaException
     */
    void setEnumerationFacet(Vector enumeration) 
        throws XMLSchemaException 
    {
        // A null or empty vector leaves any earlier enumeration and the m_facetset flag untouched.
        if (enumeration == null) {
            return;
        }

        int len = enumeration.size();
        if (len == 0) {
            return;
        }

        float[] e = new float[len];
        for (int i=0; i<len; i++) {
            // Each value goes through this class's own toFloat, so it must already satisfy the
            // current range, pattern and enumeration facets. Because m_enumeration is replaced
            // only after the loop, a new enumeration has to be a subset of the one it replaces.
            e[i] = toFloat((String)enumeration.elementAt(i));
        }
        m_enumeration = e;

        m_facetset = true;
    }


    /**
     * Returns a string corresponding to the given value in its canonical
     * representation.
     *
     * @param value float instance to convert. 
     *
     * @return Canonical representation.
     *
     * @exception XMLSchemaException
     *      <ul>
     *      <li> If the value is invalid for constraining facet 
     *           maxInclusive, maxExclusive, minInclusive, minExclusive or 
     *           enumeration.
     *      </ul>
     */
    public String toCanonicalRepresentation(float value) 
        throws XMLSchemaException 
    {
        // Range facets are checked before enumeration. Pattern facets are not checked here, since
        // only the float value is available.
        checkValidationValue(value);

        if (isInEnumeration(value) == false) {
            String args[] = {getName(), "enumeration"};
            // A type without a name is reported as "anonymous".
            if (args[0] == null) args[0] = "anonymous";
            throw new XMLSchemaException((short) 6187, args);
        }

        return super.toCanonicalRepresentation(value);
    }

    /**
     * Transforms a string value to a float.
     *
     * @param value the representation string to convert. 
     *
     *
     * @return float value corresponding to the input string
     *
     * @exception XMLSchemaException
     *      <ul>
     *      <li> If the value does not match a built-in simpleType XML
     *           Representation.
     *      <li> If the value is invalid for constraining facet 
     *           maxInclusive, maxExclusive, minInclusive, minExclusive or 
     *           enumeration.
     *      <li> If this is derived from float type and regex string bound 
     *           to pattern constraining facet is invalid.
     *      </ul>
     */
    public float toFloat(String value) 
        throws XMLSchemaException 
    {
        // Whitespace is normalized before the pattern check, so patterns are matched against the
        // same string that is then parsed.
        value = applyWhiteSpaceFacet(value, 4);

        if (XSCSimpleTypeDefinition.m_regexSupport == true) {

            // Pattern matching works on the lexical string, so it runs before parsing; it is
            // skipped when regex support is off.
            checkValidationString(value);
        }

        float intValue = super.toFloat(value);
        // Range facets are checked before enumeration, so a value failing both reports the range
        // facet name.
        checkValidationValue(intValue);

        if (isInEnumeration(intValue) == false) {
            String args[] = {getName(), "enumeration"};
            if (args[0] == null) args[0] = "anonymous";
            throw new XMLSchemaException((short) 6187, args);
        }

        return intValue;
    }

    /** 
     * <p> Validates given string representation as XML schema Representation.
     *
     * <p> If {@link #m_pattern} is <code>null</code>, this method collapses
     * the whitespace of <code>value</code> and converts it to a float, mapping
     * "INF", "-INF" and "NaN" to the special values. An infinite result of
     * parsing is checked against the facets and the collapsed string is
     * returned; otherwise {@link #toCanonicalRepresentation(float)} is
     * returned. </p>
     * 
     * <p> If {@link #m_pattern} is not <code>null</code>, 
     * {@link #toFloat(String)} is called instead and the collapsed string is
     * returned. </p>
     * 
     * @param value  string representation to validate
     * 
     * @return value in canonical form
     * 
     * @exception XMLSchemaException
     */
    public String validateSimpleTypeXMLRepresentation(String value) 
        throws XMLSchemaException
    {

        float floatValue;

        // If pattern facet is not set
        if (m_pattern == null) {

            value = applyWhiteSpaceFacet(value, 4);

            // Float.parseFloat does not accept the schema spellings INF and -INF, so the special
            // values are mapped by hand before parsing.
            if (value.equals("INF")) {
                floatValue = Float.POSITIVE_INFINITY;
            }
            else if (value.equals("-INF")) {
                floatValue = Float.NEGATIVE_INFINITY;
            }
            else if (value.equals("NaN")) {
                floatValue = Float.NaN;
            }
            else {

                try {
                    floatValue = Float.parseFloat(value);
                } catch (NumberFormatException e) {
                    String args[] = {getName()};
                    if (args[0] == null) args[0] = "anonymous";

                    throw new XMLSchemaException((short) 6174, args);
                }

                // A finite literal too large for float, such as "1e39" against a maximum of about
                // 3.4e38, parses to infinity. Such a value is range- and enumeration-checked, and
                // the normalized input string is returned rather than a canonical form.
                if ((floatValue == Float.POSITIVE_INFINITY)
                        || (floatValue == Float.NEGATIVE_INFINITY)
                        || (m_pattern != null)) {
                    checkValidationValue(floatValue);

                    if (isInEnumeration(floatValue) == false) {
                        String args[] = {getName(), "enumeration"};
                        if (args[0] == null) args[0] = "anonymous";
                        throw new XMLSchemaException((short) 6187, args);
                    }
                    return value;
                }
            }

            // INF, -INF, NaN and finite values are range- and enumeration-checked and
            // canonicalized inside toCanonicalRepresentation.
            return toCanonicalRepresentation(floatValue);
        }
        else {
            // With a pattern set, toFloat does the whitespace, pattern, range and enumeration
            // checks. Its float result is dropped, and the normalized string is returned instead
            // of a canonical form.
            toFloat(value);

            return applyWhiteSpaceFacet(value, 4);
        }
    }

    /** 
     * Validates given value of maximum/minimum value.
     * 
     * @param value float instance to validate 
     * 
     * @exception XMLSchemaException
     */
    private void checkValidationValue(float value) 
        throws XMLSchemaException
    {

        if (m_maxInclusiveSpecified == true) {
            // compareTo ranks NaN above every value, so NaN fails any maxInclusive or
            // maxExclusive, even INF, and passes minInclusive and minExclusive.
            if( (new Float(value)).compareTo(new Float(m_maxInclusive)) > 0) {
                String args[] = {getName(), "maxInclusive"};
                if (args[0] == null) args[0] = "anonymous";
                throw new XMLSchemaException((short) 6187, args);
            }
        }
        if (m_maxExclusiveSpecified == true) {
            // maxExclusive rejects equality: with maxExclusive 10.0 the value 10.0 fails.
            if( (new Float(value)).compareTo(new Float(m_maxExclusive)) >= 0) {
                String args[] = {getName(), "maxExclusive"};
                if (args[0] == null) args[0] = "anonymous";
                throw new XMLSchemaException((short) 6187, args);
            }
        }
        if (m_minInclusiveSpecified == true) {
            if( (new Float(value)).compareTo(new Float(m_minInclusive)) < 0) {
                String args[] = {getName(), "minInclusive"};
                if (args[0] == null) args[0] = "anonymous";
                throw new XMLSchemaException((short) 6187, args);
            }
        }
        if (m_minExclusiveSpecified == true) {
            if( (new Float(value)).compareTo(new Float(m_minExclusive)) <= 0) {
                String args[] = {getName(), "minExclusive"};
                if (args[0] == null) args[0] = "anonymous";
                throw new XMLSchemaException((short) 6187, args);
            }
        }
    }


    /** 
     * Checkes whether given value is in enumeration.
     * 
     * @param value float instance to validate 
     * 
     * @exception XMLSchemaException
     */
    private boolean isInEnumeration(float value) 
        throws XMLSchemaException 
    {

        // Without an enumeration facet every value is accepted.
        if (m_enumeration == null) {
            return true;
        }

        // Validates enumeration facet
        int len = m_enumeration.length;
        for (int i=0; i<len; i++) {
            // Float.equals makes NaN match a NaN entry and keeps 0.0 and -0.0 apart.
            if ((new Float(m_enumeration[i])).equals(new Float(value))) {
                return true;
            }
        }

        return false;
    }


    /** 
     * <p> Checks whether given string representation matches to the pattern
     * facet. </p>
     *
     * <p> If this component is derived from XSCFloatDerivedTypeDefinition, 
     * {@link #checkValidationString(String)} is called to check the pattern
     * facet of the base component first. </p>
     * 
     * @param value  string representation to validate
     * 
     * @exception XMLSchemaException
     */
    void checkValidationString(String value) 
        throws XMLSchemaException
    {

        if (XSCSimpleTypeDefinition.m_regexSupport == false) {
            return;
        } 

        // Base types that are themselves XSCFloatDerivedTypeDefinition are checked first and throw
        // on failure. So the patterns of every derivation step must match, while within one step a
        // match with any single pattern is enough.
        XSCSimpleTypeDefinition basetype = getBaseTypeDefinition();
        if (basetype instanceof XSCFloatDerivedTypeDefinition) {
            ((XSCFloatDerivedTypeDefinition)basetype).checkValidationString(value);
        }

        if (m_repPattern != null) {
            int len = m_repPattern.size();
            for (int i=0; i<len; i++) {
                try {
                    // String.matches requires the whole value to match, not just a substring.
                    if (value.matches((String)m_repPattern.get(i)) == true)  {
                        return;
                    }
                } catch (IllegalArgumentException e) {
                    // PatternSyntaxException is an IllegalArgumentException, so a converted
                    // expression that does not compile surfaces as 6108 with that expression as
                    // argument.
                    String args[] = {(String)m_repPattern.get(i)};
                    throw new XMLSchemaException((short) 6108, args);
                }
            }

            // Error
            String args[] = {getName(), "pattern"};
            // Reached only when this step has patterns and none of them matched.
            if (args[0] == null) args[0] = "anonymous";
            throw new XMLSchemaException((short) 6187, args);
        }

    }


    /**
     * Clones an instance of <code>XSCFloatDerivedTypeDefinition</code> contained 
     * in <code>other</code> to this object.
     *
     * @param other a <code>XSCFloatDerivedTypeDefinition</code> instance to clone.
     */
    void clone(XSCFloatDerivedTypeDefinition other) {

        // Copies constraining facet
        m_maxInclusive = other.m_maxInclusive;
        m_maxExclusive = other.m_maxExclusive;
        m_minInclusive = other.m_minInclusive;
        m_minExclusive = other.m_minExclusive;
        // The Vectors and the float array are shared with other, not copied, so later changes to
        // their contents are visible through both objects.
        m_pattern = other.m_pattern;
        m_repPattern = other.m_repPattern;
        m_enumeration = other.m_enumeration;

        m_maxInclusiveFixed = other.m_maxInclusiveFixed;
        m_maxExclusiveFixed = other.m_maxExclusiveFixed;
        m_minInclusiveFixed = other.m_minInclusiveFixed;
        m_minExclusiveFixed = other.m_minExclusiveFixed;

        m_maxInclusiveSpecified = other.m_maxInclusiveSpecified;
        m_maxExclusiveSpecified = other.m_maxExclusiveSpecified;
        m_minInclusiveSpecified = other.m_minInclusiveSpecified;
        m_minExclusiveSpecified = other.m_minExclusiveSpecified;

        m_maxInclusiveAnnotation = other.m_maxInclusiveAnnotation;
        m_maxExclusiveAnnotation = other.m_maxExclusiveAnnotation;
        m_minInclusiveAnnotation = other.m_minInclusiveAnnotation;
        m_minExclusiveAnnotation = other.m_minExclusiveAnnotation;
        m_patternAnnotation = other.m_patternAnnotation;
        // m_facetlist is not copied; this object's list is rebuilt only when it is null or
        // m_facetset is set.
        m_enumerationAnnotation = other.m_enumerationAnnotation;


        // Clones XSCSimpleTypeDefinition instance
        super.clone(other);
    }

    /**
     * <p> Clones an instance of <code>XSCFloatTypeDefinition</code> contained 
     * in <code>other</code> to this object. </p>
     *
     * <p> Note that if the class of the object other is not 
     * <code>XSCFloatDerivedTypeDefinition</code>, only clone method of 
     * super class is called. </p>
     *
     * @param other a <code>XSCFloatTypeDefinition</code> instance to clone.
     */
    void clone(XSCFloatTypeDefinition other) {

        // For a source that is only an XSCFloatTypeDefinition, the facet fields here keep their
        // current values and only superclass state is copied.
        if (other instanceof XSCFloatDerivedTypeDefinition) {
            XSCFloatDerivedTypeDefinition other_d = (XSCFloatDerivedTypeDefinition)other;

            // Copies constraining facet
            m_maxInclusive = other_d.m_maxInclusive;
            m_maxExclusive = other_d.m_maxExclusive;
            m_minInclusive = other_d.m_minInclusive;
            m_minExclusive = other_d.m_minExclusive;
            // The Vectors and the float array are shared with other_d, not copied, so later
            // changes to their contents are visible through both objects.
            m_pattern = other_d.m_pattern;
            m_repPattern = other_d.m_repPattern;
            m_enumeration = other_d.m_enumeration;

            m_maxInclusiveFixed = other_d.m_maxInclusiveFixed;
            m_maxExclusiveFixed = other_d.m_maxExclusiveFixed;
            m_minInclusiveFixed = other_d.m_minInclusiveFixed;
            m_minExclusiveFixed = other_d.m_minExclusiveFixed;

            m_maxInclusiveSpecified = other_d.m_maxInclusiveSpecified;
            m_maxExclusiveSpecified = other_d.m_maxExclusiveSpecified;
            m_minInclusiveSpecified = other_d.m_minInclusiveSpecified;
            m_minExclusiveSpecified = other_d.m_minExclusiveSpecified;

            m_maxInclusiveAnnotation = other_d.m_maxInclusiveAnnotation;
            m_maxExclusiveAnnotation = other_d.m_maxExclusiveAnnotation;
            m_minInclusiveAnnotation = other_d.m_minInclusiveAnnotation;
            m_minExclusiveAnnotation = other_d.m_minExclusiveAnnotation;
            m_patternAnnotation = other_d.m_patternAnnotation;
            m_enumerationAnnotation = other_d.m_enumerationAnnotation;

        }

        // Clones XSCFloatTypeDefinition instance
        super.clone(other);
    }

}
