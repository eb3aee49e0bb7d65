/*
 * Models an XML Schema union simple type: each value is parsed, converted or made canonical by
 * trying the member types in array order and keeping the first that succeeds. Pattern and
 * enumeration facets set on the union are applied on top of that. Each string parser checks
 * patterns first, walking up the chain of union base types, and enumeration values are converted
 * once into typed objects that later results are compared against. A restriction shares its base's
 * member, pattern and enumeration fields by reference until checkFundamentalFacets or
 * checkRestrictedFacets assigns new ones. getFacets rebuilds a cached facet list whenever those
 * setters mark it stale.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSRegex;

import java.math.BigDecimal;
import java.util.Vector;

/**
 * Has no members until setMemberTypeDefinitions or addMemberTypeDefinition runs. Most methods
 * index or iterate m_memberTypeDefinitions without a null check, so one of those setters must be
 * called first. Member order decides which member interprets a value that several members would
 * accept.
 */
public class XSCUnionSimpleTypeDefinition extends BaseSimpleTypeDefinition {

	/**
	 * Member types in priority order. Index 0 also supplies getBuiltInType and the starting
	 * primitive type for getOrdered and isBounded.
	 */
	protected XSCSimpleTypeDefinition[]	m_memberTypeDefinitions = null;
	protected boolean					m_changeFlag = false;
	/**
	 * Pattern facet values in the schema's own regex syntax, kept at the same indexes as
	 * m_patternAnnotation and used to build XSCPattern facets.
	 */
	protected Vector					m_pattern = null;
	/**
	 * Java regex translations of the patterns, read by validatePattern. Only
	 * checkFundamentalFacets (under regex support) and copyFrom set it; while it is null,
	 * validatePattern accepts every value at this level.
	 */
	protected Vector					m_repPattern = null;
	/**
	 * One annotation per pattern at the same index. getFacets reads it by the pattern's index, so
	 * it must be at least as long as m_pattern.
	 */
	protected Vector					m_patternAnnotation = null;
	/**
	 * Enumeration values already converted by convertEnumeration into typed objects (Float, Long,
	 * BigDecimal, or arrays for list members). Null means no enumeration facet, and every
	 * conversion then skips the membership check.
	 */
	protected Object[]					m_enumeration = null;
	/**
	 * Annotations matched by index to m_enumeration, as getFacets reads them.
	 */
	protected Vector					m_enumerationAnnotation = null;
	
	private int[]						enumerationTypes = null; // value type code of each m_enumeration entry
	/**
	 * Cached facet list returned by getFacets; rebuilt whenever m_facetset is set.
	 */
	private FacetCollection				facets = null;
	
	/**
	 * Marks the cached facets stale. The pattern and enumeration setters set it, and getFacets
	 * clears it after rebuilding.
	 */
	protected boolean					m_facetset = false;

	/**
	 * Constructor.
	 * 
	 * @param ns the namespace name list
	 */
	
	public XSCUnionSimpleTypeDefinition(NamespaceNameList ns) {
		// Leaves the owning schema null; deriveByRestriction creates restrictions through this
		// form.
		this(null, ns);
	}
	
	public XSCUnionSimpleTypeDefinition(XSCSchema root, NamespaceNameList ns) {
		super(ns);
		// m_root is assigned after super(ns) because the superclass constructor takes only the
		// namespace list.
		m_root = root;	
	}

	/**
	 * Builds pattern facets first and then enumeration facets, so the list holds every pattern
	 * followed by every enumeration value in stored order. Each rebuild creates a new
	 * FacetCollection, so a collection returned earlier is not updated. Example: two patterns and
	 * three enumeration values give five facets, and each enumeration facet carries its code from
	 * enumerationTypes.
	 */
	public FacetCollection getFacets(){
		// facets is null on the first call, including just after copyFrom, which does not copy it.
		// A restriction therefore always builds its own list.
		if(facets == null || m_facetset){
			facets = new FacetCollection();
			if(m_pattern!=null){
				int n = m_pattern.size();
				for(int i=0; i<n; i++){
					XSCPattern sp = new XSCPattern();
					sp.setValue((String)m_pattern.get(i));
					sp.setAnnotation((XSCAnnotation)m_patternAnnotation.get(i));
					facets.addElement(sp);
				}
			}
			if(m_enumeration!=null){
				int n = m_enumeration.length;
				for(int i=0; i<n; i++){
					XSCEnumeration se = new XSCEnumeration();
					se.setValue(m_enumeration[i]);
					// convertEnumeration fills enumerationTypes together with m_enumeration, so
					// the same index gives the value type code of the member that converted that
					// value.
					se.setValueType(enumerationTypes[i]);
					se.setAnnotation((XSCAnnotation)m_enumerationAnnotation.get(i));
					facets.addElement(se);
				}
			}
			// Cleared only after the rebuild, so later calls return this same collection until a
			// setter marks it stale again.
			m_facetset = false;
		}
		return facets;
	}
	/**
	 * Fixed variety code for a union. When a union is itself a member, this value matches neither
	 * case of the variety switches in convertEnumeration and validateSimpleTypeXMLRepresentation.
	 */
	public int getVariety(){
		return 4;
	}

	/**
	 * Returns an array of XSCSimpleTypeDefinition components. If
	 * this union simple type definition is a restriction, return
	 * its base's member type definitions.
	 * 
	 * @return an array of simple type definitions.
	 */
	
	public XSCSimpleTypeDefinition[] getMemberTypeDefinitions() {	
		// Returns the internal array itself, so a caller that writes into it changes the members
		// of this type and of any restriction sharing the array through copyFrom.
		return m_memberTypeDefinitions;
	}
	
	void setMemberTypeDefinitions(XSCSimpleTypeDefinition[] typedef) {
		// Copies the references into a new array so later writes to the caller's array do not
		// reach this type. A null argument throws NullPointerException here.
		int n = typedef.length;
		m_memberTypeDefinitions = new XSCSimpleTypeDefinition[n];		
		for (int i=0; i<n; i++){
			m_memberTypeDefinitions[i] = typedef[i];	
		}
	}

	/**
	 * Appends one member type (an anonymous simpleType inside the union) to a fresh array.
	 */
	void addMemberTypeDefinition(XSCSimpleTypeDefinition typedef) {
		// A null array counts as empty, so the first call creates a one-element array and each
		// further call copies the array and grows it by one.
		int n = (m_memberTypeDefinitions == null) ? 0 : m_memberTypeDefinitions.length;
		XSCSimpleTypeDefinition[] members = new XSCSimpleTypeDefinition[n + 1];
		for (int i=0; i<n; i++){
			members[i] = m_memberTypeDefinitions[i];
		}
		members[n] = typedef;
		// Assigning a new array leaves alone any array a restriction shares with this type through
		// copyFrom, so members added to a base later do not appear in existing restrictions.
		m_memberTypeDefinitions = members;
	}

	protected XSCSimpleTypeDefinition deriveByRestriction(){
		// Built with the single-argument constructor, so the restriction's root schema is null.
		XSCUnionSimpleTypeDefinition dst = 
				new XSCUnionSimpleTypeDefinition(namespaceNameList);
		
		// copyFrom shares the base's arrays and Vectors. The pattern and enumeration setters later
		// assign new objects rather than editing them, so restricting never alters the base's
		// facets.
		dst.copyFrom(this);
		// Setting the base type lets validatePattern walk from this restriction back to the
		// original union and apply the base's patterns as well as its own.
		dst.m_basetype = this;
		dst.m_derivedByUser = true;
		return dst;
	}
	
	/**
	 * Stores the pattern facets. Without regex support the given Vectors are kept as they are and
	 * no translation happens. With regex support each pattern is translated by
	 * XSRegex.toJavaRegex, and only patterns that translate are kept, with their annotations, in
	 * their original order. Example: patterns A, B and C where B fails translation leave m_pattern
	 * as [A, C] and m_repPattern as the translations of A and C. In regex mode pattern must not be
	 * null, since its size is read first.
	 */
	void checkFundamentalFacets( Vector pattern, Vector patternAnnotation )throws XMLSchemaException {
		XMLSchemaException ex = null;

        if (!m_regexSupport) {
            m_pattern = pattern;
            m_patternAnnotation = patternAnnotation;
        } else {
			int n = pattern.size();
			// With no patterns m_repPattern is not reassigned, so translations inherited through
			// copyFrom stay in force even though m_pattern becomes an empty Vector.
			if(n!=0){
				m_repPattern =new Vector();
			}
			Vector valid = new Vector();
			Vector validAnnotation = new Vector();
			for(int i=0; i<n; i++){
				try{
					String regex = (String)pattern.elementAt(i);
					// Translation runs before the raw string is recorded. A failing pattern
					// therefore lands in none of the three lists, and they stay aligned by index.
					m_repPattern.addElement(XSRegex.toJavaRegex(regex));
					
					valid.addElement(regex);
					validAnnotation.addElement(patternAnnotation.elementAt(i));
				} 
				//--------------------------------------------
				// An invalid pattern is skipped; the first
				// error is thrown after the rest are stored.
				//--------------------------------------------
				catch (XMLSchemaException xse){
					if (ex == null){
					    ex = xse;
					}
				}
			}
			m_pattern = valid;
			m_patternAnnotation = validAnnotation;
		}
		// Set before the deferred throw so getFacets rebuilds even when some pattern was rejected.
		m_facetset = true;
		if (ex != null){
		    throw ex;
		}
	}

	void checkRestrictedFacets(Vector enumeration, Vector annotations)throws XMLSchemaException {
		// The enumeration is converted first. If conversion throws, the annotations are not stored
		// and the previous enumeration stays in place, since convertEnumeration assigns its fields
		// only at the end.
		setEnumeration(enumeration);
		m_enumerationAnnotation = annotations;
	}
	
	void setEnumeration(Vector enumeration)throws XMLSchemaException {
		// A null Vector is treated as empty, and convertEnumeration ignores an empty one. The old
		// enumeration (for a restriction, the base's) is kept, but the facets are still marked
		// stale.
		if(enumeration==null){
			enumeration = new Vector();
		}
		convertEnumeration(enumeration);
		m_facetset = true;
	}

	BaseTypeDependValue resolveDependency(XSQName enum_ref) throws XMLSchemaException {
		// Asks each member in order to resolve the reference, returns the first result, and
		// swallows member failures. If none resolves it, the qualified name goes through this
		// union's own toString (patterns, members, enumeration) and is wrapped in an
		// XSCEnumeration with value type code 1; a failure there propagates to the caller.
		for (int i=0, n=m_memberTypeDefinitions.length; i<n; i++){
			try{
				return m_memberTypeDefinitions[i].resolveDependency(enum_ref);
			} catch (XMLSchemaException ex) {
				continue;
			}
		}	
		XSCEnumeration enu = new XSCEnumeration();
		enu.setValue(toString(enum_ref.getQualifiedName()));
		enu.setValueType(1);
		return enu;
	}


    public XSQName toCanonicalRepresentation( String val, NamespacePrefixMap cont ) throws XMLSchemaException {
		// Checks the raw string before any member sees it. Because m_enumeration holds converted
		// objects, only String entries (from members whose value type is 1) can match here.
		// Pattern facets are not consulted on this path.
		if (m_enumeration != null && !isInEnumeration(val)) {
			String[] params = { getName(), "enumeration" };
			if (params[0] == null) {
				params[0] = "anonymous";
			}
			// Enumeration misses are reported before member conversion, so error 6187 is raised
			// here even when no member could have taken the value.
			throw new XMLSchemaException( (short) 6187, params );
		}
		
		// Returns the first member's canonical QName. Only XMLSchemaException moves the loop on to
		// the next member; any other exception escapes.
		for(int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
		    try{
		        return m_memberTypeDefinitions[i].toCanonicalRepresentation( val, cont );
		    } catch (XMLSchemaException ex){
		        continue;
		    }
		}
		// Reached only when every member threw, which includes the case of an empty member array.
		String[] params = { getName() };
		if (params[0] == null) {
			params[0] = "anonymous";
		}
		throw new XMLSchemaException( (short) 6173, params );
    }
	

	public String toCanonicalRepresentation( boolean val ) throws XMLSchemaException{
		// Same order as the other canonical overloads: the enumeration check on the given value
		// comes first, then the first member that succeeds. A match needs a Boolean entry holding
		// the same value.
		if (m_enumeration != null && !isInEnumeration(val)) {
			String[] params = { getName(), "enumeration" };
			if (params[0] == null) {
				params[0] = "anonymous";
			}
			throw new XMLSchemaException( (short) 6187, params );
		}
		
		for(int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
		    try{
		        return m_memberTypeDefinitions[i].toCanonicalRepresentation( val );
		    } 
		    
		    catch (XMLSchemaException ex){
		        continue;
		    }
		}
		String[] params = { getName() };
		if (params[0] == null) {
			params[0] = "anonymous";
		}
		throw new XMLSchemaException( (short) 6173, params );
	}
	

	public String toCanonicalRepresentation( float val ) throws XMLSchemaException{
		// Float entries are compared with ==, so NaN never matches and 0.0f matches -0.0f.
		if (m_enumeration != null && !isInEnumeration(val)) {
			String[] params = { getName(), "enumeration" };
			if (params[0] == null) {
				params[0] = "anonymous";
			}
			throw new XMLSchemaException( (short) 6187, params );
		}
		
		for(int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
		    try{
		        return m_memberTypeDefinitions[i].toCanonicalRepresentation( val );
		    } catch (XMLSchemaException ex){
		        continue;
		    }
		}
		String[] params = { getName() };
		if (params[0] == null) {
			params[0] = "anonymous";
		}
		throw new XMLSchemaException( (short) 6173, params );
	}
	

	public String toCanonicalRepresentation( double val ) throws XMLSchemaException{
		// Double entries are compared with ==, with the same NaN and signed-zero behaviour as the
		// float overload.
		if (m_enumeration != null && !isInEnumeration(val)) {
			String[] params = { getName(), "enumeration" };
			if (params[0] == null) {
				params[0] = "anonymous";
			}
			throw new XMLSchemaException( (short) 6187, params );
		}
		
		for(int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
		    try{
		        return m_memberTypeDefinitions[i].toCanonicalRepresentation( val );
		    } catch (XMLSchemaException ex){
		        continue;
		    }
		}
		String[] params = { getName() };
		if (params[0] == null) {
			params[0] = "anonymous";
		}
		throw new XMLSchemaException( (short) 6173, params );
	}
	

	public String toCanonicalRepresentation( int val ) throws XMLSchemaException{
		// Only Integer entries match. An entry stored as Long (by a member whose value type code
		// is 6) does not match an int of the same number: Long 5 against int 5 gives error 6187.
		if (m_enumeration != null && !isInEnumeration(val)) {
			String[] params = { getName(), "enumeration" };
			if (params[0] == null) {
				params[0] = "anonymous";
			}
			throw new XMLSchemaException( (short) 6187, params );
		}
		
		for(int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
		    try{
		        return m_memberTypeDefinitions[i].toCanonicalRepresentation( val );
		    } catch (XMLSchemaException ex){
		        continue;
		    }
		}
		String[] params = { getName() };
		if (params[0] == null) {
			params[0] = "anonymous";
		}
		throw new XMLSchemaException( (short) 6173, params );
	}
	

	public String toCanonicalRepresentation( XSDateTime val ) throws XMLSchemaException{
		// Membership uses XSDateTime.compareTo. An entry whose comparison throws
		// OrderRelationException is skipped rather than failing the call.
		if (m_enumeration != null && !isInEnumeration(val)) {
			String[] params = { getName(), "enumeration" };
			if (params[0] == null) {
				params[0] = "anonymous";
			}
			throw new XMLSchemaException( (short) 6187, params );
		}
		
		for(int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
		    try{
		        return m_memberTypeDefinitions[i].toCanonicalRepresentation( val );
		    } catch (XMLSchemaException ex){
		        continue;
		    }
		}
		String[] params = { getName() };
		if (params[0] == null) {
			params[0] = "anonymous";
		}
		throw new XMLSchemaException( (short) 6173, params );
	}
	

	public String toCanonicalRepresentation( byte[] val ) throws XMLSchemaException{
		// Compared byte by byte with stored byte[] entries; isInEnumeration(byte[]) describes the
		// zero-length case.
		if (m_enumeration != null && !isInEnumeration(val)) {
			String[] params = { getName(), "enumeration" };
			if (params[0] == null) {
				params[0] = "anonymous";
			}
			throw new XMLSchemaException( (short) 6187, params );
		}
		
		for(int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
		    try{
		        return m_memberTypeDefinitions[i].toCanonicalRepresentation( val );
		    } catch (XMLSchemaException ex){
		        continue;
		    }
		}
		String[] params = { getName() };
		if (params[0] == null) {
			params[0] = "anonymous";
		}
		throw new XMLSchemaException( (short) 6173, params );
	}
	

	public String toCanonicalRepresentation( XSDuration val ) throws XMLSchemaException{
		// Duration entries are matched with equals, not through an ordering.
		if (m_enumeration != null && !isInEnumeration(val)) {
			String[] params = { getName(), "enumeration" };
			if (params[0] == null) {
				params[0] = "anonymous";
			}
			throw new XMLSchemaException( (short) 6187, params );
		}
		
		for(int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
		    try{
		        // The cast requires every member to be a BaseSimpleTypeDefinition. Any other member
		        // raises ClassCastException, which the catch below does not handle.
		        return ((BaseSimpleTypeDefinition)(m_memberTypeDefinitions[i])).toCanonicalRepresentation( val );
		    } catch (XMLSchemaException ex){
		        continue;
		    }
		}
		String[] params = { getName() };
		if (params[0] == null) {
			params[0] = "anonymous";
		}
		throw new XMLSchemaException( (short) 6173, params );
	}
	

	public String toCanonicalRepresentation( BigDecimal val ) throws XMLSchemaException{
		// BigDecimal entries are matched with compareTo, so 1.0 and 1.00 count as the same
		// enumeration value even though equals would tell them apart.
		if (m_enumeration != null && !isInEnumeration(val)) {
			String[] params = { getName(), "enumeration" };
			if (params[0] == null) {
				params[0] = "anonymous";
			}
			throw new XMLSchemaException( (short) 6187, params );
		}
		
		for(int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
		    try{
		        return m_memberTypeDefinitions[i].toCanonicalRepresentation( val );
		    } catch (XMLSchemaException ex){
		        continue;
		    }
		}
		String[] params = { getName() };
		if (params[0] == null) {
			params[0] = "anonymous";
		}
		throw new XMLSchemaException( (short) 6173, params );
	}
	

	public String toCanonicalRepresentation( long val ) throws XMLSchemaException{
		// Only Long entries match, so an entry stored as Integer does not match this value even
		// when the numbers are equal.
		if (m_enumeration != null && !isInEnumeration(val)) {
			String[] params = { getName(), "enumeration" };
			if (params[0] == null) {
				params[0] = "anonymous";
			}
			throw new XMLSchemaException( (short) 6187, params );
		}
		
		for(int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
		    try{
		        return m_memberTypeDefinitions[i].toCanonicalRepresentation( val );
		    } catch (XMLSchemaException ex){
		        continue;
		    }
		}
		String[] params = { getName() };
		if (params[0] == null) {
			params[0] = "anonymous";
		}
		throw new XMLSchemaException( (short) 6173, params );
	}
	
	
    /**
     * Patterns are validated before the member loop and outside its try, so a pattern failure
     * reaches the caller with its own error. A member result that misses the enumeration is thrown
     * inside the try, swallowed, and the next member is tried. Example: with members A then B and
     * enumeration {"x"}, if A returns "y" then B gets a chance; if B also misses, the caller sees
     * 6173 rather than 6187.
     */
    public String toString( String val ) throws XMLSchemaException {
        if ( m_regexSupport ) {
            validatePattern( val );
        }
        
        for ( int i = 0, n = m_memberTypeDefinitions.length; i<n; i++ ) {
            try {
                String ret;
                ret = m_memberTypeDefinitions[i].toString( val );
                // The enumeration is checked against the member's converted result rather than the
                // raw input.
                if ( m_enumeration != null && !isInEnumeration( ret ) ) {
                    String[] params = { getName(), "enumeration" };
                    if ( params[0] == null ) {
                        params[0] = "anonymous";
                    }
                    throw new XMLSchemaException( (short) 6187, params );
                }
                return ret;
            } catch ( XMLSchemaException ex ) {
                continue;
            }
        }
        String[] params = { getName() };
        if ( params[0] == null ) {
            params[0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6173, params );
    }
	
    
	public boolean toBoolean( String val ) throws XMLSchemaException{
		// Same scheme as toString(String): pattern first, then each member. Only Boolean
		// enumeration entries, which convertEnumeration stores for value type code 11, can match
		// the parsed value.
		if ( m_regexSupport ) {
			validatePattern( val );
		}

        for ( int i = 0, n = m_memberTypeDefinitions.length; i < n; i++ ) {
            try {
                boolean ret = m_memberTypeDefinitions[i].toBoolean( val );
                if ( m_enumeration != null ) {
                    if ( !isInEnumeration( ret ) ) {
                        String[] params = { getName(), "enumeration" };
                        if ( params[0] == null ) {
                            params[0] = "anonymous";
                        }
                        throw new XMLSchemaException( (short) 6187, params );
            	    }
                }
                return ret;
            } catch ( XMLSchemaException ex ) {
                continue;
            }
        }
        String[] params = { getName() };
        if ( params[0] == null ) {
            params[0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6173, params );
	}
	
    
	public float toFloat( String val ) throws XMLSchemaException{
		// A member that parses the text but yields a value outside the enumeration does not end
		// the search; the next member parses the same text again.
		if (m_regexSupport){
			validatePattern(val);
		}
		
		for ( int i = 0, n = m_memberTypeDefinitions.length; i < n; i++ ) {
            try {
                float ret = m_memberTypeDefinitions[i].toFloat( val );
                if ( m_enumeration != null ) {
                    if ( !isInEnumeration( ret ) ) {
                        String[] params = { getName(), "enumeration" };
                        if ( params[0] == null ) {
                            params[0] = "anonymous";
                        }
                        throw new XMLSchemaException( (short) 6187, params );
            	    }
                }
                return ret;
            } catch ( XMLSchemaException ex ) {
                continue;
            }
        }
        String[] params = { getName() };
        if ( params[0] == null ) {
            params[0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6173, params );
	}

	
    public double toDouble( String val ) throws XMLSchemaException{
		// Only Double entries, which convertEnumeration stores for value type code 3, can satisfy
		// the enumeration check.
		if (m_regexSupport){
			validatePattern(val);
		}

		for (int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
            try {
                double ret = m_memberTypeDefinitions[i].toDouble( val );
                if ( m_enumeration != null ) {
                    if ( !isInEnumeration( ret ) ) {
                        String[] params = { getName(), "enumeration" };
                        if ( params[0] == null ) {
                            params[0] = "anonymous";
                        }
                        throw new XMLSchemaException( (short) 6187, params );
            	    }
                }
                return ret;
            } catch ( XMLSchemaException ex ) {
                continue;
            }
		}
        String[] params = { getName() };
        if ( params[0] == null ) {
            params[0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6173, params );
	}
	
	
    public int toInt( String val ) throws XMLSchemaException{
		// Only Integer entries, stored for value type code 5, can satisfy the enumeration check.
		if (m_regexSupport) {
			validatePattern(val);
		}

		for( int i=0, n = m_memberTypeDefinitions.length; i<n; i++ ){
            try {
                int ret = m_memberTypeDefinitions[i].toInt( val );
                if ( m_enumeration != null ) {
                    if ( !isInEnumeration( ret ) ) {
                        String[] params = { getName(), "enumeration" };
                        if ( params[0] == null ) {
                            params[0] = "anonymous";
                        }
                        throw new XMLSchemaException( (short) 6187, params );
            	    }
                }
                return ret;
            } catch ( XMLSchemaException ex ) {
                continue;
            }
		}
        String[] params = { getName() };
        if ( params[0] == null ) {
            params[0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6173, params );
	}

	
    public XSDateTime toDateTime( String val ) throws XMLSchemaException{
		// Enumeration entries of this type come from value type code 7. A comparison that throws
		// OrderRelationException counts as no match for that entry.
		if (m_regexSupport){
			validatePattern(val);
		}

		for ( int i = 0, n = m_memberTypeDefinitions.length; i < n; i++ ) {
            try {
                XSDateTime ret = m_memberTypeDefinitions[i].toDateTime( val );
                if ( m_enumeration != null ) {
                    if ( !isInEnumeration( ret ) ) {
                        String[] params = { getName(), "enumeration" };
                        if ( params[0] == null ) {
                            params[0] = "anonymous";
                        }
                        throw new XMLSchemaException( (short) 6187, params );
            	    }
                }
                return ret;
            } catch ( XMLSchemaException ex ) {
                continue;
            }
        }
        String[] params = { getName() };
        if ( params[0] == null ) {
            params[0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6173, params );
	}
	
	
    public XSDuration toTimeDuration(String val) throws XMLSchemaException{
		// Enumeration entries of this type come from value type code 9 and are matched with
		// XSDuration.equals.
		if(m_regexSupport){
			validatePattern(val);
		}

		for(int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
            try {
                XSDuration ret = m_memberTypeDefinitions[i].toTimeDuration(val);
                if ( m_enumeration != null ) {
                    if ( !isInEnumeration( ret ) ) {
                        String[] params = { getName(), "enumeration" };
                        if ( params[0] == null ) {
                            params[0] = "anonymous";
                        }
                        throw new XMLSchemaException( (short) 6187, params );
            	    }
                }
                return ret;
            } catch ( XMLSchemaException ex ) {
                continue;
            }
		}
        String[] params = { getName() };
        if ( params[0] == null ) {
            params[0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6173, params );
	}
	
	
    public byte[] toBinary( String val ) throws XMLSchemaException{
		// Enumeration entries of this type come from value type code 10 and are compared byte by
		// byte.
		if(m_regexSupport){
			validatePattern(val);
		}

		for ( int i = 0, n = m_memberTypeDefinitions.length; i < n; i++ ) {
            try {
                byte[] ret = m_memberTypeDefinitions[i].toBinary( val );
                if ( m_enumeration != null ) {
                    if ( !isInEnumeration( ret ) ) {
                        String[] params = { getName(), "enumeration" };
                        if ( params[0] == null ) {
                            params[0] = "anonymous";
                        }
                        throw new XMLSchemaException( (short) 6187, params );
            	    }
                }
                return ret;
            } catch ( XMLSchemaException ex ) {
                continue;
            }
        }
        String[] params = { getName() };
        if ( params[0] == null ) {
            params[0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6173, params );
	}
	
	
    public BigDecimal toDecimal( String val ) throws XMLSchemaException{
		// Enumeration entries come from value type code 4. Comparison uses compareTo, so the scale
		// of the parsed value does not matter.
		if ( m_regexSupport ) {
			validatePattern(val);
		}

		for ( int i = 0, n = m_memberTypeDefinitions.length; i < n; i++ ) {
            try {
                BigDecimal ret = m_memberTypeDefinitions[i].toDecimal( val );
                if ( m_enumeration != null ) {
                    if ( !isInEnumeration( ret ) ) {
                        String[] params = { getName(), "enumeration" };
                        if ( params[0] == null ) {
                            params[0] = "anonymous";
                        }
                        throw new XMLSchemaException( (short) 6187, params );
            	    }
                }
                return ret;
            } catch ( XMLSchemaException ex ) {
                continue;
            }
        }
        String[] params = { getName() };
        if ( params[0] == null ) {
            params[0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6173, params );
	}
	
	
    public long toLong( String val ) throws XMLSchemaException {
		// Enumeration entries come from value type code 6; an Integer entry of the same number
		// does not match.
		if ( m_regexSupport ) {
			validatePattern( val );
		}

		for ( int i = 0, n = m_memberTypeDefinitions.length; i < n; i++ ) {
            try {
                long ret = m_memberTypeDefinitions[i].toLong( val );
                if ( m_enumeration != null ) {
                    if ( !isInEnumeration( ret ) ) {
                        String[] params = { getName(), "enumeration" };
                        if ( params[0] == null ) {
                            params[0] = "anonymous";
                        }
                        throw new XMLSchemaException( (short) 6187, params );
            	    }
                }
                return ret;
            } catch ( XMLSchemaException ex ) {
                continue;
            }
        }
        String[] params = { getName() };
        if ( params[0] == null ) {
            params[0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6173, params );
	}

    public XSQName[] toCanonicalRepresentation( String[] vals, NamespacePrefixMap cont ) throws XMLSchemaException{
		// The whole list is checked against String[] entries, which convertEnumeration builds for
		// list members whose item value type is 1. Element count and order must match exactly:
		// ["a","b"] does not match ["b","a"].
		if (m_enumeration != null && !isInEnumeration(vals)) {
			String[] params = { getName(), "enumeration" };
			if (params[0] == null) {
				params[0] = "anonymous";
			}
			throw new XMLSchemaException( (short) 6187, params );
		}
		
		for(int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
		    try{
        		return m_memberTypeDefinitions[i].toCanonicalRepresentation( vals, cont );
		    } catch (XMLSchemaException ex){
		        continue;
		    }
		}
		String[] params = { getName() };
		if (params[0] == null) {
			params[0] = "anonymous";
		}
		throw new XMLSchemaException( (short) 6173, params );
	}		
	
    public String toCanonicalRepresentation( boolean[] vals ) throws XMLSchemaException{
		// Matches boolean[] entries built from list members whose item value type is 11.
		if (m_enumeration != null && !isInEnumeration(vals)) {
			String[] params = { getName(), "enumeration" };
			if (params[0] == null) {
				params[0] = "anonymous";
			}
			throw new XMLSchemaException( (short) 6187, params );
		}
		
		for(int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
		    try{
        		return m_memberTypeDefinitions[i].toCanonicalRepresentation( vals );
		    } catch (XMLSchemaException ex){
		        continue;
		    }
		}
		String[] params = { getName() };
		if (params[0] == null) {
			params[0] = "anonymous";
		}
		throw new XMLSchemaException( (short) 6173, params );
	}		
	

    public String toCanonicalRepresentation( float[] vals ) throws XMLSchemaException{
		// Elements are compared with ==, so a list containing NaN never matches.
		if (m_enumeration != null && !isInEnumeration(vals)) {
			String[] params = { getName(), "enumeration" };
			if (params[0] == null) {
				params[0] = "anonymous";
			}
			throw new XMLSchemaException( (short) 6187, params );
		}
		
		for(int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
		    try{
        		return m_memberTypeDefinitions[i].toCanonicalRepresentation( vals );
		    } catch (XMLSchemaException ex){
		        continue;
		    }
		}
		String[] params = { getName() };
		if (params[0] == null) {
			params[0] = "anonymous";
		}
		throw new XMLSchemaException( (short) 6173, params );
	}
		
	
    public String toCanonicalRepresentation( double[] vals ) throws XMLSchemaException{
		// Elements are compared with ==, as in the float[] overload.
		if (m_enumeration != null && !isInEnumeration(vals)) {
			String[] params = { getName(), "enumeration" };
			if (params[0] == null) {
				params[0] = "anonymous";
			}
			throw new XMLSchemaException( (short) 6187, params );
		}
		
		for(int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
		    try{
        		return m_memberTypeDefinitions[i].toCanonicalRepresentation( vals );
		    } catch (XMLSchemaException ex){
		        continue;
		    }
		}
		String[] params = { getName() };
		if (params[0] == null) {
			params[0] = "anonymous";
		}
		throw new XMLSchemaException( (short) 6173, params );
	}
		
	
    public String toCanonicalRepresentation( int[] vals ) throws XMLSchemaException{
		// Only int[] entries match, so a long[] entry holding the same numbers does not.
		if (m_enumeration != null && !isInEnumeration(vals)) {
			String[] params = { getName(), "enumeration" };
			if (params[0] == null) {
				params[0] = "anonymous";
			}
			throw new XMLSchemaException( (short) 6187, params );
		}
		
		for(int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
		    try{
        		return m_memberTypeDefinitions[i].toCanonicalRepresentation( vals );
		    } catch (XMLSchemaException ex){
		        continue;
		    }
		}
		String[] params = { getName() };
		if (params[0] == null) {
			params[0] = "anonymous";
		}
		throw new XMLSchemaException( (short) 6173, params );
	}		
	
		
    public String toCanonicalRepresentation( long[] vals ) throws XMLSchemaException{
		// Only long[] entries match, so an int[] entry holding the same numbers does not.
		if (m_enumeration != null && !isInEnumeration(vals)) {
			String[] params = { getName(), "enumeration" };
			if (params[0] == null) {
				params[0] = "anonymous";
			}
			throw new XMLSchemaException( (short) 6187, params );
		}
		
		for(int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
		    try{
        		return m_memberTypeDefinitions[i].toCanonicalRepresentation( vals );
		    } catch (XMLSchemaException ex){
		        continue;
		    }
		}
		String[] params = { getName() };
		if (params[0] == null) {
			params[0] = "anonymous";
		}
		throw new XMLSchemaException( (short) 6173, params );
	}		
	
		
    public String toCanonicalRepresentation(XSDateTime[] vals) throws XMLSchemaException{
		// isInEnumeration(XSDateTime[]) describes how elements that cannot be ordered are handled.
		if (m_enumeration != null && !isInEnumeration(vals)) {
			String[] params = { getName(), "enumeration" };
			if (params[0] == null) {
				params[0] = "anonymous";
			}
			throw new XMLSchemaException( (short) 6187, params );
		}
		
		for(int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
		    try{
        		return m_memberTypeDefinitions[i].toCanonicalRepresentation( vals );
		    } catch (XMLSchemaException ex){
		        continue;
		    }
		}
		String[] params = { getName() };
		if (params[0] == null) {
			params[0] = "anonymous";
		}
		throw new XMLSchemaException( (short) 6173, params );
	}
		

    public String toCanonicalRepresentation(XSDuration[] vals) throws XMLSchemaException {
		// Elements are matched with XSDuration.equals, in order.
		if (m_enumeration != null && !isInEnumeration(vals)) {
			String[] params = { getName(), "enumeration" };
			if (params[0] == null) {
				params[0] = "anonymous";
			}
			throw new XMLSchemaException( (short) 6187, params );
		}
		
		for(int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
		    try{
        		// As in the single-duration overload, the cast requires every member to be a
        		// BaseSimpleTypeDefinition.
        		return ((BaseSimpleTypeDefinition)(m_memberTypeDefinitions[i])).toCanonicalRepresentation( vals );
		    } catch (XMLSchemaException ex){
		        continue;
		    }
		}
		String[] params = { getName() };
		if (params[0] == null) {
			params[0] = "anonymous";
		}
		throw new XMLSchemaException( (short) 6173, params );
	}		


    public String toCanonicalRepresentation(byte[][] vals) throws XMLSchemaException {
		// Each inner array must match its counterpart in length and in every byte.
		if (m_enumeration != null && !isInEnumeration(vals)) {
			String[] params = { getName(), "enumeration" };
			if (params[0] == null) {
				params[0] = "anonymous";
			}
			throw new XMLSchemaException( (short) 6187, params );
		}
		
		for(int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
		    try{
        		return m_memberTypeDefinitions[i].toCanonicalRepresentation( vals );
		    } catch (XMLSchemaException ex){
		        continue;
		    }
		}
		String[] params = { getName() };
		if (params[0] == null) {
			params[0] = "anonymous";
		}
		throw new XMLSchemaException( (short) 6173, params );
	}		
	

    public String[] toStringList( String vals ) throws XMLSchemaException{
		// List counterpart of toString(String). The pattern is matched against the whole list text
		// as given, before any member handles it.
		if (m_regexSupport){
			validatePattern(vals);
		}
		
		for(int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
            try {
		        String[] ret = m_memberTypeDefinitions[i].toStringList( vals );
                // The membership check covers the whole returned array, so a list passes only if
                // some String[] entry holds exactly the same elements.
                if ( m_enumeration != null ) {
                    if ( !isInEnumeration( ret ) ) {
                        String[] params = { getName(), "enumeration" };
                        if ( params[0] == null ) {
                            params[0] = "anonymous";
                        }
                        throw new XMLSchemaException( (short) 6187, params );
            	    }
                }
		        return ret;
		    } catch ( XMLSchemaException ex ) {
		        continue;
		    }
		}
		String[] params = { getName() };
		if (params[0] == null) {
			params[0] = "anonymous";
		}
		throw new XMLSchemaException( (short) 6173, params );
	}
	

    public boolean[] toBooleanList( String vals ) throws XMLSchemaException {
		// The result must equal a whole boolean[] entry; a single element out of place makes this
		// member's result fail and the next member is tried.
		if (m_regexSupport){
			validatePattern(vals);
		}
		
		for ( int i = 0, n = m_memberTypeDefinitions.length; i < n; i++ ) {
            try {
                boolean[] ret = m_memberTypeDefinitions[i].toBooleanList( vals );
                if ( m_enumeration != null ) {
            	    if ( !isInEnumeration( ret ) ) {
                        String[] params = { getName(), "enumeration" };
                        if ( params[0] == null ) {
                            params[0] = "anonymous";
                        }
                        throw new XMLSchemaException( (short) 6187, params );
            	    }
                }
                return ret;
            } catch ( XMLSchemaException ex ) {
                continue;
            }
        }
        String[] params = { getName() };
        if ( params[0] == null ) {
            params[0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6173, params );
	}
	

    public float[] toFloatList( String vals ) throws XMLSchemaException {
		// Float lists are checked with element-wise ==, so NaN elements never satisfy the
		// enumeration.
		if (m_regexSupport){
			validatePattern(vals);
		}
		
		for ( int i = 0, n = m_memberTypeDefinitions.length; i < n; i++ ) {
            try {
                float[] ret = m_memberTypeDefinitions[i].toFloatList( vals );
                if ( m_enumeration != null ) {
            	    if ( !isInEnumeration( ret ) ) {
                        String[] params = { getName(), "enumeration" };
                        if ( params[0] == null ) {
                            params[0] = "anonymous";
                        }
                        throw new XMLSchemaException( (short) 6187, params );
            	    }
                }
                return ret;
            } catch ( XMLSchemaException ex ) {
                continue;
            }
        }
        String[] params = { getName() };
        if ( params[0] == null ) {
            params[0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6173, params );
	}
	

    public double[] toDoubleList( String vals ) throws XMLSchemaException {
		// A pattern failure is thrown before the loop and is not caught by it, unlike member or
		// enumeration failures.
		if (m_regexSupport){
			validatePattern(vals);
		}
		
		for(int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
            try {
                double[] ret = m_memberTypeDefinitions[i].toDoubleList(vals);
                if ( m_enumeration != null ) {
                    if ( !isInEnumeration( ret ) ) {
                        String[] params = { getName(), "enumeration" };
                        if ( params[0] == null ) {
                            params[0] = "anonymous";
                        }
                        throw new XMLSchemaException( (short) 6187, params );
            	    }
        		}
                return ret;
            } catch ( XMLSchemaException ex ) {
                continue;
            }
        }
		String[] params = { getName() };
		if (params[0] == null) {
			params[0] = "anonymous";
		}
		throw new XMLSchemaException( (short) 6173, params );
	}
		
	
    public BigDecimal[] toDecimalList( String vals ) throws XMLSchemaException {
		// Decimal list elements are compared with compareTo, so differences of scale do not
		// matter.
		if ( m_regexSupport ) {
			validatePattern(vals);
		}
		for ( int i = 0, n = m_memberTypeDefinitions.length; i < n; i++ ) {
            try {
                BigDecimal[] ret = m_memberTypeDefinitions[i].toDecimalList( vals );
                if ( m_enumeration != null ) {
                    if ( !isInEnumeration( ret ) ) {
                        String[] params = { getName(), "enumeration" };
                        if ( params[0] == null ) {
                            params[0] = "anonymous";
                        }
                        throw new XMLSchemaException( (short) 6187, params );
            	    }
                }
                return ret;
            } catch ( XMLSchemaException ex ) {
                continue;
            }
	    }
        String[] params = { getName() };
        if ( params[0] == null ) {
            params[0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6173, params );
	} 
	
    public long[] toLongList( String vals ) throws XMLSchemaException {
		// Only long[] entries, from list members whose item value type is 6, can satisfy the
		// check.
		if (m_regexSupport){
			validatePattern(vals);
		}
		
		for(int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
            try {
                long[] ret = m_memberTypeDefinitions[i].toLongList( vals );
                if ( m_enumeration != null ) {
                    if ( !isInEnumeration( ret ) ) {
                        String[] params = { getName(), "enumeration" };
                        if ( params[0] == null ) {
                            params[0] = "anonymous";
                        }
                        throw new XMLSchemaException( (short) 6187, params );
            	    }
                }
                return ret;
            } catch ( XMLSchemaException ex ) {
                continue;
            }
        }
        String[] params = { getName() };
        if ( params[0] == null ) {
            params[0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6173, params );
	}

	
    public int[] toIntList( String vals ) throws XMLSchemaException {
		// Only int[] entries, from list members whose item value type is 5, can satisfy the check.
		if ( m_regexSupport ) {
			validatePattern( vals );
		}

		for ( int i = 0, n = m_memberTypeDefinitions.length; i < n; i++ ) {
            try {
                int[] ret = m_memberTypeDefinitions[i].toIntList( vals );
                if ( m_enumeration != null ) {
                    if ( !isInEnumeration( ret ) ) {
                        String[] params = { getName(), "enumeration" };
                        if ( params[0] == null ) {
                            params[0] = "anonymous";
                        }
                        throw new XMLSchemaException( (short) 6187, params );
            	    }
                }
                return ret;
            } catch ( XMLSchemaException ex ) {
                continue;
            }
        }
        String[] params = { getName() };
        if ( params[0] == null ) {
            params[0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6173, params );
	}

    public XSDateTime[] toDateTimeList( String vals ) throws XMLSchemaException {
		// Date-time list elements are compared with compareTo; isInEnumeration(XSDateTime[])
		// covers elements that cannot be ordered.
		if (m_regexSupport){
			validatePattern(vals);
		}

		for ( int i = 0, n = m_memberTypeDefinitions.length; i < n; i++ ) {
            try {
                XSDateTime[] ret = m_memberTypeDefinitions[i].toDateTimeList( vals );
                if ( m_enumeration != null ) {
                    if ( !isInEnumeration( ret ) ) {
                        String[] params = { getName(), "enumeration" };
                        if ( params[0] == null ) {
                            params[0] = "anonymous";
                        }
                        throw new XMLSchemaException( (short) 6187, params );
            	    }
                }
                return ret;
            } catch ( XMLSchemaException ex ) {
                continue;
            }
		}
        String[] params = { getName() };
        if ( params[0] == null ) {
            params[0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6173, params );
	}
	

    public XSDuration[] toTimeDurationList( String vals ) throws XMLSchemaException {
		// Duration list elements are matched with equals, element by element.
		if ( m_regexSupport ) {
			validatePattern( vals );
		}

		for ( int i = 0, n = m_memberTypeDefinitions.length; i < n; i++ ) {
            try {
                XSDuration[] ret = m_memberTypeDefinitions[i].toTimeDurationList(vals);
                if ( m_enumeration != null ) {
                    if ( !isInEnumeration( ret ) ) {
                        String[] params = { getName(), "enumeration" };
                        if ( params[0] == null ) {
                            params[0] = "anonymous";
                        }
                        throw new XMLSchemaException( (short) 6187, params );
            	    }
                }
                return ret;
            } catch ( XMLSchemaException ex ) {
                continue;
            }
		}
        String[] params = { getName() };
        if ( params[0] == null ) {
            params[0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6173, params );
	}
	

    public byte[][] toBinaryList( String vals ) throws XMLSchemaException {
		// Binary lists must match an entry in count, in inner lengths and in every byte.
		if ( m_regexSupport ) {
			validatePattern(vals);
		}

		for ( int i = 0, n = m_memberTypeDefinitions.length; i < n; i++ ) {
            try {
                byte[][] ret = m_memberTypeDefinitions[i].toBinaryList( vals );
                if ( m_enumeration != null ) {
                    if ( !isInEnumeration( ret ) ) {
                        String[] params = { getName(), "enumeration" };
                        if ( params[0] == null ) {
                            params[0] = "anonymous";
                        }
                        throw new XMLSchemaException( (short) 6187, params );
                    }
		        }
                return ret;
            } catch ( XMLSchemaException ex ) {
                continue;
            }
        } 
        String[] params = { getName() };
        if ( params[0] == null ) {
            params[0] = "anonymous";
        }
        throw new XMLSchemaException( (short) 6173, params );
	}
	

    /**
     * After a member accepts the text, the union parses the same text again with its own typed
     * parser, chosen from that member's variety and value type. This runs only for the union's
     * pattern and enumeration checks, and the parsed result is discarded. Any exception, on the
     * last member only, becomes 6187 when an enumeration exists and 6173 otherwise, whatever its
     * original cause.
     */
    public XSQName validateSimpleTypeXMLRepresentation( String value, 
        NamespacePrefixMap prefixes ) throws XMLSchemaException {
            //----------------------------------
            // Try each member type definition
            // in turn; the first one that
            // accepts the value is used
            //----------------------------------
			for(int i=0, n = m_memberTypeDefinitions.length; i<n; i++){
                try {
                    // The member's qualified-name form is kept as ref so that, when there are no
                    // patterns, the returned QName reflects the member's form of the value rather
                    // than the raw input.
                    String ref = m_memberTypeDefinitions[i].validateSimpleTypeXMLRepresentation( value, prefixes ).getQualifiedName();
                    // Variety-2 members are rechecked with the scalar parser for their value type,
                    // and variety-3 members with the list parser for their item type. Any other
                    // variety, such as a nested union, skips the union's own facet check.
                    switch ( ((BaseSimpleTypeDefinition)(m_memberTypeDefinitions[i])).getVariety() ) {
                        case 2:
				            switch ( ((BaseSimpleTypeDefinition)(m_memberTypeDefinitions[i])).getValueType() ) {
        					    case 1:
        					        // The union's toString runs the member loop again from the
        					        // first member, so the value it settles on may come from an
        					        // earlier member than member i.
        					        toString( value );
        						    break;
        					    case 2: 
        						    toFloat( value );
        						    break;
        					    case 3:
        						    toDouble( value );
        						    break;
        					    case 4:
        						    toDecimal( value );
        						    break;
        					    case 5:
        						    toInt( value );
        						    break;
        					    case 6:
        						    toLong( value );
        						    break;
        					    case 7:
        						    toDateTime( value );
        						    break;
        					    case 9:
        						    toTimeDuration( value );
        						    break;
        					    case 10:
        						    toBinary( value );
        						    break;
        					    case 11:
        						    toBoolean( value );
        						    break;
    					    }
    					    break;
        				case 3:
        					// A variety-3 member is cast to XSCListSimpleTypeDefinition; the value
        					// type of its item type picks the list parser.
        					switch (
        						((BaseSimpleTypeDefinition)(((XSCListSimpleTypeDefinition)(m_memberTypeDefinitions[i])).m_itemTypeDefinition)).getValueType() ) {	
        
        						case 1:
        							toStringList( value );
        							break;
        						case 2: 
        							toFloatList( value );
        							break;
        						case 3:
        							toDoubleList( value );
        							break;
        						case 4:
        							toDecimalList( value );
        							break;
        						case 5:
        							toIntList( value );
        							break;
        						case 6:
        							toLongList( value );
        							break;
        						case 7:
        							toDateTimeList( value );
        							break;
        						case 9:
        							toTimeDurationList( value );
        							break;
        						case 10:
        							toBinaryList( value );
        							break;
        						case 11:
        							toBooleanList( value );
        							break;
        					}
        					break;
        			}
			        // When patterns exist the raw text is returned instead of ref. An empty
			        // m_pattern Vector counts as present here.
			        if ( m_pattern == null ) {
			            return XSQName.valueOf( ref, prefixes );
				    } else {
			    	    return XSQName.valueOf( value, prefixes );
				    }
				} catch ( XMLSchemaException ex ) {
				    // Failures of members before the last are skipped. Only the last member's
				    // failure ends the loop, with a new exception that replaces the original.
				    if ( i==n-1 ) {
				        if ( m_enumeration == null ) {
				            String[] params = { getName() };
				            if ( params[0] == null ) {
				                params[0] = "anonymous";
				            }
					        throw new XMLSchemaException( (short) 6173, params );
				        } 
				        String[] params = { getName(), "enumeration" };
				        if ( params[0] == null ) {
				            params[0] = "anonymous";
				        }
				        throw new XMLSchemaException( (short) 6187, params );
				    }
					continue;
				}
			}
			// Reached only with an empty member array, since the last member either returns or
			// throws.
			String[] params = { getName() };
			if ( params[0] == null ) {
			    params[0] = "anonymous";
			}
			throw new XMLSchemaException( (short) 6173, params );
	}

	
    /**
     * Starts from the first member's base primitive type. If that is a real primitive type and
     * every member shares it, the last member's ordering is returned. Otherwise the result is 3
     * when every member reports 3, and 2 in every other case. Example: members of different
     * primitive types with orderings 3 and 3 give 3, while orderings 3 and 2 give 2. A nested
     * union as first member reports BASE_PRIMITIVE_TYPE_NONE and goes straight to the second loop.
     */
    public int getOrdered(){
		int n = m_memberTypeDefinitions.length;
		// Needs at least one member; an empty array throws ArrayIndexOutOfBoundsException here.
		int basetype = ((BaseSimpleTypeDefinition)(m_memberTypeDefinitions[0])).getBasePrimitiveType();

		// all members share one primitive type: use their ordering
		if(basetype != XSCSimpleTypeDefinition.BASE_PRIMITIVE_TYPE_NONE){
			for(int i=0; i<n; i++){
				if(basetype!=((BaseSimpleTypeDefinition)(m_memberTypeDefinitions[i])).getBasePrimitiveType()){
					break;
				}
				// Reaching the last index without a break means every member had the same
				// primitive type.
				if(i==n-1){
					return ((BaseSimpleTypeDefinition)(m_memberTypeDefinitions[i])).getOrdered();
				}
			}
		}
		
		for(int i=0; i<n; i++){
			if(((BaseSimpleTypeDefinition)(m_memberTypeDefinitions[i])).getOrdered() != 3){
				break;
			}
			if(i==n-1){
				return 3;
			}
		}
		return 2;
	}

	
    /**
     * The first member must be bounded. When its primitive type is a real one, every other member
     * must also be bounded and share that type. When it is BASE_PRIMITIVE_TYPE_NONE, the later
     * members are not examined and the result is true.
     */
    public boolean isBounded(){
		int basetype = ((BaseSimpleTypeDefinition)(m_memberTypeDefinitions[0])).getBasePrimitiveType();

		if(!((BaseSimpleTypeDefinition)(m_memberTypeDefinitions[0])).isBounded()){
			return false;
		}

		int n = m_memberTypeDefinitions.length;
		if(basetype != XSCSimpleTypeDefinition.BASE_PRIMITIVE_TYPE_NONE){
			for(int i=1; i<n; i++){
				if(!((BaseSimpleTypeDefinition)(m_memberTypeDefinitions[i])).isBounded() || 
					basetype != ((BaseSimpleTypeDefinition)(m_memberTypeDefinitions[i])).getBasePrimitiveType()){
					return false;
				}
			}
		}	
		return true;
	}

	
    /**
     * Returns 2 only when every member reports 2; any member reporting another value gives 1. An
     * empty member array gives 2.
     */
    public int getCardinality(){
		for(int i=0; i<m_memberTypeDefinitions.length; i++){
			if(((BaseSimpleTypeDefinition)(m_memberTypeDefinitions[i])).getCardinality() != 2){
				return 1;
			}
		}
		return 2;
	}
	

    /**
     * True only when every member is numeric; with no members the loop never runs and the result
     * is true.
     */
    public boolean isNumeric(){
		for(int i=0; i<m_memberTypeDefinitions.length; i++){
			if(!((BaseSimpleTypeDefinition)(m_memberTypeDefinitions[i])).isNumeric()){
				return false;
			}
		}
		return true;
	}


	/**
	 * Every isInEnumeration overload needs m_enumeration to be non-null, which callers test first.
	 * Each one scans the entries in order and matches only entries whose runtime type is exactly
	 * the boxed or array type of its argument.
	 */
	protected boolean isInEnumeration(String val){
		int n = m_enumeration.length;
		for(int i=0; i<n; i++){
			if(m_enumeration[i] instanceof String && ((String)(m_enumeration[i])).equals(val)){
				return true;
			}
		}
		return false;
	}
	
    protected boolean isInEnumeration( boolean val )
    {
        int n = m_enumeration.length;
        for ( int i = 0; i < n; i++ ) {
            // A Boolean entry matches by value, so two separately boxed true values still match.
            if ( m_enumeration[i] instanceof Boolean &&
                ( ( (Boolean) m_enumeration[i] ).booleanValue() == val ) ) {
                return true;
            }
        }
        return false;
    }
	
    protected boolean isInEnumeration( float val )
    {
        int n = m_enumeration.length;
        for ( int i = 0; i < n; i++ ) {
            if ( m_enumeration[i] instanceof Float &&
                (((Float)(m_enumeration[i])).floatValue() == val ) ) {
                return true;
            }
        }
        return false;
    }
	
    protected boolean isInEnumeration( double val )
    {
        int n = m_enumeration.length;
        for ( int i = 0; i < n; i++ ) {
            if ( m_enumeration[i] instanceof Double &&
                (((Double)(m_enumeration[i])).doubleValue() == val ) ) {
                return true;
            }
        }
        return false;
    }
	
    protected boolean isInEnumeration( BigDecimal val )
    {
        int n = m_enumeration.length;
        for ( int i = 0; i < n; i++ ) {
            if ( m_enumeration[i] instanceof BigDecimal &&
                ( ( (BigDecimal) ( m_enumeration[i] ) ).compareTo( val ) == 0 ) ) {
                return true;
            }
        }
        return false;
    }
    
	protected boolean isInEnumeration(long val){
		int n = m_enumeration.length;
		for(int i=0; i<n; i++){
			if(m_enumeration[i] instanceof Long  &&
		 	   ((Long)(m_enumeration[i])).longValue() == val){
				return true;
			}
		}
		return false;
	}
	
	protected boolean isInEnumeration(int val){
		int n = m_enumeration.length;
		for(int i=0; i<n; i++){
			if(m_enumeration[i] instanceof Integer &&
		 	   ((Integer)(m_enumeration[i])).intValue() == val){
				return true;
			}
		}
		return false;
	}
	
    protected boolean isInEnumeration(XSDateTime val){
		int n = m_enumeration.length;
		for(int i=0; i<n; i++){
			// An OrderRelationException from a pair that cannot be ordered only skips that entry.
			try{
            	if(m_enumeration[i] instanceof XSDateTime &&
           		   ((XSDateTime)(m_enumeration[i])).compareTo(val)== 0){
        			return true;
        		}
			}
			catch(OrderRelationException e){
				continue;
			}
		}
		return false;
	}
	
	protected boolean isInEnumeration(XSDuration val){
		int n = m_enumeration.length;
		for(int i=0; i<n; i++){
			// Matching relies on XSDuration.equals rather than an ordering.
			if(m_enumeration[i] instanceof XSDuration &&
		 	   ((XSDuration)(m_enumeration[i])).equals(val)){
				return true;
			}
		}
		return false;
	}
	
	protected boolean isInEnumeration(byte[] val){
		int n = m_enumeration.length;
		// The labelled continue abandons the current entry at the first differing byte. True is
		// returned only on reaching the last byte, so a zero-length value matches no entry.
		next:
		for(int i=0; i<n; i++){
			if(m_enumeration[i] instanceof byte[]){
				byte[] comp = (byte[])(m_enumeration[i]);
				int m = comp.length;
				if(val.length == m){
					for(int j=0; j<m; j++){
						if(comp[j]!=val[j]){
							continue next;
						}
						if(j==m-1){
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	protected boolean isInEnumeration(String[] val){
		int n = m_enumeration.length;
		// Elements are compared with equals in order; a null element in val throws
		// NullPointerException.
		next:
		for(int i=0; i<n; i++){
			if(m_enumeration[i] instanceof String[]){
				String[] comp = (String[])(m_enumeration[i]);
				int m = comp.length;
				if(val.length == m){
					for(int j=0; j<m; j++){
						if(!(val[j].equals(comp[j]))){
							continue next;
						}
						if(j==m-1){
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	protected boolean isInEnumeration(boolean[] val){
		int n = m_enumeration.length;
		// Element-wise comparison; as with the other array overloads, a zero-length value matches
		// no entry.
		next:
		for(int i=0; i<n; i++){
			if(m_enumeration[i] instanceof boolean[]){
				boolean[] comp = (boolean[])(m_enumeration[i]);
				int m = comp.length;
				if(val.length == m){
					for(int j=0; j<m; j++){
						if(!(val[j] == comp[j])){
							continue next;
						}
						if(j==m-1){
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	protected boolean isInEnumeration(float[] val){
		int n = m_enumeration.length;
		// Element-wise ==, so an array containing NaN never matches.
		next:
		for(int i=0; i<n; i++){
			if(m_enumeration[i] instanceof float[]){
				float[] comp = (float[])(m_enumeration[i]);
				int m = comp.length;
				if(val.length == m){
					for(int j=0; j<m; j++){
						if(!(val[j] == comp[j])){
							continue next;
						}
						if(j==m-1){
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	protected boolean isInEnumeration(double[] val){
		int n = m_enumeration.length;
		// Element-wise ==, with the same NaN behaviour as the float[] overload.
		next:
		for(int i=0; i<n; i++){
			if(m_enumeration[i] instanceof double[]){
				double[] comp = (double[])(m_enumeration[i]);
				int m = comp.length;
				if(val.length == m){
					for(int j=0; j<m; j++){
						if(!(val[j] == comp[j])){
							continue next;
						}
						if(j==m-1){
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	protected boolean isInEnumeration(BigDecimal[] val){
		int n = m_enumeration.length;
		// Element-wise compareTo, so elements that differ only in scale still match.
		next:
		for(int i=0; i<n; i++){
			if(m_enumeration[i] instanceof BigDecimal[]){
				BigDecimal[] comp = (BigDecimal[])(m_enumeration[i]);
				int m = comp.length;
				if(val.length == m){
					for(int j=0; j<m; j++){
						if(!(val[j].compareTo(comp[j])==0)){
							continue next;
						}
						if(j==m-1){
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	protected boolean isInEnumeration(long[] val){
		int n = m_enumeration.length;
		// Element-wise comparison of long[] entries only.
		next:
		for(int i=0; i<n; i++){
			if(m_enumeration[i] instanceof long[]){
				long[] comp = (long[])(m_enumeration[i]);
				int m = comp.length;
				if(val.length == m){
					for(int j=0; j<m; j++){
						if(!(val[j]==comp[j])){
							continue next;
						}
						if(j==m-1){
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	protected boolean isInEnumeration(int[] val){
		int n = m_enumeration.length;
		// Element-wise comparison of int[] entries only.
		next:
		for(int i=0; i<n; i++){
			if(m_enumeration[i] instanceof int[]){
				int[] comp = (int[])(m_enumeration[i]);
				int m = comp.length;
				if(val.length == m){
					for(int j=0; j<m; j++){
						if(!(val[j]==comp[j])){
							continue next;
						}
						if(j==m-1){
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
    protected boolean isInEnumeration( XSDateTime[] val ) {
		int n = m_enumeration.length;
		next:
		for(int i=0; i<n; i++){
			if(m_enumeration[i] instanceof XSDateTime[]){
				XSDateTime[] comp = (XSDateTime[])(m_enumeration[i]);
				int m = comp.length;
				if(val.length == m){
					for(int j=0; j<m; j++){
						try{
							if(!(val[j].compareTo(comp[j])==0)){
								continue next;
							}
						}				
						catch(OrderRelationException e){
							// When a pair cannot be ordered, this moves to the next element
							// without reaching the j==m-1 test. An incomparable last element
							// therefore leaves that entry unmatched, while an incomparable earlier
							// element is skipped over.
							continue;
						}
						if(j==m-1)return true;					
					}
				}
			}
		}
		return false;
	}

    protected boolean isInEnumeration( XSDuration[] val ) {
		int n = m_enumeration.length;
		next:
		for(int i=0; i<n; i++){
			if(m_enumeration[i] instanceof XSDuration[]){
				XSDuration[] comp = (XSDuration[])(m_enumeration[i]);
				int m = comp.length;
				if(val.length == m){
					for(int j=0; j<m; j++){
						// Elements are matched with XSDuration.equals in order.
						if(!(val[j].equals(comp[j]))){
							continue next;
						}
						if(j==m-1){
							return true;
						}
					}
				}
			}
		}
		return false;
	}

    protected boolean isInEnumeration( byte[][] val ) {
		int n = m_enumeration.length;
		next:
		for(int i=0; i<n; i++){
			if(m_enumeration[i] instanceof byte[][]){
				byte[][] comp = (byte[][])(m_enumeration[i]);
				int m = comp.length;
				if(val.length == m){
					for(int j=0; j<m; j++){
						int l = val[j].length;
						// Each inner array's length is compared before its bytes.
						if(l!=comp[j].length){
							continue next;
						}
						for(int k=0; k<l; k++){
							if(val[j][k]!=comp[j][k]){
								continue next;
							}
							// True is returned at the last byte of the last inner array, so an
							// entry whose final inner array is empty never matches.
							if(j==m-1 && k==l-1){
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}
	

//-------------------------------------------------------------
// Accessor method 
//-------------------------------------------------------------

	public int getBasePrimitiveType(){
		// A union reports no single primitive type. getOrdered and isBounded therefore treat a
		// nested union member like members of mixed types.
		return XSCSimpleTypeDefinition.BASE_PRIMITIVE_TYPE_NONE;	
	}	
	
	public int getBuiltInType(){
	    // Reports the first member's built-in type, or that of its base type when the first member
	    // is not built in. The other members do not affect the result, and an empty member array
	    // throws here.
	    XSCSimpleTypeDefinition firstMemberType = m_memberTypeDefinitions[0];
	    if ( firstMemberType.isBuiltIn() ) {
	        return firstMemberType.getBuiltInType();
	    }
        return firstMemberType.getBaseTypeDefinition().getBuiltInType();
    }

//-------------------------------------------------------------
// internal method
//-------------------------------------------------------------
	void copyFrom(XSCUnionSimpleTypeDefinition org){
		// Copies references, not contents: the restriction and its base share member arrays,
		// pattern Vectors and enumeration arrays until a setter assigns new ones. m_facetset and
		// the cached facets are not copied, so a new restriction builds its facet list on the
		// first getFacets call.
		this.m_memberTypeDefinitions = org.m_memberTypeDefinitions;
		this.m_pattern = org.m_pattern;
		this.m_repPattern = org.m_repPattern;
		this.m_patternAnnotation = org.m_patternAnnotation;
		this.m_enumeration = org.m_enumeration;
		this.m_enumerationAnnotation = org.m_enumerationAnnotation;
		this.enumerationTypes = org.enumerationTypes;
		super.copyFrom(org);
	}

//-------------------------------------------------------------
// Inner method
//-------------------------------------------------------------
    
    /**
     * Checks a value against the pattern facets of this type and of
     * its base type when that is a union.
     * @param value the value to check
     * @throws XMLSchemaException if a pattern is invalid or none matches
     */
    private void validatePattern( String value ) throws XMLSchemaException {
        if ( m_regexSupport ) {
            XSCSimpleTypeDefinition dst;
            // The base's patterns are checked first, recursively, so a value must satisfy at least
            // one pattern at every union level of the derivation chain; a base that is not a union
            // ends the walk. Example: if the base pattern matches any digits and the derived
            // pattern exactly three digits, 1234 passes the base and is rejected here.
            dst = getBaseTypeDefinition();
            if ( dst instanceof XSCUnionSimpleTypeDefinition ) {
                XSCUnionSimpleTypeDefinition bsd;
                bsd = (XSCUnionSimpleTypeDefinition) dst;
                bsd.validatePattern( value );
            }
            // A null m_repPattern means this level has no translated patterns, so every value
            // passes it.
            if ( m_repPattern != null ) {
                int n = m_repPattern.size();
                for ( int i = 0; i < n; i++ ) {
                    try {
                        // String.matches requires the whole value to match. Within one level the
                        // patterns are alternatives, and the first match returns.
                        if ( value.matches( (String) m_repPattern.get( i ) ) ) {
                            return;
                        }
                    } catch ( IllegalArgumentException ex ) {
                        throw new XMLSchemaException( (short) 6108, 
                            new String[] { (String)m_repPattern.get( i ) } );
                    }
                }
                // No pattern at this level matched the value.
                String[] params = { getName(), "pattern" };
                if ( params[0] == null ) {
                    params[0] = "anonymous";
                }
                throw new XMLSchemaException( (short) 6187, params );
            }
        }
    }
    
    /**
     * Converts each raw enumeration value, given as an XSQName, by finding the first member whose
     * variety and value type lead to a successful conversion through this union's own parsers.
     * Those parsers still see the previous m_enumeration and patterns, so a restriction's new
     * values must also satisfy the facets it inherits from its base. m_enumeration and
     * enumerationTypes are replaced only after every value converts.
     */
    private void convertEnumeration(Vector enumValue) throws XMLSchemaException {
    	int n = enumValue.size();
    	// An empty Vector returns without touching m_enumeration, so a restriction keeps its
    	// base's values.
    	if(n <= 0)return;
    	Object[] enumeration = new Object[n];
    	int[] types = new int[n];
    	
    	for(int lp=0;lp<n;lp++){
  			// Reset for each value; it records whether any member has converted that value.
  			boolean castSuccess = false;
  		
			for(int i=0; i<m_memberTypeDefinitions.length; i++){
				switch ( ((BaseSimpleTypeDefinition)(m_memberTypeDefinitions[i])).getVariety() ) {
					case 2:
		 				// The type code is written before the attempt. On success the loops stop,
		 				// so types[lp] ends up as the code of the member that converted the value.
		 				switch (types[lp] = ((BaseSimpleTypeDefinition)(m_memberTypeDefinitions[i])).getValueType() ) {
		 					case 1:
		 						try{
		 							// The union's toString runs over all members, not just member
		 							// i; member i only chooses which parser is used. Example: for
		 							// value type code 2 the stored entry is a Float, which later
		 							// matches only in isInEnumeration(float).
		 							enumeration[lp] = toString(((XSQName)enumValue.elementAt(lp)).getQualifiedName());
		 							castSuccess = true;
		 						}
		 						catch(XMLSchemaException e){
		 							// This continue applies to the member loop, because a switch
		 							// is not a loop, so the next member is tried.
		 							continue;
		 						}
		 						break;
		 					case 2: 
		 						try{
		 							enumeration[lp] = new Float(toFloat(((XSQName)enumValue.elementAt(lp)).getQualifiedName()));
		 							castSuccess = true;
		 						}
		 						catch(XMLSchemaException e){
		 							continue;
		 						}
		 						break;
		 					case 3:
		 						try{
		 							enumeration[lp] = new Double(toDouble(((XSQName)enumValue.elementAt(lp)).getQualifiedName()));
		 							castSuccess = true;
		 						}
		 						catch(XMLSchemaException e){
		 							continue;
		 						}
		 						break;
		 					case 4:
		 						try{
		 							enumeration[lp] = toDecimal(((XSQName)enumValue.elementAt(lp)).getQualifiedName());
		 							castSuccess = true;
		 						}
		 						catch(XMLSchemaException e){
		 							continue;
		 						}
		 						break;
		 					case 5:
		 						try{
		 							enumeration[lp] = new Integer(toInt(((XSQName)enumValue.elementAt(lp)).getQualifiedName()));
		 							castSuccess = true;
		 						}
		 						catch(XMLSchemaException e){
		 							continue;
		 						}
		 						break;
		 					case 6:
		 						try{
		 							enumeration[lp] = new Long(toLong(((XSQName)enumValue.elementAt(lp)).getQualifiedName()));
		 							castSuccess = true;
		 						}
		 						catch(XMLSchemaException e){
		 							continue;
		 						}
		 						break;
		 					case 7:
		 						try{
		 							enumeration[lp] = toDateTime(((XSQName)enumValue.elementAt(lp)).getQualifiedName());
		 							castSuccess = true;
		 						}
		 						catch(XMLSchemaException e){
		 							continue;
		 						}
		 						break;
		 					case 9:
		 						try{
		 							enumeration[lp] = toTimeDuration(((XSQName)enumValue.elementAt(lp)).getQualifiedName());
		 							castSuccess = true;
		 						}
		 						catch(XMLSchemaException e){
		 							continue;
		 						}
		 						break;
		 					case 10:
		 						try{
		 							enumeration[lp] = toBinary(((XSQName)enumValue.elementAt(lp)).getQualifiedName());
		 							castSuccess = true;
		 						}
		 						catch(XMLSchemaException e){
		 							continue;
		 						}
		 						break;
		 					case 11:
		 						try{
		 							enumeration[lp] = new Boolean(toBoolean(((XSQName)enumValue.elementAt(lp)).getQualifiedName()));
		 							castSuccess = true;
		 						}
		 						catch(XMLSchemaException e){
		 							continue;
		 						}
		 						break;
		 				}
		 				// Reached after a successful conversion, or when a member's value type
		 				// matches none of the cases.
		 				break;
		 			case 3:
		 				// List members produce array entries such as String[] or long[], which the
		 				// array overloads of isInEnumeration match later.
		 				switch (
		 					types[lp] = ((BaseSimpleTypeDefinition)(((XSCListSimpleTypeDefinition)(m_memberTypeDefinitions[i])).m_itemTypeDefinition)).getValueType() ) {

		 					case 1:
		 						try{
		 							enumeration[lp] = toStringList(((XSQName)enumValue.elementAt(lp)).getQualifiedName());
									castSuccess = true;
		 						}
		 						catch(XMLSchemaException e){
		 							continue;
		 						}
		 						break;
		 					case 2: 
		 						try{
		 							enumeration[lp] = toFloatList(((XSQName)enumValue.elementAt(lp)).getQualifiedName());
									castSuccess = true;
		 						}
		 						catch(XMLSchemaException e){
		 							continue;
		 						}
		 						break;
		 					case 3:
		 						try{
		 							enumeration[lp] = toDoubleList(((XSQName)enumValue.elementAt(lp)).getQualifiedName());
									castSuccess = true;
		 						}
		 						catch(XMLSchemaException e){
		 							continue;
		 						}
		 						break;
		 					case 4:
		 						try{
		 							enumeration[lp] = toDecimalList(((XSQName)enumValue.elementAt(lp)).getQualifiedName());
									castSuccess = true;
		 						}
		 						catch(XMLSchemaException e){
		 							continue;
		 						}
		 						break;
		 					case 5:
		 						try{
		 							enumeration[lp] = toIntList(((XSQName)enumValue.elementAt(lp)).getQualifiedName());
									castSuccess = true;
		 						}
		 						catch(XMLSchemaException e){
		 							continue;
		 						}
		 						break;
		 					case 6:
		 						try{
		 							enumeration[lp] = toLongList(((XSQName)enumValue.elementAt(lp)).getQualifiedName());
									castSuccess = true;
		 						}
		 						catch(XMLSchemaException e){
		 							continue;
		 						}
		 						break;
		 					case 7:
		 						try{
		 							enumeration[lp] = toDateTimeList(((XSQName)enumValue.elementAt(lp)).getQualifiedName());
									castSuccess = true;
		 						}
		 						catch(XMLSchemaException e){
		 							continue;
		 						}
		 						break;
		 					case 9:
		 						try{
		 							enumeration[lp] = toTimeDurationList(((XSQName)enumValue.elementAt(lp)).getQualifiedName());
									castSuccess = true;
		 						}
		 						catch(XMLSchemaException e){
		 							continue;
		 						}
		 						break;
		 					case 10:
		 						try{
		 							enumeration[lp] = toBinaryList(((XSQName)enumValue.elementAt(lp)).getQualifiedName());
									castSuccess = true;
		 						}
		 						catch(XMLSchemaException e){
		 							continue;
		 						}
		 						break;
		 					case 11:
		 						try{
		 							enumeration[lp] = toBooleanList(((XSQName)enumValue.elementAt(lp)).getQualifiedName());
									castSuccess = true;
		 						}
		 						catch(XMLSchemaException e){
		 							continue;
		 						}
		 						break;
		 				}
		 				break;
		 		}
		 		// Stops at the first member that converted the value.
		 		if(castSuccess == true)break;
			}
			
			// Every member failed, or had a variety or value type that no case handles; error 6038
			// names the type and the enumeration facet.
			if(castSuccess == false){
				String[] params = { getName(), "enumeration" };
				if (params[0] == null) {
					params[0] = "anonymous";
				}
				throw new XMLSchemaException((short) 6038, params);
			}
		}	
			
		// Both arrays are assigned together, so getFacets always sees types and values of the same
		// length.
		enumerationTypes = types;
		m_enumeration = enumeration;
	}
	
}
