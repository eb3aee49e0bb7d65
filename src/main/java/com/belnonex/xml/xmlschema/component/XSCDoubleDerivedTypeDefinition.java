package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.util.XSRegex;

import java.util.Vector;

class XSCDoubleDerivedTypeDefinition extends XSCDoubleTypeDefinition {
    /**
     * Shared instance built with the no-argument constructor; it hides the parent class's field of
     * the same name.
     */
    protected static final XSCDoubleDerivedTypeDefinition m_baseTypeInstance
	= new XSCDoubleDerivedTypeDefinition();

    /**
     * Parsed bound value; it starts at 0.0 and means something only while m_maxInclusiveSpecified
     * is true.
     */
    protected double m_maxInclusive;
    /**
     * Once true, later setters accept only the same value and refuse to turn it back to false.
     */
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
     * These flags decide which bounds checkValidationValue enforces and getFacets emits; each
     * setter turns its own flag on and the opposite one on the same side off, so at most one upper
     * and one lower bound is active.
     */
    protected boolean m_maxInclusiveSpecified = false;
    protected boolean m_maxExclusiveSpecified = false;
    protected boolean m_minInclusiveSpecified = false;
    protected boolean m_minExclusiveSpecified = false;
    /**
     * Raw schema pattern strings, indexed in step with m_patternAnnotation.
     */
    protected Vector m_pattern = null;
    protected Vector m_patternAnnotation = null;
    /**
     * Java regex forms of m_pattern, built only when m_regexSupport is on; checkValidationString
     * matches against these.
     */
    protected Vector m_repPattern = null;
    /**
     * Null means no enumeration restriction, and isInEnumeration then accepts every value.
     */
    protected double[] m_enumeration = null;
    protected Vector m_enumerationAnnotation = null;
    /**
     * Cached result of getFacets, reused until a setter sets m_facetset again.
     */
    protected FacetCollection m_facetlist = null;

    public XSCDoubleDerivedTypeDefinition() {
	// Base and primitive type both start as the parent class's shared instance.
	m_basetype = XSCDoubleTypeDefinition.m_baseTypeInstance;
	m_primitiveTypeDefinition = XSCDoubleTypeDefinition.m_baseTypeInstance;
    }

    public XSCDoubleDerivedTypeDefinition(XSCSchema root) {
	this();
	m_root = root;
    }

    public FacetCollection getFacets() {
	// Rebuilds when nothing is cached or a setter has set m_facetset; the list starts from the
	// parent's facets, and this type's active facets are appended to it.
	if (m_facetlist == null || m_facetset == true) {
	    m_facetlist = super.getFacets();
	    if (m_maxInclusiveSpecified) {
		XSCDoubleMaxInclusive element
		    = new XSCDoubleMaxInclusive();
		element.setValue(m_maxInclusive);
		element.setFixed(m_maxInclusiveFixed);
		element.
		    setAnnotation(m_maxInclusiveAnnotation);
		m_facetlist.addElement(element);
	    }

	    if (m_maxExclusiveSpecified) {
		XSCDoubleMaxExclusive element
		    = new XSCDoubleMaxExclusive();
		element.setValue(m_maxExclusive);
		element.setFixed(m_maxExclusiveFixed);
		element.
		    setAnnotation(m_maxExclusiveAnnotation);
		m_facetlist.addElement(element);
	    }

	    if (m_minInclusiveSpecified) {
		XSCDoubleMinInclusive element
		    = new XSCDoubleMinInclusive();
		element.setValue(m_minInclusive);
		element.setFixed(m_minInclusiveFixed);
		element.
		    setAnnotation(m_minInclusiveAnnotation);
		m_facetlist.addElement(element);
	    }

	    if (m_minExclusiveSpecified) {
		XSCDoubleMinExclusive element
		    = new XSCDoubleMinExclusive();
		element.setValue(m_minExclusive);
		element.setFixed(m_minExclusiveFixed);
		element.
		    setAnnotation(m_minExclusiveAnnotation);
		m_facetlist.addElement(element);
	    }

	    if (m_pattern != null) {
		int size = m_pattern.size();
		for (int i = 0; i < size; i++) {
		    XSCPattern element = new XSCPattern();
		    // The i-th pattern is paired with the i-th entry of m_patternAnnotation, so both
		    // vectors must have matching lengths.
		    element.setValue((String)m_pattern.get(i));
		    element.
			setAnnotation((XSCAnnotation)m_patternAnnotation.get(i));
		    m_facetlist.addElement(element);
		}
	    }
	
	    if (m_enumeration != null) {
		int size = m_enumeration.length;
		for (int i = 0; i < size; i++) {
		    XSCEnumeration element
			= new XSCEnumeration();
		    // Each value is boxed as a Double and paired by index with m_enumerationAnnotation.
		    element.
			setValue(new Double(m_enumeration[i]));
		    element.
			setValueType(3);
		    element.
			setAnnotation((XSCAnnotation)m_enumerationAnnotation.get(i));
		    m_facetlist.addElement(element);
		}
	    }
	    // Clearing the flag lets later calls return the cached list until another setter runs.
	    m_facetset = false;
	}
	
	return m_facetlist;
    }

    void setMaxInclusiveFacet(String maxInclusive, boolean fixed,
			      XSCAnnotation annotation)
	throws XMLSchemaException
    {
	setMaxInclusiveFacet(maxInclusive, fixed);
	m_maxInclusiveAnnotation = annotation;
    }

    void setMaxInclusiveFacet(String maxInclusive, boolean fixed)
	throws XMLSchemaException
    {
	// Uses the parent's parser, so the facet literal is not tested against this type's own bounds,
	// patterns or enumeration.
	double val = super.toDouble(maxInclusive);

	//compatible value of fixed
	if (m_maxInclusiveFixed) {
	    // A fixed facet may be restated only with an equal value; Double.equals treats NaN as
	    // equal to NaN but 0.0 and -0.0 as different.
	    if (! new Double(m_maxInclusive).
		equals(new Double(val))) {
		throw new XMLSchemaException((short) 6034,
					     new String[] {"maxInclusive"});
	    }
	}

	// With m_maxfacetInfo false, an already active maxExclusive makes this call fail, so the two
	// upper bounds cannot be combined in that state.
	if (m_maxfacetInfo == false && m_maxExclusiveSpecified) {
	    throw new XMLSchemaException((short) 6060);
	}
	    
	// The upper bound must not fall below the lower one: with minInclusive 5, val 4 fails and val
	// 5 passes; with minExclusive 5, val 5 already fails because the test is <= 0.
	if (m_minfacetInfo == false) {
	    if (m_minInclusiveSpecified &&
		new Double(val).compareTo(new Double(m_minInclusive)) < 0) {
		throw new XMLSchemaException((short) 6079);
	    }
		    
	    if (m_minExclusiveSpecified &&
		new Double(val).compareTo(new Double(m_minExclusive)) <= 0) {
		throw new XMLSchemaException((short) 6076);
	    }
	}

	//maxInclusive < maxExclusive
	if (m_maxfacetInfo) {
	    // With m_maxfacetInfo true, the held upper bounds act as limits: val must be below a held
	    // maxExclusive and at most a held maxInclusive.
	    if (m_maxExclusiveSpecified &&
		new Double(val).compareTo(new Double(m_maxExclusive)) >= 0) {
		throw new XMLSchemaException((short) 6036, 
					     new String[] {"maxInclusive",
							       "maxExclusive"});
	    }
	    
	    //maxInclusive <= maxInclusive
	    if (m_maxInclusiveSpecified &&
		new Double(val).compareTo(new Double(m_maxInclusive)) > 0) {
		throw new XMLSchemaException((short) 6037, 
					     new String[] {"maxInclusive",
							       "maxInclusive"});
	    }
	}

	// Same lower-bound tests as the false branch, reported with codes that name both facets.
	if (m_minfacetInfo) {
	    if (m_minExclusiveSpecified &&
		new Double(val).compareTo(new Double(m_minExclusive)) <= 0) {
		throw new XMLSchemaException((short) 6039, 
					     new String[] {"maxInclusive",
							       "minExclusive"});
	    } 
	    if (m_minInclusiveSpecified &&
		new Double(val).compareTo(new Double(m_minInclusive)) < 0) {
		throw new XMLSchemaException((short) 6040, 
					     new String[] {"maxInclusive",
							       "minInclusive"});
	    } 
	}

	//setting
	m_maxInclusive = val;
	// Making maxInclusive active switches maxExclusive off, even if it had been set before.
	m_maxInclusiveSpecified = true;
	m_maxExclusiveSpecified = false;

	// This test runs after the new value and flags are already stored.
	if (fixed == false && m_maxInclusiveFixed) {
	    throw new XMLSchemaException((short) 5970);
	} else {
	    m_maxInclusiveFixed = fixed;
	}
	// Marks the cached facet list stale and clears m_maxfacetInfo, so a later upper-bound setter
	// takes the false-state branches.
	m_facetset = true;
	m_maxfacetInfo = false;
    }

    void setMaxExclusiveFacet(String maxExclusive, boolean fixed,
			      XSCAnnotation annotation)
	throws XMLSchemaException
    {
	setMaxExclusiveFacet(maxExclusive, fixed);
	m_maxExclusiveAnnotation = annotation;
    }

    void setMaxExclusiveFacet(String maxExclusive, boolean fixed)
	throws XMLSchemaException
    {
	// Parsed with the parent's parser, as for maxInclusive.
	double val = super.toDouble(maxExclusive);

	//compatible value of fixed
	if (m_maxExclusiveFixed) {
	    if (! new Double(m_maxExclusive).
		equals(new Double(val))) {
		throw new XMLSchemaException((short) 6034,
					     new String[] {"maxExclusive"});
	    }
	}

	// Mirror of the maxInclusive case: an active maxInclusive fails while m_maxfacetInfo is false.
	if (m_maxfacetInfo == false && m_maxInclusiveSpecified) {
	    throw new XMLSchemaException((short) 6060);
	}

	// An exclusive upper bound equal to minInclusive fails (<= 0): maxExclusive 5 with
	// minInclusive 5 leaves no value; against minExclusive, only a strictly lower value fails.
	if (m_minfacetInfo == false) {
	    if (m_minInclusiveSpecified &&
		new Double(val).compareTo(new Double(m_minInclusive)) <= 0) {
		throw new XMLSchemaException((short) 6078);
	    }
		    	    
	    if (m_minExclusiveSpecified &&
		new Double(val).compareTo(new Double(m_minExclusive)) < 0) {
		throw new XMLSchemaException((short) 6077);
	    }
	}

	//maxExclusive <= maxInclusive
	if (m_maxfacetInfo) {
	    // Under m_maxfacetInfo, the new maxExclusive may equal a held upper bound but not exceed
	    // it.
	    if (m_maxExclusiveSpecified &&
		new Double(val).compareTo(new Double(m_maxExclusive)) > 0) {
		throw new XMLSchemaException((short) 6037, 
					     new String[] {"maxExclusive",
							       "maxExclusive"});
	    }

	    if (m_maxInclusiveSpecified &&
		new Double(val).compareTo(new Double(m_maxInclusive)) > 0) {
		throw new XMLSchemaException((short) 6037, 
					     new String[] {"maxExclusive", 
							       "maxInclusive"});
	    }
	}

	if (m_minfacetInfo) {
	    if (m_minExclusiveSpecified &&
		new Double(val).compareTo(new Double(m_minExclusive)) <= 0) {
		throw new XMLSchemaException((short) 6039, 
					     new String[] {"maxExclusive", 
							       "minExclusive"});
	    }
	    if (m_minInclusiveSpecified &&
		new Double(val).compareTo(new Double(m_minInclusive)) <= 0) {
		throw new XMLSchemaException((short) 6039, 
					     new String[] {"maxExclusive", 
							       "minInclusive"});
	    }
	}

	//setting
	m_maxExclusive = val;
	// Making maxExclusive active switches maxInclusive off.
	m_maxExclusiveSpecified = true;
	m_maxInclusiveSpecified = false;
	if (fixed == false && m_maxExclusiveFixed) {
	    throw new XMLSchemaException((short) 5970);
	} else {
	    m_maxExclusiveFixed = fixed;
	}
	m_facetset = true;
	m_maxfacetInfo = false;
    }

    void setMinInclusiveFacet(String minInclusive, boolean fixed,
			      XSCAnnotation annotation)
	throws XMLSchemaException
    {
	setMinInclusiveFacet(minInclusive, fixed);
	m_minInclusiveAnnotation = annotation;
    }

    void setMinInclusiveFacet(String minInclusive, boolean fixed)
	throws XMLSchemaException
    {
	double val = super.toDouble(minInclusive);

	//compatible value of fixed
	if (m_minInclusiveFixed) {
	    if (! new Double(m_minInclusive).
		equals(new Double(val))) {
		throw new XMLSchemaException((short) 6034,
					     new String[] {"minInclusive"});
	    }
	}

	// The lower-bound mirror of the upper-bound rule: an active minExclusive fails while
	// m_minfacetInfo is false.
	if (m_minfacetInfo == false && m_minExclusiveSpecified) {
	    throw new XMLSchemaException((short) 6080);
	}

	//minInclusive <= maxInclusive
	if (m_maxfacetInfo == false) {
	    // Example: maxInclusive 10 with val 11 fails; maxExclusive 10 with val 10 fails, because
	    // an inclusive lower bound equal to an exclusive upper one leaves no value.
	    if (m_maxInclusiveSpecified &&
		new Double(val).compareTo(new Double(m_maxInclusive)) > 0) {
		throw new XMLSchemaException((short) 6079);
	    }
		    
	    if (m_maxExclusiveSpecified &&	   
		new Double(val).compareTo(new Double(m_maxExclusive)) >= 0) {
		throw new XMLSchemaException((short) 6078);
	    }
	}

	//minInclusive < maxExclusive
	//minInclusive <= maxInclusive
	if (m_maxfacetInfo) {
	    if (m_maxExclusiveSpecified &&
		new Double(val).compareTo(new Double(m_maxExclusive)) >= 0) {
		throw new XMLSchemaException((short) 6036, 
					     new String[] {"minInclusive", 
							       "maxExclusive"});
	    }
	    if (m_maxInclusiveSpecified &&
		new Double(val).compareTo(new Double(m_maxInclusive)) > 0) {
		throw new XMLSchemaException((short) 6037, 
					     new String[] {"minInclusive", 
							       "maxInclusive"});
	    }
	}

	// With m_minfacetInfo true, held lower bounds may only be raised: val must exceed a held
	// minExclusive and be at least a held minInclusive.
	if (m_minfacetInfo) {
	    if (m_minExclusiveSpecified &&
		new Double(val).compareTo(new Double(m_minExclusive)) <= 0) {
		throw new XMLSchemaException((short) 6039, 
					     new String[] {"minInclusive", 
							       "minExclusive"});
	    }
	    if (m_minInclusiveSpecified &&
		new Double(val).compareTo(new Double(m_minInclusive)) < 0) {
		throw new XMLSchemaException((short) 6040, 
					     new String[] {"minInclusive", 
							       "minInclusive"});
	    }
	}

	//setting
	m_minInclusive = val;
	m_minInclusiveSpecified = true;
	// Making minInclusive active switches minExclusive off.
	m_minExclusiveSpecified = false;
	if (fixed == false && m_minInclusiveFixed) {
	    throw new XMLSchemaException((short) 5970);
	} else {
	    m_minInclusiveFixed = fixed;
	}
	m_facetset = true;
	// Clearing m_minfacetInfo sends a later lower-bound setter down the false-state branches.
	m_minfacetInfo = false;
    }

    void setMinExclusiveFacet(String minExclusive, boolean fixed,
			      XSCAnnotation annotation)
	throws XMLSchemaException
    {
	setMinExclusiveFacet(minExclusive, fixed);
	m_minExclusiveAnnotation = annotation;
    }

    void setMinExclusiveFacet(String minExclusive, boolean fixed)
	throws XMLSchemaException
    {
	double val = super.toDouble(minExclusive);

	//compatible value of fixed
	if (m_minExclusiveFixed) {
	    if (! new Double(m_minExclusive).
		equals(new Double(val))) {
		throw new XMLSchemaException((short) 6034,
					     new String[] {"minExclusive"});
	    }
	}

	// An active minInclusive fails here while m_minfacetInfo is false.
	if (m_minfacetInfo == false && m_minInclusiveSpecified) {
	    throw new XMLSchemaException((short) 6080);
	}

	//minExclusive < maxInclusive
	//minExclusive <= maxExclusive
	if (m_maxfacetInfo == false) {
	    // An exclusive lower bound equal to maxInclusive fails (>= 0), as with both at 5, while
	    // one equal to maxExclusive passes.
	    if (m_maxInclusiveSpecified &&
		new Double(val).compareTo(new Double(m_maxInclusive)) >= 0) {
		throw new XMLSchemaException((short) 6076);
	    }
	    if (m_maxExclusiveSpecified &&
		new Double(val).compareTo(new Double(m_maxExclusive)) > 0) {
		throw new XMLSchemaException((short) 6077);
	    }
	}

	//minExclusive < maxExclusive
	//minExclusive <= maxInclusive
	if (m_maxfacetInfo) {
	    if (m_maxExclusiveSpecified &&
		new Double(val).compareTo(new Double(m_maxExclusive)) >= 0) {
		throw new XMLSchemaException((short) 6036, 
					     new String[] {"minExclusive", 
							       "maxExclusive"});
	    }
	    if (m_maxInclusiveSpecified &&
		new Double(val).compareTo(new Double(m_maxInclusive)) > 0) {
		throw new XMLSchemaException((short) 6037, 
					     new String[] {"minExclusive", 
							       "maxInclusive"});
	    }
	}

	if (m_minfacetInfo) {
	    // Here val may equal a held lower bound but not fall below it.
	    if (m_minExclusiveSpecified &&
		new Double(val).compareTo(new Double(m_minExclusive)) < 0) {
		throw new XMLSchemaException((short) 6040, 
					     new String[] {"minExclusive", 
							       "minExclusive"});
	    }
	    if (m_minInclusiveSpecified &&
		new Double(val).compareTo(new Double(m_minInclusive)) < 0) {
		throw new XMLSchemaException((short) 6040, 
					     new String[] {"minExclusive", 
							       "minInclusive"});
	    }
	}

	m_minExclusive = val;
	m_minExclusiveSpecified = true;
	// Making minExclusive active switches minInclusive off.
	m_minInclusiveSpecified = false;
	if (fixed == false && m_minExclusiveFixed) {
	    throw new XMLSchemaException((short) 5970);
	} else {
	    m_minExclusiveFixed = fixed;
	}
	m_facetset = true;
	m_minfacetInfo = false;
    }

    void setPatternFacet(Vector pattern, Vector annotation)
	throws XMLSchemaException
    {
	setPatternFacet(pattern);
	m_patternAnnotation = annotation;
    }

    void setPatternFacet(Vector pattern)
	throws XMLSchemaException
    {
	// Replaces the whole pattern list rather than appending to it.
	m_pattern = pattern;
	m_facetset = true;

	// Translation happens once here, so each later match works on the Java regex form.
	if (m_regexSupport) {
	    int size = pattern.size();
	    if (size != 0) {
		m_repPattern = new Vector();
	    }
	    for (int i = 0; i < size; i++) {
		m_repPattern.add(XSRegex.
				 toJavaRegex((String)pattern.get(i)));
	    }
	}
    }

    void setEnumerationFacet(Vector enumeration, Vector annotation)
	throws XMLSchemaException
    {
	setEnumerationFacet(enumeration);
	m_enumerationAnnotation = annotation;
    }
    

    void setEnumerationFacet(Vector enumeration)
	throws XMLSchemaException
    {
	// Null or empty input returns early and keeps any earlier enumeration.
	if (enumeration == null) {
	    return;
	}
	int size = enumeration.size();
	if (size == 0) {
	    return;
	}
	double[] tmp = new double[size];
	for (int i = 0; i < size; i++) {
	    tmp[i] = toDouble((String)enumeration.elementAt(i));
	}
	m_enumeration = tmp;
	m_facetset = true;
    }

    public String toCanonicalRepresentation(double doublev)
	throws XMLSchemaException
    {
	// Bounds are checked first, then enumeration, so a value failing both is reported as a bound
	// error.
	checkValidationValue(doublev);
	if (isInEnumeration(doublev) == false) {
	    String[] args = new String[] {getName(), "enumeration"};
	    // Error messages name the type "anonymous" when it has no name.
	    if (args[0] == null) {
		args[0] = "anonymous";
	    }
	    throw new XMLSchemaException((short) 6187, args);
	}
	return super.toCanonicalRepresentation(doublev);
    }
    
    public double toDouble(String literal)
	throws XMLSchemaException
    {
	// Whitespace handling runs first, so every later test sees the processed literal.
	String literalc
	    = applyWhiteSpaceFacet(literal, 4);
	double ret = 0;

	if (m_regexSupport) {
	    // Patterns are tested against the lexical form before it is parsed.
	    checkValidationString(literalc);
	}

	ret = super.toDouble(literalc);

	// Bounds and enumeration are tested on the parsed value.
	checkValidationValue(ret);

	if (isInEnumeration(ret) == false) {
	    String[] args = new String[] {getName(), "enumeration"};
	    if (args[0] == null) {
		args[0] = "anonymous";
	    }
	    throw new XMLSchemaException((short) 6187, args);
	}

	return ret;
    }

    public String validateSimpleTypeXMLRepresentation(String literal)
	throws XMLSchemaException
    {
	if (m_pattern == null) {
	    String literalc 
		= applyWhiteSpaceFacet(literal, 4);
	    //special value
	    double doublev = 0;
	    // The schema special values are matched as exact strings before general parsing.
	    if (literalc.equals("INF")) {
		doublev = Double.POSITIVE_INFINITY;
	    } else if (literalc.equals("-INF")) {
		doublev = Double.NEGATIVE_INFINITY;
	    } else if (literalc.equals("NaN")) {
		doublev = Double.NaN;
	    } else {
		try {
		    // A literal that parseDouble rejects is reported as an invalid lexical value of this
		    // type.
		    doublev = Double.parseDouble(literalc);
		} catch (NumberFormatException e) {
		    String[] args = new String[] {getName()};
		    if (args[0] == null) {
			args[0] = "anonymous";
		    }
		    throw new XMLSchemaException((short) 6174, args);
		}

		// a literal that overflows to infinity keeps its lexical form
		if (doublev == Double.POSITIVE_INFINITY ||
		    doublev == Double.NEGATIVE_INFINITY) {
		    // Example: "1e400" parses to positive infinity; after the bound and enumeration checks
		    // it is returned as "1e400".
		    checkValidationValue(doublev);
		    if (isInEnumeration(doublev) == false) {
			String[] args = new String[] {getName(), "enumeration"};
			if (args[0] == null) {
			    args[0] = "anonymous";
			}
			throw new XMLSchemaException((short) 6187, args);
		    }
		    return literalc;
		}
	    }

	    // toCanonicalRepresentation repeats the bound and enumeration checks before formatting.
	    return toCanonicalRepresentation(doublev);
	} else {
	    // Called for its checks only; its returned value is discarded.
	    toDouble(literal);	    
	    return applyWhiteSpaceFacet(literal, 4);
	}
    }


    /**
     * Uses Double.compareTo, so NaN ranks above positive infinity: with maxInclusive 10, NaN
     * fails, and with minInclusive 0, NaN passes; -0.0 ranks below 0.0, so minExclusive -0.0
     * rejects -0.0 but accepts 0.0.
     */
    private void checkValidationValue(double doublev)
	throws XMLSchemaException
    {
	//Constraint on value space: maxInclusive
	if(m_maxInclusiveSpecified
	   && new Double(doublev).compareTo(new Double(m_maxInclusive)) > 0) {
	    String[] args = new String[] {getName(), "maxInclusive"};
	    if (args[0] == null) {
		args[0] = "anonymous";
	    }
	    throw new XMLSchemaException((short) 6187, args);
	}
	//Constraint on value space: maxExclusive
	if(m_maxExclusiveSpecified
	   && new Double(doublev).compareTo(new Double(m_maxExclusive)) >= 0) {
	    String[] args = new String[] {getName(), "maxExclusive"};
	    if (args[0] == null) {
		args[0] = "anonymous";
	    }
	    throw new XMLSchemaException((short) 6187, args);
	}
	//Constraint on value space: minInclusive
	if(m_minInclusiveSpecified
	   && new Double(doublev).compareTo(new Double(m_minInclusive)) < 0) {
	    String[] args = new String[] {getName(), "minInclusive"};
	    if (args[0] == null) {
		args[0] = "anonymous";
	    }
	    throw new XMLSchemaException((short) 6187, args);
	}	
	//Constraint on value space: minExclusive
	if(m_minExclusiveSpecified 
	   && new Double(doublev).compareTo(new Double(m_minExclusive)) <= 0) {
	    String[] args = new String[] {getName(), "minExclusive"};
	    if (args[0] == null) {
		args[0] = "anonymous";
	    }
	    throw new XMLSchemaException((short) 6187, args);
	}
    }

    /**
     * Compares with Double.equals, so an enumerated NaN matches NaN, while an enumerated 0.0 does
     * not match -0.0.
     */
    private boolean isInEnumeration(double doublev)
	throws XMLSchemaException
    {	
	if (m_enumeration == null) { 
	    return true;
	}

	double tmp = doublev;
	int size = m_enumeration.length;
	for (int i = 0; i < size; i++) {
	    if (new Double(m_enumeration[i]).equals(new Double(tmp))) {
		return true;
	    }
	}
	return false;
    }

    void checkValidationString(String literalc)
	throws XMLSchemaException
    {
	if (m_regexSupport == false) {
	    return;
	}

	// The base type's patterns are checked first and throw on failure, so a literal must pass
	// every derivation level.
	XSCSimpleTypeDefinition basetype = this.getBaseTypeDefinition();
	if (basetype instanceof XSCDoubleDerivedTypeDefinition) {
	    ((XSCDoubleDerivedTypeDefinition)basetype).
		checkValidationString(literalc);
	}

	// Within one level, a match with any single pattern is enough; falling out of the loop means
	// none matched.
	if (m_repPattern != null) {
	    int size = m_repPattern.size();
	    for (int i = 0; i < size; i++) {
		try {
		    // String.matches requires the whole literal to match, not a substring.
		    if (literalc.matches((String)m_repPattern.get(i)))
			return;
		} catch(IllegalArgumentException e) {
		    // An invalid translated regex is reported together with the pattern text.
		    throw new XMLSchemaException((short) 6108,
						 new String[] {(String)m_repPattern.get(i)});
		}
	    }
	} else {
	    // With no patterns at this level, only the base-chain check applies.
	    return;
	}
	
	String[] args = new String[] {getName(), "pattern"};
	if (args[0] == null) {
	    args[0] = "anonymous";
	}
	throw new XMLSchemaException((short) 6187, args);
    }

    //copy
    void clone(XSCDoubleDerivedTypeDefinition b)
    {
	// Copies references, so the pattern vectors, enumeration array and annotations are shared with
	// b rather than duplicated.
	this.m_maxInclusive = b.m_maxInclusive;
	this.m_maxExclusive = b.m_maxExclusive;
	this.m_minInclusive = b.m_minInclusive;
	this.m_minExclusive = b.m_minExclusive;
	this.m_pattern = b.m_pattern;
	this.m_repPattern = b.m_repPattern;
	this.m_enumeration = b.m_enumeration;
	this.m_maxInclusiveFixed = b.m_maxInclusiveFixed;
	this.m_maxExclusiveFixed = b.m_maxExclusiveFixed;
	this.m_minInclusiveFixed = b.m_minInclusiveFixed;
	this.m_minExclusiveFixed = b.m_minExclusiveFixed;

	this.m_maxInclusiveSpecified = b.m_maxInclusiveSpecified;
	this.m_maxExclusiveSpecified = b.m_maxExclusiveSpecified;
	this.m_minInclusiveSpecified = b.m_minInclusiveSpecified;
	this.m_minExclusiveSpecified = b.m_minExclusiveSpecified;

	this.m_maxInclusiveAnnotation = b.m_maxInclusiveAnnotation;
	this.m_maxExclusiveAnnotation = b.m_maxExclusiveAnnotation;
	this.m_minInclusiveAnnotation = b.m_minInclusiveAnnotation;
	this.m_minExclusiveAnnotation = b.m_minExclusiveAnnotation;
	this.m_patternAnnotation = b.m_patternAnnotation;
	this.m_enumerationAnnotation = b.m_enumerationAnnotation;

	// The parent class's state is copied after this class's own fields.
	super.clone(b);
    }

    void clone(XSCDoubleTypeDefinition b)
    {
	// Takes this overload when the argument's static type is the parent class; facet fields are
	// copied only when b is really a derived instance.
	if (b instanceof XSCDoubleDerivedTypeDefinition) {
	    XSCDoubleDerivedTypeDefinition bc
		= (XSCDoubleDerivedTypeDefinition)b;

	    this.m_maxInclusive = bc.m_maxInclusive;
	    this.m_maxExclusive = bc.m_maxExclusive;
	    this.m_minInclusive = bc.m_minInclusive;
	    this.m_minExclusive = bc.m_minExclusive;
	    this.m_pattern = bc.m_pattern;
	    this.m_repPattern = bc.m_repPattern;
	    this.m_enumeration = bc.m_enumeration;
	    this.m_maxInclusiveFixed = bc.m_maxInclusiveFixed;
	    this.m_maxExclusiveFixed = bc.m_maxExclusiveFixed;
	    this.m_minInclusiveFixed = bc.m_minInclusiveFixed;
	    this.m_minExclusiveFixed = bc.m_minExclusiveFixed;

	    this.m_maxInclusiveSpecified = bc.m_maxInclusiveSpecified;
	    this.m_maxExclusiveSpecified = bc.m_maxExclusiveSpecified;
	    this.m_minInclusiveSpecified = bc.m_minInclusiveSpecified;
	    this.m_minExclusiveSpecified = bc.m_minExclusiveSpecified;

	    this.m_maxInclusiveAnnotation = bc.m_maxInclusiveAnnotation;
	    this.m_maxExclusiveAnnotation = bc.m_maxExclusiveAnnotation;
	    this.m_minInclusiveAnnotation = bc.m_minInclusiveAnnotation;
	    this.m_minExclusiveAnnotation = bc.m_minExclusiveAnnotation;
	    this.m_patternAnnotation = bc.m_patternAnnotation;
	    this.m_enumerationAnnotation = bc.m_enumerationAnnotation;
	}
	// The parent-class state is copied whether or not b is a derived instance.
	super.clone(b);
    }
}
