/*
 * Models an XML Schema simple type of list variety, a whitespace-separated sequence of items, each
 * parsed and canonicalized by the single item type held in m_itemTypeDefinition. Schema loading
 * calls the package-private facet setters for length, minLength, maxLength, pattern, enumeration
 * and whiteSpace. Each setter checks the new value against facets already present and marks the
 * cached facet collection stale. The parsing entry points collapse whitespace, match the whole
 * string against patterns, split it into tokens, convert each token through the item type, then
 * enforce length bounds and enumeration membership. Enumeration literals go through those same
 * entry points, so facets set before them constrain the literals. deriveByRestriction copies every
 * facet into a new instance whose base is this one.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.util.XSDateTime;
import com.belnonex.xml.xmlschema.util.XSDuration;
import com.belnonex.xml.xmlschema.util.XSRegex;

import java.math.BigDecimal;
import java.util.StringTokenizer;
import java.util.Vector;

// SimpleTypeDefinition of list variety component
public class XSCListSimpleTypeDefinition extends XSCAbstractSimpleTypeDefinition{
	// query for list variety type
	public int getVariety(){return 3;}
	// query for itemType
	public XSCSimpleTypeDefinition getItemTypeDefinition(){return m_itemTypeDefinition;}
        // set for itemType
	void setItemTypeDefinition(XSCSimpleTypeDefinition simpleTypeDefinition){
		// Must be set before any parsing, facet listing or enumeration call, since each of these
		// dereferences the item type. For a union item, toObjectListNoValid requires it to be an
		// XSCUnionSimpleTypeDefinition.
		m_itemTypeDefinition=simpleTypeDefinition;
	}
	// query for builtInType
	public int getBuiltInType(){
		// A built-in item reports its own built-in type. Otherwise the value comes from the item's
		// direct base type, one level up only, with no further walk.
		if(m_itemTypeDefinition.isBuiltIn()){
			return m_itemTypeDefinition.getBuiltInType();
		}else{
			return m_itemTypeDefinition.getBaseTypeDefinition().getBuiltInType();
		}
	}

	// depends on facet

	public FacetCollection getFacets(){
		// Rebuilds the collection on the first call and whenever a facet setter has set m_facetset
		// since the last build; otherwise the cached collection is returned as is. Facets are
		// added in the order length, minLength, maxLength, patterns, enumerations, whiteSpace. A
		// length facet whose int field is -1 is treated as absent.
		if(m_facetlist == null || m_facetset == true){
			m_facetlist = new FacetCollection();
			XSCLength length;
			XSCMinLength minlength;
			XSCMaxLength maxlength;
			XSCEnumeration enume;
			XSCPattern pattern;
			XSCWhiteSpace whitespace;
			if(m_length != -1){
				length = new XSCLength();
				length.setValue(m_length);
				length.setFixed(m_lengthFixed);
				length.setAnnotation(m_lengthAnnotation);
				m_facetlist.addElement(length);
			}
			if(m_minLength != -1){
				minlength = new XSCMinLength();
				minlength.setValue(m_minLength);
				minlength.setFixed(m_minLengthFixed);
				minlength.setAnnotation(m_minLengthAnnotation);
				m_facetlist.addElement(minlength);
			}
			if(m_maxLength != -1){
				maxlength = new XSCMaxLength();
				maxlength.setValue(m_maxLength);
				maxlength.setFixed(m_maxLengthFixed);
				maxlength.setAnnotation(m_maxLengthAnnotation);
				m_facetlist.addElement(maxlength);
			}
			// The pattern at index i is paired with the annotation at the same index of
			// m_patternAnnotation, so the two vectors must stay in step.
			if(m_pattern != null){
				int n = m_pattern.size();
				for(int i=0; i<n; i++){
					pattern = new XSCPattern();
					pattern.setValue((String)(m_pattern.get(i)));
					pattern.setAnnotation((XSCAnnotation)(m_patternAnnotation.get(i)));
					m_facetlist.addElement(pattern);
				}
			}
			// m_enumeration holds one parsed row per enumeration literal, so n counts literals,
			// not items. For a union item each row carries its own per-item type codes from
			// m_enumType_union; otherwise the single item enumeration type applies to every row.
			if(m_enumeration != null){
				int n = ((Object[])m_enumeration).length;
				for(int i=0; i<n; i++){
					enume = new XSCEnumeration();
					enume.setValue(((Object[])m_enumeration)[i]);
					if(m_enumType_union == null)
					    enume.setValueType(m_enumeration_type);
					else 
					    enume.setListUnionValueType(m_enumType_union[i]);
					enume.setAnnotation((XSCAnnotation)(m_enumerationAnnotation.get(i)));
					m_facetlist.addElement(enume);
				}
			}
			// whiteSpace is always listed, even if never set, and it carries the class-wide
			// constant m_whiteSpace.
			whitespace = new XSCWhiteSpace();
			whitespace.setValue(m_whiteSpace);
			whitespace.setFixed(m_whiteSpaceFixed);
			whitespace.setAnnotation(m_whiteSpaceAnnotation);
			m_facetlist.addElement(whitespace);
			// Clearing the flag lets later calls reuse this collection until a setter marks it
			// stale again.
			m_facetset = false;
		}
		return m_facetlist;
	}

	// set for facets
	void setLengthFacet(String value, boolean fixed) throws XMLSchemaException{
		int tmp=0;
		
		try {
			// The literal must parse as nonNegativeInteger. Any parse failure is reported as one
			// error naming the facet, in place of the parser's own exception.
			tmp = XSCNonNegativeIntegerTypeDefinition.m_baseTypeInstance.toInt(value);
		}
		catch(XMLSchemaException e){
			String[] args = {"length","nonNegativeInteger"};
				throw new XMLSchemaException((short)6172,args);
		}

		// A fixed length copied in through clone can only be restated with the same value. For
		// example, a fixed length 3 accepts "3" and rejects "4".
		if(m_lengthFixed){
				if(tmp != m_length){
					String[] args = {"length"};
						throw new XMLSchemaException((short)6034,args);
				}
		}
		// length cannot coexist with minLength or maxLength, so the call fails if either is set.
		// If a length is already present, for instance one copied from a base type, a different
		// value is rejected too.
		if(m_minLength == -1 && m_maxLength == -1){
			if(m_length != -1){
				if(tmp != m_length)
					throw new XMLSchemaException((short)6059);
			}

			m_length=tmp;

			// A fixed facet cannot be redeclared as not fixed. m_length is already stored when
			// this throws, but a fixed length has forced an equal value above, so the stored value
			// is unchanged.
			if(fixed == false && m_lengthFixed == true){
				throw new XMLSchemaException((short)5970);
			}
			m_lengthFixed=fixed;
		}else{
			throw new XMLSchemaException((short)6058);
		}
		// Marks the facet collection stale so the next getFacets rebuilds it.
		m_facetset = true;
	}
	void setLengthFacet(String value, boolean fixed, XSCAnnotation annotation) throws XMLSchemaException{
		// The annotation is stored only after all checks pass; a failing setter throws before the
		// annotation is touched.
		setLengthFacet(value, fixed);
		m_lengthAnnotation = annotation;
	}
	void setMinLengthFacet(String value, boolean fixed) throws XMLSchemaException{
		int tmp=0;
		
		try {
			tmp = XSCNonNegativeIntegerTypeDefinition.m_baseTypeInstance.toInt(value);
		}
		catch(XMLSchemaException e){
			String[] args = {"minLength","nonNegativeInteger"};
				throw new XMLSchemaException((short)6172,args);
		}

		// Same fixed-value rule as for length: a fixed minLength accepts only its current value.
		if(m_minLengthFixed == true){
				if(tmp != m_minLength){
					String[] args = {"minLength"};
						throw new XMLSchemaException((short)6034,args);
				}
		}
		// minLength may only narrow the allowed range. It must not exceed an existing maxLength
		// and must not fall below an existing minLength. With min 2 and max 5 already set, "3" is
		// accepted, "1" fails the lower check and "6" fails the upper one.
		if(m_length == -1){
			if(m_maxLength == -1 || tmp <= m_maxLength){
				if(m_minLength == -1 || tmp >= m_minLength){
					m_minLength=tmp;
				}else{
					throw new XMLSchemaException((short)6082);
				}
			}else{
				throw new XMLSchemaException((short)6081);
			}
		}else{
			throw new XMLSchemaException((short)6058);
		}
		// This check runs after m_minLength is stored. As with length, a fixed facet has already
		// forced the same value.
		if(fixed == false && m_minLengthFixed == true){
			throw new XMLSchemaException((short)5970);
		}
		m_minLengthFixed=fixed;
		m_facetset = true;
	}
	void setMinLengthFacet(String value, boolean fixed, XSCAnnotation annotation) throws XMLSchemaException{
		setMinLengthFacet(value, fixed);
		m_minLengthAnnotation = annotation;
	}
	void setMaxLengthFacet(String value, boolean fixed) throws XMLSchemaException{
		int tmp=0;

		try {
			tmp = XSCNonNegativeIntegerTypeDefinition.m_baseTypeInstance.toInt(value);
		}
		catch(XMLSchemaException e){
			String[] args = {"maxLength","nonNegativeInteger"};
				throw new XMLSchemaException((short)6172,args);
		}

		// Mirrors setMinLengthFacet: a fixed maxLength can be restated only with its current
		// value.
		if(m_maxLengthFixed == true){
				if(tmp != m_maxLength){
					String[] args = {"maxLength"};
						throw new XMLSchemaException((short)6034,args);
				}
		}
		// maxLength may only narrow the allowed range. It must be at least any minLength and no
		// greater than an existing maxLength. With min 2 and max 5, "4" is accepted, "1" fails the
		// minLength test and "7" fails the maxLength test.
		if(m_length == -1){
			if(m_minLength == -1 || tmp >= m_minLength){
				if(m_maxLength == -1 || tmp <= m_maxLength){
					m_maxLength=tmp;
				}else{
					throw new XMLSchemaException((short)6061);
				}
			}else{
				throw new XMLSchemaException((short)6081);
			}
		}else{
			throw new XMLSchemaException((short)6058);
		}
		if(fixed == false && m_maxLengthFixed == true){
			throw new XMLSchemaException((short)5970);
		}
		m_maxLengthFixed=fixed;
		m_facetset = true;
	}
	void setMaxLengthFacet(String value,boolean fixed,XSCAnnotation annotation) throws XMLSchemaException{
		setMaxLengthFacet(value, fixed);
		m_maxLengthAnnotation = annotation;
	}
	void setPatternFacet(Vector value) throws XMLSchemaException{
		// The raw patterns are kept whatever m_regexSupport says, because getFacets and the
		// base-type recursion in checkValidationString test m_pattern.
		m_pattern = value;
		m_facetset = true;

		//make correct REGEX
		if(m_regexSupport){
			// A non-empty vector replaces any translated patterns copied from a base type. The
			// base's own patterns are still enforced through the base-type recursion in
			// checkValidationString. An empty vector leaves m_repPattern as it was.
			int n = value.size();
			if(n!=0) m_repPattern = new Vector();
			for(int i=0;i<n;i++){    
				// Each schema pattern is translated once here, so checkValidationString can pass
				// the result straight to String.matches.
				m_repPattern.add(XSRegex.toJavaRegex((String)value.get(i)));
			}
		}
	}
	void setPatternFacet(Vector value, Vector annotation) throws XMLSchemaException{
		setPatternFacet(value);
		m_patternAnnotation = annotation;
	}
	void setEnumerationFacet(Vector value) throws XMLSchemaException{

		// A null vector becomes an empty one, which checktype_setenum ignores. Any enumeration
		// already present, such as one copied from a base type, is therefore kept.
		if(value == null){
			value = new Vector();
		}
		 
		checktype_setenum(value);
		m_facetset = true;
	}
	void setEnumerationFacet(Vector value, Vector annotation) throws XMLSchemaException{
		setEnumerationFacet(value);
		m_enumerationAnnotation = annotation;
	}
	void setWhiteSpaceFacet(String value, boolean fixed) throws XMLSchemaException{
		// The value itself is never stored, because m_whiteSpace is a static constant. The only
		// accepted value is collapse, compared after trimming, and null also passes.
		if(value != null && !value.trim().equals("collapse")){
			throw new XMLSchemaException((short)6175);
		}else{
			// Declaring whiteSpace not fixed after it was fixed is rejected.
			if(!fixed && m_whiteSpaceFixed) {
				throw new XMLSchemaException((short)5970);
			}
			m_whiteSpaceFixed = fixed;
		}
		m_facetset = true;
	}
	void setWhiteSpaceFacet(String value, boolean fixed, XSCAnnotation annotation) throws XMLSchemaException{
		setWhiteSpaceFacet(value, fixed);
		m_whiteSpaceAnnotation = annotation;
	}

	// simpleTypeValue to String value
	public String toCanonicalRepresentation(String[] value) throws XMLSchemaException {
		// Checks the item count against the length facets and the whole list against the
		// enumeration before any formatting. It then joins each item's canonical form with single
		// spaces. An empty array, if the facets allow it, yields an empty string.
		int n = value.length;
		checkValidationValue(n);
		if(isInEnumeration(value) == false){
			String[] args = {getName(),"enumeration"};
			if(args[0] == null){
				args[0] = "anonymous";
			}
			throw new XMLSchemaException((short)6187,args);
		}
		StringBuffer sb = new StringBuffer();
		int i = 0; 
		while(i < n){
			// Each item goes back through the item type, cast to the abstract class to reach its
			// per-value canonical overloads.
			sb.append(((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toCanonicalRepresentation(value[i]));
			i++;
			if(i!=n) sb.append(" ");
		}
		return sb.toString();
        }
	public String toCanonicalRepresentation(boolean[] value) throws XMLSchemaException {
		int n = value.length;
		checkValidationValue(n);
		if(isInEnumeration(value) == false){
			String[] args = {getName(),"enumeration"};
			if(args[0] == null){
				args[0] = "anonymous";
			}
			throw new XMLSchemaException((short)6187, args);
		}
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while(i < n){
			sb.append(((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toCanonicalRepresentation(value[i]));
			i++;
			if(i!=n) sb.append(" ");
		}
		return sb.toString();
	}
	public String toCanonicalRepresentation(float[] value) throws XMLSchemaException {
		int n = value.length;
		checkValidationValue(n);
		if(isInEnumeration(value) == false){
			String[] args = {getName(),"enumeration"};
			if(args[0] == null){
				args[0] = "anonymous";
			}
			throw new XMLSchemaException((short)6187, args);
		}
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while(i < n){
			sb.append(((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toCanonicalRepresentation(value[i]));
			i++;
			if(i!=n) sb.append(" ");
		}
		return sb.toString();
	}
	public String toCanonicalRepresentation(double[] value) throws XMLSchemaException {
		int n = value.length;
		checkValidationValue(n);
		if(isInEnumeration(value) == false){
			String[] args = {getName(),"enumeration"};
			if(args[0] == null){
				args[0] = "anonymous";
			}
			throw new XMLSchemaException((short)6187, args);
		}
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while(i < n){
			sb.append(((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toCanonicalRepresentation(value[i]));
			i++;
			if(i!=n) sb.append(" ");
		}
		return sb.toString();
	}
	public String toCanonicalRepresentation(int[] value) throws XMLSchemaException {
		int n = value.length;
		checkValidationValue(n);
		if(isInEnumeration(value) == false){
			String[] args = {getName(),"enumeration"};
			if(args[0] == null){
				args[0] = "anonymous";
			}
			throw new XMLSchemaException((short)6187, args);
		}
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while(i < n){
			sb.append(((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toCanonicalRepresentation(value[i]));
			i++;
			if(i!=n) sb.append(" ");
		}
		return sb.toString();
	}
	public String toCanonicalRepresentation(XSDateTime[] value) throws XMLSchemaException {
		int n = value.length;
		checkValidationValue(n);
		if(isInEnumeration(value) == false){
			String[] args = {getName(),"enumeration"};
			if(args[0] == null){
				args[0] = "anonymous";
			}
			throw new XMLSchemaException((short)6187, args);
		}
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while(i < n){
			sb.append(((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toCanonicalRepresentation(value[i]));
			i++;
			if(i!=n) sb.append(" ");
		}
		return sb.toString();
	}
	/**
	 * Same steps as the other overloads. The loop breaks after the last item, before the
	 * separator, so the result is the same single-space join.
	 */
	public String toCanonicalRepresentation(byte[][] value) throws XMLSchemaException {
		int n = value.length;
		checkValidationValue(n);
		if(isInEnumeration(value) == false){
			String[] args = {getName(),"enumeration"};
			if(args[0] == null){
				args[0] = "anonymous";
			}
			throw new XMLSchemaException((short)6187, args);
		}
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<n;i++){
			sb.append(((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toCanonicalRepresentation(value[i]));
			if(i+1 == n) break;
			sb.append(" ");
		}
		return sb.toString();
	}
	public String toCanonicalRepresentation(BigDecimal[] value) throws XMLSchemaException {
		int n = value.length;
		checkValidationValue(n);
		if(isInEnumeration(value) == false){
			String[] args = {getName(),"enumeration"};
			if(args[0] == null){
				args[0] = "anonymous";
			}
			throw new XMLSchemaException((short)6187, args);
		}
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while(i < n){
			sb.append(((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toCanonicalRepresentation(value[i]));
			i++;
			if(i!=n) sb.append(" ");
		}
		return sb.toString();
	}
	public String toCanonicalRepresentation(long[] value) throws XMLSchemaException {
		int n = value.length;
		checkValidationValue(n);
		if(isInEnumeration(value) == false){
			String[] args = {getName(),"enumeration"};
			if(args[0] == null){
				args[0] = "anonymous";
			}
			throw new XMLSchemaException((short)6187, args);
		}
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while(i < n){
			sb.append(((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toCanonicalRepresentation(value[i]));
			i++;
			if(i!=n) sb.append(" ");
		}
		return sb.toString();
	}
	public String toCanonicalRepresentation(XSDuration[] value) throws XMLSchemaException {
		int n = value.length;
		checkValidationValue(n);
		if(isInEnumeration(value) == false){
			String[] args = {getName(),"enumeration"};
			if(args[0] == null){
				args[0] = "anonymous";
			}
			throw new XMLSchemaException((short)6187, args);
		}
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while(i < n){
			sb.append(((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toCanonicalRepresentation(value[i]));
			i++;
			if(i!=n) sb.append(" ");
		}
		return sb.toString();
	}
	/**
	 * Used for union item types, where the runtime class of each element selects the item-type
	 * overload that formats it.
	 */
	public String toCanonicalRepresentation(Object[] value) throws XMLSchemaException {
		int n = value.length;
	    	checkValidationValue(n);
		if(isInEnumeration(value) == false){
			String[] args = {getName(),"enumeration"};
			if(args[0] == null){
				args[0] = "anonymous";
			}
			throw new XMLSchemaException((short)6187, args);
		}
		StringBuffer sb = new StringBuffer();
		int i = 0; 
		while(i < n){
			// An element whose class is not in this chain adds no text but still gets a separating
			// space.
			if(value[i] instanceof String){
				sb.append(((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toCanonicalRepresentation((String)value[i]));
			}else if(value[i] instanceof Float){
				sb.append(((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toCanonicalRepresentation(((Float)value[i]).floatValue()));
			}else if(value[i] instanceof Double){
				sb.append(((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toCanonicalRepresentation(((Double)value[i]).doubleValue()));
			}else if(value[i] instanceof Boolean){
				sb.append(((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toCanonicalRepresentation(((Boolean)value[i]).booleanValue()));
			}else if(value[i] instanceof Integer){
				sb.append(((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toCanonicalRepresentation(((Integer)value[i]).intValue()));
			}else if(value[i] instanceof Long){
				sb.append(((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toCanonicalRepresentation(((Long)value[i]).longValue()));
			}else if(value[i] instanceof BigDecimal){
				sb.append(((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toCanonicalRepresentation((BigDecimal)value[i]));
			}else if(value[i] instanceof XSDateTime){
				sb.append(((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toCanonicalRepresentation((XSDateTime)value[i]));
			}else if(value[i] instanceof XSDuration){
				sb.append(((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toCanonicalRepresentation((XSDuration)value[i]));
			}else if(value[i] instanceof byte[]){
				sb.append(((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toCanonicalRepresentation((byte[])value[i]));
			}
			i++;
			if(i!=n) sb.append(" ");
		}
		return sb.toString();
	}

	// String value to simpleTypeValue
	public String[] toStringList(String str) throws XMLSchemaException{
		// The steps run in this order: whitespace collapse, pattern match on the whole collapsed
		// string, per-token conversion, length facets, enumeration. Patterns therefore see the
		// lexical list, not individual items.
		str = applyWhiteSpaceFacet(str, m_whiteSpace);
		if(m_regexSupport) checkValidationString(str);
		String[] a = toStringListNoValid(str);
		checkValidationValue(a.length);
                // Compared as parsed values, so two spellings that the item type parses to the
                // same value match the same enumeration row.
                if(isInEnumeration(a) == false){
			String[] args = {getName(),"enumeration"};
			if(args[0] == null){
				args[0] = "anonymous";
			}
			throw new XMLSchemaException((short)6187, args);
		}
		return a;
	}
	private String[] toStringListNoValid(String str) throws XMLSchemaException{
		// StringTokenizer splits on its default delimiters (space, tab, newline, carriage return,
		// form feed), so runs of whitespace never produce empty tokens. A blank string gives a
		// zero-length array. A conversion failure from the item type propagates unchanged.
		StringTokenizer st = new StringTokenizer(str);
		int n = st.countTokens();
		String[] ret = new String[n];
		for(int i=0; i<n; i++){
		    ret[i] = ((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toString(st.nextToken());
		}
		return ret;
	}
	public boolean[] toBooleanList(String str) throws XMLSchemaException{
		str = applyWhiteSpaceFacet(str, m_whiteSpace);
		if(m_regexSupport) checkValidationString(str);
		boolean[] a = toBooleanListNoValid(str);
		checkValidationValue(a.length);
                if(isInEnumeration(a) == false){
			String[] args = {getName(),"enumeration"};
			if(args[0] == null){
				args[0] = "anonymous";
			}
			throw new XMLSchemaException((short)6187, args);
		}
		return a;
	}
	private boolean[] toBooleanListNoValid(String str) throws XMLSchemaException{
		StringTokenizer st = new StringTokenizer(str);
		int n = st.countTokens();
		boolean[] ret = new boolean[n];
		for(int i=0; i<n; i++){
		    ret[i] = ((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toBoolean(st.nextToken());
		}
		return ret;
	}
        /**
         * For example, with an enumeration row {1.5, 2.0}, the input "1.5 2" matches that row if
         * the item type parses its tokens to 1.5 and 2.0.
         */
        public float[] toFloatList(String str) throws XMLSchemaException{
		str = applyWhiteSpaceFacet(str, m_whiteSpace);
		if(m_regexSupport) checkValidationString(str);
		float[] a = toFloatListNoValid(str);
		checkValidationValue(a.length);
                if(isInEnumeration(a) == false){
			String[] args = {getName(),"enumeration"};
			if(args[0] == null){
				args[0] = "anonymous";
			}
			throw new XMLSchemaException((short)6187, args);
		}
		return a;
	}
	private float[] toFloatListNoValid(String str) throws XMLSchemaException{
		StringTokenizer st = new StringTokenizer(str);
		int n = st.countTokens();
		float[] ret = new float[n];
		for(int i=0; i<n; i++){
		    ret[i] = ((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toFloat(st.nextToken());
		}
		return ret;
	}
	public double[] toDoubleList(String str) throws XMLSchemaException{
	    str = applyWhiteSpaceFacet(str, m_whiteSpace);
	    if(m_regexSupport) checkValidationString(str);
	    double[] a = toDoubleListNoValid(str);
	    checkValidationValue(a.length);
            if(isInEnumeration(a) == false){
	        String[] args = {getName(),"enumeration"};
		if(args[0] == null){
		    args[0] = "anonymous";
		}
		throw new XMLSchemaException((short)6187, args);
	    }
	    return a;
        }
	private double[] toDoubleListNoValid(String str) throws XMLSchemaException{
		StringTokenizer st = new StringTokenizer(str);
		int n = st.countTokens();
		double[] ret = new double[n];
		for(int i=0; i<n; i++){
		    ret[i] = ((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toDouble(st.nextToken());
		}
		return ret;
	}
	/**
	 * For example, with minLength 2, "  7   8 " collapses and splits into two tokens and passes
	 * the count check, while "7" alone fails with the minLength message.
	 */
	public int[] toIntList(String str) throws XMLSchemaException{
		str = applyWhiteSpaceFacet(str, m_whiteSpace);
		if(m_regexSupport) checkValidationString(str);
		int[] a = toIntListNoValid(str);
		checkValidationValue(a.length);
                if(isInEnumeration(a) == false){
			String[] args = {getName(),"enumeration"};
			if(args[0] == null){
				args[0] = "anonymous";
			}
			throw new XMLSchemaException((short)6187, args);
		}
		return a;
	}
	private int[] toIntListNoValid(String str) throws XMLSchemaException{
		StringTokenizer st = new StringTokenizer(str);
		int n = st.countTokens();
		int[] ret = new int[n];
		for(int i=0; i<n; i++){
		    ret[i] = ((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toInt(st.nextToken());
		}
		return ret;
	}
	public XSDateTime[] toDateTimeList(String str) throws XMLSchemaException{
		str = applyWhiteSpaceFacet(str, m_whiteSpace);
		if(m_regexSupport) checkValidationString(str);
		XSDateTime[] a = toDateTimeListNoValid(str);
		checkValidationValue(a.length);
                if(isInEnumeration(a) == false){
			String[] args = {getName(),"enumeration"};
			if(args[0] == null){
				args[0] = "anonymous";
			}
			throw new XMLSchemaException((short)6187, args);
		}
		return a;
	}
	private XSDateTime[] toDateTimeListNoValid(String str) throws XMLSchemaException{
		StringTokenizer st = new StringTokenizer(str);
		int n = st.countTokens();
		XSDateTime[] ret = new XSDateTime[n];
		for(int i=0; i<n; i++){
		    // Each token is converted by the item type's toDateTime. The resulting objects are
		    // later compared with compareTo in isInEnumeration.
		    ret[i] = ((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toDateTime(st.nextToken());
		}
		return ret;
	}
	public XSDuration[] toTimeDurationList(String str) throws XMLSchemaException{
		str = applyWhiteSpaceFacet(str, m_whiteSpace);
		if(m_regexSupport) checkValidationString(str);
		XSDuration[] a = toTimeDurationListNoValid(str);
		checkValidationValue(a.length);
                if(isInEnumeration(a) == false){
			String[] args = {getName(),"enumeration"};
			if(args[0] == null){
				args[0] = "anonymous";
			}
			throw new XMLSchemaException((short)6187, args);
		}
		return a;
	}
	private XSDuration[] toTimeDurationListNoValid(String str) throws XMLSchemaException{
		StringTokenizer st = new StringTokenizer(str);
		int n = st.countTokens();
		XSDuration[] ret = new XSDuration[n];
		for(int i=0; i<n; i++){
		    ret[i] = ((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toTimeDuration(st.nextToken());
		}
		return ret;
	}
	public byte[][] toBinaryList(String str) throws XMLSchemaException{
		str = applyWhiteSpaceFacet(str, m_whiteSpace);
		if(m_regexSupport) checkValidationString(str);		
		byte[][] a = toBinaryListNoValid(str);
		checkValidationValue(a.length);
                if(isInEnumeration(a) == false){
			String[] args = {getName(),"enumeration"};
			if(args[0] == null){
				args[0] = "anonymous";
			}
			throw new XMLSchemaException((short)6187, args);
		}
		return a;
	}
	private byte[][] toBinaryListNoValid(String str) throws XMLSchemaException{
		StringTokenizer st = new StringTokenizer(str);
		int n = st.countTokens();
		byte[][] ret = new byte[n][];
		for(int i=0; i<n; i++){
		    // Each token is decoded on its own, giving one byte array per list item.
		    ret[i] = ((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toBinary(st.nextToken());
		}
		return ret;
	}
	public BigDecimal[] toDecimalList(String str) throws XMLSchemaException{
		str = applyWhiteSpaceFacet(str, m_whiteSpace);
		if(m_regexSupport) checkValidationString(str);
		BigDecimal[] a = toDecimalListNoValid(str);
		checkValidationValue(a.length);
                if(isInEnumeration(a) == false){
			String[] args = {getName(),"enumeration"};
			if(args[0] == null){
				args[0] = "anonymous";
			}
			throw new XMLSchemaException((short)6187, args);
		}
		return a;
	}
	private BigDecimal[] toDecimalListNoValid(String str) throws XMLSchemaException{
		StringTokenizer st = new StringTokenizer(str);
		int n = st.countTokens();
		BigDecimal[] ret = new BigDecimal[n];
		for(int i=0; i<n; i++){
		    ret[i] = ((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toDecimal(st.nextToken());
		}
		return ret;
	}
	public long[] toLongList(String str) throws XMLSchemaException{
		str = applyWhiteSpaceFacet(str, m_whiteSpace);
		if(m_regexSupport) checkValidationString(str);
		long[] a = toLongListNoValid(str);
		checkValidationValue(a.length);
                if(isInEnumeration(a) == false){
			String[] args = {getName(),"enumeration"};
			if(args[0] == null){
				args[0] = "anonymous";
			}
			throw new XMLSchemaException((short)6187, args);
		}
		return a;
	}
	private long[] toLongListNoValid(String str) throws XMLSchemaException{
		StringTokenizer st = new StringTokenizer(str);
		int n = st.countTokens();
		long[] ret = new long[n];
		for(int i=0; i<n; i++){
		    ret[i] = ((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).toLong(st.nextToken());
		}
		return ret;
	}

	// this function is used when itemTypeDefinition is union simpleTypeDefinition.
    	public Object[] toObjectList(String str) throws XMLSchemaException{
		// Same validation order as the typed lists. The Java class of each item is chosen token by
		// token in toObjectListNoValid.
		str = applyWhiteSpaceFacet(str, m_whiteSpace);
		if(m_regexSupport) checkValidationString(str);
		Object[] a = toObjectListNoValid(str);
		checkValidationValue(a.length);
                if(isInEnumeration(a) == false){
			String[] args = {getName(),"enumeration"};
			if(args[0] == null){
				args[0] = "anonymous";
			}
			throw new XMLSchemaException((short)6187, args);
		}
		return a;
    	}
	private Object[] toObjectListNoValid(String str) throws XMLSchemaException{
		StringTokenizer st = new StringTokenizer(str);
		int n = st.countTokens();
		Object[] ret = new Object[n];
		// The cast requires the item type to be a union. For every token, the member types are
		// tried in the order this array returns them.
		XSCSimpleTypeDefinition[] union_type=((XSCUnionSimpleTypeDefinition)(m_itemTypeDefinition)).getMemberTypeDefinitions();
		int m = union_type.length;
		for(int i=0; i<n; i++){
			String token = st.nextToken();
			// The first member whose conversion succeeds decides the token's Java class. For
			// example, with members int then string, "12" becomes an Integer if the int conversion
			// accepts it, while "ab" fails that attempt and becomes a String. Conversions go
			// through the union's own converters, except dateTime, which calls the member
			// directly.
			for(int j=0; j<m; j++){
				boolean match = false;
				switch(((XSCAbstractSimpleTypeDefinition)union_type[j]).getEnumerationType()){
				case 1: // string
					try{
						ret[i] = ((XSCUnionSimpleTypeDefinition)m_itemTypeDefinition).toString(token);
						match = true;
					}catch(XMLSchemaException e){}
					break;
				case 2: // float
					try{
						ret[i] = new Float(((XSCUnionSimpleTypeDefinition)m_itemTypeDefinition).toFloat(token));
						match = true;
					}catch(XMLSchemaException e){}
					break;
				case 3: // double
					try{
						ret[i] = new Double(((XSCUnionSimpleTypeDefinition)m_itemTypeDefinition).toDouble(token));
						match = true;
					}catch(XMLSchemaException e){}
					break;
				case 5: // int
					try{
						ret[i] = new Integer(((XSCUnionSimpleTypeDefinition)m_itemTypeDefinition).toInt(token));
						match = true;
					}catch(XMLSchemaException e){}
					break;
				case 7: // dateTime
					try{
						ret[i] = union_type[j].toDateTime(token);
						match = true;
					}catch(XMLSchemaException e){}
					break;
				case 9: // duration
					try{
						ret[i] = ((XSCUnionSimpleTypeDefinition)m_itemTypeDefinition).toTimeDuration(token);
						match = true;
					}catch(XMLSchemaException e){}
					break;
				case 10: // binary
					try{
						ret[i] = ((XSCUnionSimpleTypeDefinition)m_itemTypeDefinition).toBinary(token);
						match = true;
					}catch(XMLSchemaException e){}
					break;
				case 4: // decimal
					try{
						ret[i] = ((XSCUnionSimpleTypeDefinition)m_itemTypeDefinition).toDecimal(token);
						match = true;
					}catch(XMLSchemaException e){}
					break;
				case 6: // long
					try{
						ret[i] = new Long(((XSCUnionSimpleTypeDefinition)m_itemTypeDefinition).toLong(token));
						match = true;
					}catch(XMLSchemaException e){}
					break;
				case 11: // boolean
					try{
						ret[i] = new Boolean(((XSCUnionSimpleTypeDefinition)m_itemTypeDefinition).toBoolean(token));
						match = true;
					}catch(XMLSchemaException e){}
					break;
				}
				// A member whose enumeration type is not in the switch leaves match false. When
				// the last member also fails, the token is rejected with the item type's name, or
				// anonymous if it has none.
				if(match == true){
					break;
				}else if(j == m-1){
					String[] args = {(m_itemTypeDefinition.getName())};
					if(args[0] == null){
						args[0] = "anonymous";
					}
					throw new XMLSchemaException((short)6173, args);
				}else{
					continue;
				}
			}
				
		}
		return ret;
	}
	public String validateSimpleTypeXMLRepresentation(String str) throws XMLSchemaException{
		// item type is a union
		if(m_itemTypeDefinition.getVariety() == 4){
			if(m_pattern == null){
				return toCanonicalRepresentation(toObjectListNoValid(applyWhiteSpaceFacet(str, m_whiteSpace)));
			}else{
				// With patterns, the full toObjectList checks run and the collapsed lexical string
				// is returned instead of a canonical one.
				toObjectList(str);
				return applyWhiteSpaceFacet(str, m_whiteSpace);
			}
		}else{
		    if(m_pattern == null){
			// The item's enumeration type picks the typed parser. The array type that parser
			// returns then selects the matching toCanonicalRepresentation overload. An unlisted
			// type fails.
			switch(((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).getEnumerationType()){
			case 1: // string
				return toCanonicalRepresentation(toStringListNoValid(applyWhiteSpaceFacet(str, m_whiteSpace)));
			case 2: // float
				return toCanonicalRepresentation(toFloatListNoValid(applyWhiteSpaceFacet(str, m_whiteSpace)));
			case 3: // double
				return toCanonicalRepresentation(toDoubleListNoValid(applyWhiteSpaceFacet(str, m_whiteSpace)));
			case 5: // int
				return toCanonicalRepresentation(toIntListNoValid(applyWhiteSpaceFacet(str, m_whiteSpace)));
			case 7: // dateTime
				return toCanonicalRepresentation(toDateTimeListNoValid(applyWhiteSpaceFacet(str, m_whiteSpace)));
			case 9: // duration
				return toCanonicalRepresentation(toTimeDurationListNoValid(applyWhiteSpaceFacet(str, m_whiteSpace)));
			case 10: // binary
				return toCanonicalRepresentation(toBinaryListNoValid(applyWhiteSpaceFacet(str, m_whiteSpace)));
			case 4: // decimal
				return toCanonicalRepresentation(toDecimalListNoValid(applyWhiteSpaceFacet(str, m_whiteSpace)));
			case 6: // long
				return toCanonicalRepresentation(toLongListNoValid(applyWhiteSpaceFacet(str, m_whiteSpace)));
			case 11: // boolean
				return toCanonicalRepresentation(toBooleanListNoValid(applyWhiteSpaceFacet(str, m_whiteSpace)));
			default:
				throw new XMLSchemaException((short)5893);
			}
		    }else{
			// Here the full parse, with its pattern, length and enumeration checks, runs only for
			// its exceptions. The value returned is the collapsed input, so "1  02" comes back as
			// "1 02" with no canonical rewriting.
			switch(((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).getEnumerationType()){
			case 1: // string
				toStringList(str);
				return applyWhiteSpaceFacet(str, m_whiteSpace);
			case 2: // float
				toFloatList(str);
				return applyWhiteSpaceFacet(str, m_whiteSpace);
			case 3: // double
				toDoubleList(str);
				return applyWhiteSpaceFacet(str, m_whiteSpace);
			case 5: // int
				toIntList(str);
				return applyWhiteSpaceFacet(str, m_whiteSpace);
			case 7: // dateTime
				toDateTimeList(str);
				return applyWhiteSpaceFacet(str, m_whiteSpace);
			case 9: // duration
				toTimeDurationList(str);
				return applyWhiteSpaceFacet(str, m_whiteSpace);
			case 10: // binary
				toBinaryList(str);
				return applyWhiteSpaceFacet(str, m_whiteSpace);
			case 4: // decimal
				toDecimalList(str);
				return applyWhiteSpaceFacet(str, m_whiteSpace);
			case 6: // long
				toLongList(str);
				return applyWhiteSpaceFacet(str, m_whiteSpace);
			case 11: // boolean
				toBooleanList(str);
				return applyWhiteSpaceFacet(str, m_whiteSpace);
			default:
				throw new XMLSchemaException((short)5893);
			}
		    }
		}
	}

    	public int getOrdered(){ return 3; }
    	public boolean isBounded(){
		// A list is bounded when an exact length is set, or when both minLength and maxLength are
		// set; one bound alone is not enough. For example, minLength 1 on its own gives false.
		if(m_length != -1 || (m_minLength != -1 && m_maxLength != -1)){
		    return true;
		}else{
		    return false;
		}
	}
    	public int getCardinality(){
		// Uses the same condition as isBounded, returning 2 when it holds and 1 otherwise.
		if(m_length != -1 || (m_minLength != -1 && m_maxLength != -1)){
		    return 2;
		}else{
			return 1;
		}
    	}
    	public boolean isNumeric(){ return false; }

    	/**
    	 * With no enumeration, every list passes. Otherwise each enumeration row is compared item
    	 * by item, case-sensitively, and only a row of equal length can match; the first full
    	 * match returns true. Because true is returned inside the item loop, a zero-length value
    	 * list never matches a row.
    	 */
    	protected boolean isInEnumeration(String[] values){
		if(m_enumeration == null) return true;
		// The cast requires m_enumeration to have been built by the string branch of
		// checktype_setenum, which happens when the item's enumeration type is string.
		String[][] enumeration = (String[][])m_enumeration;
		int i=0, j=0;
		int n = enumeration.length;
		for(i=0;i<n;i++){
			int m = enumeration[i].length;
			if(values.length == m){
				for(j=0;j<m;j++){
					// case sensitive
					if(values[j].equals(enumeration[i][j])){
						if(j==m-1){
							// match
							return true;
					    	}else{
							continue;
					    	}
					}else{
						// differ
						break;
					}
				}
			}
		}
		// nomatch
		return false;
			
	}

	/**
	 * Same row-by-row rule as the other overloads, using primitive equality.
	 */
	protected boolean isInEnumeration(boolean[] values){
		if(m_enumeration == null) return true;
		boolean[][] enumeration = (boolean[][])m_enumeration;
		int i=0, j=0;
		int n = enumeration.length;
		for(i=0;i<n;i++){
			int m = enumeration[i].length;
			if(values.length == m){
				for(j=0;j<m;j++){
					if(values[j] == enumeration[i][j]){
						if(j==m-1){
							// match
							return true;
					    	}else{
							continue;
					    	}
					}else{
						// differ
						break;
					}
				}
			}
		}
		// nomatch
		return false;
			
	}

	/**
	 * Float items are compared with ==, so a parsed NaN never equals an enumerated NaN, while 0.0
	 * and -0.0 compare equal. The Object[] overload uses Float.compareTo and treats both cases the
	 * opposite way.
	 */
	protected boolean isInEnumeration(float[] values){
		if(m_enumeration == null) return true;
		float[][] enumeration = (float[][])m_enumeration;
		int i=0, j=0;
		int n = enumeration.length;
		for(i=0;i<n;i++){
			int m = enumeration[i].length;
			if(values.length == m){
				for(j=0;j<m;j++){
					if(values[j] == enumeration[i][j]){
						if(j==m-1){
							// match
							return true;
					    	}else{
							continue;
					    	}
					}else{
						// differ
						break;
					}
				}
			}
		}
		// nomatch
		return false;
			
	}

	/**
	 * Same == rules as the float overload, at double precision.
	 */
	protected boolean isInEnumeration(double[] values){
		if(m_enumeration == null) return true;
		double[][] enumeration = (double[][])m_enumeration;
		int i=0, j=0;
		int n = enumeration.length;
		for(i=0;i<n;i++){
			int m = enumeration[i].length;
			if(values.length == m){
				for(j=0;j<m;j++){
					if(values[j] == enumeration[i][j]){
						if(j==m-1){
							// match
							return true;
					    	}else{
							continue;
					    	}
					}else{
						// differ
						break;
					}
				}
			}
		}
		// nomatch
		return false;
			
	}

	/**
	 * Rows match only with the same length and the same order, so {1,2} does not match an
	 * enumerated {2,1}.
	 */
	protected boolean isInEnumeration(int[] values){
		if(m_enumeration == null) return true;
		int[][] enumeration = (int[][])m_enumeration;
		int i=0, j=0;
		int n = enumeration.length;

		for(i=0;i<n;i++){
			int m = enumeration[i].length;
			if(values.length == m){
			for(j=0;j<m;j++){
				if(values[j] == enumeration[i][j]){
					if(j==m-1){
						// match
						return true;
					}else{
						continue;
					}
				}else{
						// differ
						break;
				}
			}
			}
		}
		// nomatch
		return false;
			
	}

	/**
	 * An OrderRelationException from compareTo abandons only the current row, which then counts as
	 * no match, and the search moves on to the next row.
	 */
	protected boolean isInEnumeration(XSDateTime[] values) throws XMLSchemaException{
		if(m_enumeration == null) return true;
		XSDateTime[][] enumeration = (XSDateTime[][])m_enumeration;
		int n = enumeration.length;
		for(int i=0; i < n; i++){
			int m = enumeration[i].length;
			if(values.length == m){
				try{
                                        int j=0;
					for(; j<m; j++){
						if(values[j].compareTo(enumeration[i][j]) == 0){
							if(j==m-1){
								// match
								return true;
							}else{
								continue;
							}
						}else{
							// differ
							break;
						}
					}
				}catch(OrderRelationException e){}
			}
		}
		// nomatch
		return false;
					
	}

	
	/**
	 * A row matches only when every list item has the same byte length and identical bytes. The
	 * success test sits on the last byte of the last item.
	 */
	protected boolean isInEnumeration(byte[][] values){
		if(m_enumeration == null) return true;
		byte[][][] enumeration = (byte[][][])m_enumeration;
		int i=0, j=0;
		int n = enumeration.length;

		for(i=0;i<n;i++){
			int m = enumeration[i].length;
			if(values.length == m){
				for(j=0;j<m;j++){
					int k = values[j].length;
					if(k == enumeration[i][j].length){
						int l=0;
						for(l=0;l<k;l++){
							if(values[j][l] == enumeration[i][j][l]){
								if(j==m-1 && l==k-1){
									// match
									return true;
								}else{
									continue;
								}
							}else{
								// differ
								break;
							}
						}
						// Leaving the byte loop early means a byte differed, so the rest of this
						// row is skipped.
						if(l!=k) break;
					}else{
						// differ
						break;
					}
				}
				
			}
		}
		// nomatch
		return false;
			
	}

	/**
	 * compareTo ignores scale, so an enumerated 1.0 matches a parsed 1.00; equals would not.
	 */
	protected boolean isInEnumeration(BigDecimal[] values){
		if(m_enumeration == null) return true;
		BigDecimal[][] enumeration = (BigDecimal[][])m_enumeration;
		int i=0, j=0;
		int n = enumeration.length;

                for(i=0;i<n;i++){
			int m = enumeration[i].length;
			if(values.length == m){
				for(j=0;j<m;j++){
					if(values[j].compareTo(enumeration[i][j]) == 0){
						if(j==m-1){
							// match
							return true;
					    	}else{
							continue;
					    	}
					}else{
						// differ
						break;
					}
				}
			}
		}
		// nomatch
		return false;
			
	}

	protected boolean isInEnumeration(long[] values){
		if(m_enumeration == null) return true;
		long[][] enumeration = (long[][])m_enumeration;
		int i=0, j=0;
		int n = enumeration.length;

		for(i=0;i<n;i++){
			int m = enumeration[i].length;
			if(values.length == m){
				for(j=0;j<m;j++){
					if(values[j] == enumeration[i][j]){
						if(j==m-1){
							// match
							return true;
					    	}else{
							continue;
					    	}
					}else{
						// differ
						break;
					}
				}
			}
		}
		// nomatch
		return false;
			
	}

	/**
	 * Durations are compared with equals, not with an ordering, so no OrderRelationException
	 * arises here.
	 */
	protected boolean isInEnumeration(XSDuration[] values) throws XMLSchemaException{
		if(m_enumeration == null) return true;
		XSDuration[][] enumeration = (XSDuration[][])m_enumeration;
		int n = enumeration.length;
		for(int i=0; i < n; i++){
			int m = enumeration[i].length;
			if(values.length == m){
				int j=0;
				for(; j<m; j++){
					if(values[j].equals(enumeration[i][j])){
						if(j==m-1){
							// match
							return true;
						}else{
							continue;
						}
					}else{
						// differ
						break;
					}
				}
			}
		}
		// nomatch
		return false;
					
	}

	/**
	 * Union lists are compared item by item, and both sides must hold the same Java class at each
	 * position. For example, Integer 5 against Long 5 is a mismatch. Unlike the date-time
	 * overload, an OrderRelationException here aborts the whole check with an error.
	 */
	protected boolean isInEnumeration(Object[] values) throws XMLSchemaException{
		if(m_enumeration == null) return true;
		int n = values.length;
		Object[][] enumeration = (Object[][])m_enumeration;
		int m = enumeration.length;

		for(int i=0;i<m;i++){
			boolean match = false;
			int len=enumeration[i].length;
			if(n == len){
				for(int j=0;j<n;j++){
					match = false;
					if(values[j] instanceof String && enumeration[i][j] instanceof String){
						if(((String)values[j]).equals((String)enumeration[i][j])){
							match = true;
						}else{
							// differ
							match = false;
							break;
						}
					}else if(values[j] instanceof Float && enumeration[i][j] instanceof Float){
						// Float.compareTo treats NaN as equal to NaN and orders -0.0 below 0.0.
						if(((Float)values[j]).compareTo((Float)enumeration[i][j]) == 0){
							match = true;
						}else{
							// differ
							match = false;
							break;
						}
					}else if(values[j] instanceof Double && enumeration[i][j] instanceof Double){
						if(((Double)values[j]).compareTo((Double)enumeration[i][j]) == 0){
							match = true;
						}else{
							// differ
							match = false;
							break;
						}
					}else if(values[j] instanceof BigDecimal && enumeration[i][j] instanceof BigDecimal){
						if(((BigDecimal)values[j]).compareTo((BigDecimal)enumeration[i][j]) == 0){
							match = true;
						}else{
							// differ
							match = false;
							break;
						}
					}else if(values[j] instanceof Integer && enumeration[i][j] instanceof Integer){
						if(((Integer)values[j]).compareTo((Integer)enumeration[i][j]) == 0){
							match = true;
						}else{
							// differ
							match = false;
							break;
						}
					}else if(values[j] instanceof Long && enumeration[i][j] instanceof Long){
						if(((Long)values[j]).compareTo((Long)enumeration[i][j]) == 0){
							match = true;
						}else{
							// differ
							match = false;
							break;
						}
					}else if(values[j] instanceof XSDateTime && enumeration[i][j] instanceof XSDateTime){
						try{
							if(((XSDateTime)values[j]).compareTo((XSDateTime)enumeration[i][j]) == 0){
								match = true;
							}else{
								// differ
								match = false;
								break;
							}
						}catch(OrderRelationException e){
							throw new XMLSchemaException((short)6032);
						}
					}else if(values[j] instanceof XSDuration && enumeration[i][j] instanceof XSDuration){
						if(((XSDuration)values[j]).equals((XSDuration)enumeration[i][j])){
							match = true;
						}else{
							// differ
							match = false;
							break;
						}
					}else if(values[j] instanceof byte[] && enumeration[i][j] instanceof byte[]){
						// Byte arrays match on equal length and equal contents; a length mismatch
						// ends the row at once.
						int k = ((byte[])values[j]).length;
						if(k == ((byte[])enumeration[i][j]).length){
							for(int l=0; l<k;l++){
								if(((byte[])values[j])[l] == ((byte[])enumeration[i][j])[l]){
									if(l==k-1){
										match = true;
									}else{
										continue;
									}
								}else{
									// differ
									match = false;
									break;
								}
							}
							if(match == false) break;
						}else{
							// differ
						    	match = false;
							break;
						}
					}else if(values[j] instanceof Boolean && enumeration[i][j] instanceof Boolean){
						if(((Boolean)values[j]).equals((Boolean)enumeration[i][j])){
							match = true;
						}else{
							// differ
						    	match = false;
							break;
						}
					}else{
						// differ
					        match = false;
						break;
					}
				}
				// match reflects the last item compared. With n equal to zero the loop never runs
				// and the row does not match.
				if(match == true){
					// match
					return true;
				}else{
					continue;
				}
			}
		}
		// nomatch
		return false;
			
	}

	// get basePrimitiveType.
	public int getBasePrimitiveType(){
		// A list has no single primitive base, so the none constant is reported.
		return XSCSimpleTypeDefinition.BASE_PRIMITIVE_TYPE_NONE;
	}

	// derive a SimpleTypeDefinition with restriction.
	protected XSCSimpleTypeDefinition deriveByRestriction(){
		// The derived type starts as a copy of every facet of this type, with this type as its
		// base. Facet setters called on it afterwards can only narrow what it inherited.
		XSCListSimpleTypeDefinition ret = new XSCListSimpleTypeDefinition();
		ret.clone(this);
		ret.m_basetype = this;
		ret.m_derivedByUser = true;
		return ret;
	}

	void clone(XSCListSimpleTypeDefinition src){
		// Fields are copied by reference, so arrays and vectors are shared with the source until a
		// setter on this instance replaces them. m_facetlist and m_facetset are not copied, so
		// this instance builds its own facet collection on the first request.
		m_itemTypeDefinition = src.m_itemTypeDefinition;
		m_length = src.m_length;
		m_minLength = src.m_minLength;
		m_maxLength = src.m_maxLength;
		m_pattern = src.m_pattern;
		m_repPattern = src.m_repPattern;
		m_enumeration = src.m_enumeration;
		m_lengthFixed = src.m_lengthFixed;
		m_minLengthFixed = src.m_minLengthFixed;
		m_maxLengthFixed = src.m_maxLengthFixed;
		m_whiteSpaceFixed = src.m_whiteSpaceFixed;
		m_lengthAnnotation = src.m_lengthAnnotation;
		m_minLengthAnnotation = src.m_minLengthAnnotation;
		m_maxLengthAnnotation = src.m_maxLengthAnnotation;
		m_patternAnnotation = src.m_patternAnnotation;
		m_enumerationAnnotation = src.m_enumerationAnnotation;
		m_whiteSpaceAnnotation = src.m_whiteSpaceAnnotation;
		m_enumeration_type = src.m_enumeration_type;
		m_enumType_union = src.m_enumType_union;

                // The superclass copies its own state after the list facets.
                super.clone(src);
	}
    	
	void clone(XSCSimpleTypeDefinition src){
		// An argument whose static type is XSCSimpleTypeDefinition resolves to this overload,
		// which copies nothing. Only the list-typed overload copies facets.
		;
	}

	private void checkValidationValue(int n) throws XMLSchemaException{
		// -1 means the facet is unset. For example, with minLength 2 and maxLength 4, a count of 5
		// passes the first two tests and fails maxLength. The setters never let length coexist
		// with the other two.
		if(m_length != -1){
			if(n != m_length){
				String[] args = {getName(),"length"};
				if(args[0] == null){
					args[0] = "anonymous";
				}
				throw new XMLSchemaException((short)6187,args);
			}
		}
		if(m_minLength != -1){
			if(n < m_minLength){
				String[] args = {getName(),"minLength"};
				if(args[0] == null){
					args[0] = "anonymous";
				}
				throw new XMLSchemaException((short)6187,args);
			}
		}
		if(m_maxLength != -1){
			if(n > m_maxLength){
				String[] args = {getName(),"maxLength"};
				if(args[0] == null){
					args[0] = "anonymous";
				}
				throw new XMLSchemaException((short)6187,args);
			}
		}
		    
	}
	
	private void checkValidationString(String base) throws XMLSchemaException{
		if(!m_regexSupport) return;
		// Patterns of a list base type are checked first, recursively, so every derivation step
		// must be satisfied. Within one step, matching any single pattern is enough.
		XSCSimpleTypeDefinition basetype = getBaseTypeDefinition();
		// base type is a list type with its own patterns
		if(basetype instanceof XSCListSimpleTypeDefinition && ((XSCListSimpleTypeDefinition)basetype).m_pattern != null){
			((XSCListSimpleTypeDefinition)basetype).checkValidationString(base);
		}
		if(m_repPattern != null){
			int n = m_repPattern.size();
		for(int i=0;i<n;i++){
			try{
				// String.matches requires the whole collapsed list to match, not just a substring.
				if(base.matches((String)m_repPattern.get(i))){
					return;
				}
			}catch(java.lang.IllegalArgumentException e){
				String[] args = {(String)(m_repPattern.get(i))};
				throw new XMLSchemaException((short)6108,args);
                        }
		}
		// Reached only when own patterns exist and none matched. With no own patterns, the method
		// returns without error.
		String[] args = {getName(),"pattern"};
		if(args[0] == null){
			args[0] = "anonymous";
		}
		throw new XMLSchemaException((short)6187,args);
		}
	}
	
        void checktype_setenum(Vector tmpenu) throws XMLSchemaException{
		// An empty vector changes nothing. Each literal goes through the full toXList path, so it
		// must satisfy the facets already set and, when an enumeration was inherited, be a member
		// of it. Facets set after this call are not applied to these literals.
		int n = tmpenu.size();
		if(n<=0) return;
		int type = m_itemTypeDefinition.getVariety();

		// item type is a union: enumeration values are object arrays
		if(type == 4){
			Object[][] p = new Object[n][];
			// Type codes are recorded for each item of each row, using the same numbering as the
			// enumeration type switch, so getFacets can label every enumeration value.
			m_enumType_union = new int[n][];
			for(int i=0; i<n; i++){
				p[i] = toObjectList((String)(tmpenu.elementAt(i)));
				int m = p[i].length;
				m_enumType_union[i] = new int[m];
				for(int j=0; j<m; j++){
					if(p[i][j] instanceof String){
						m_enumType_union[i][j] = 1;
					}else if(p[i][j] instanceof Float){
						m_enumType_union[i][j] = 2;
					}else if(p[i][j] instanceof Double){
						m_enumType_union[i][j] = 3;
					}else if(p[i][j] instanceof Integer){
						m_enumType_union[i][j] = 5;
					}else if(p[i][j] instanceof XSDateTime){
						m_enumType_union[i][j] = 7;
					}else if(p[i][j] instanceof XSDuration){
						m_enumType_union[i][j] = 9;
					}else if(p[i][j] instanceof byte[]){
						m_enumType_union[i][j] = 10;
					}else if(p[i][j] instanceof BigDecimal){
						m_enumType_union[i][j] = 4;
				        }else if(p[i][j] instanceof Long){
						m_enumType_union[i][j] = 6;
				        }else if(p[i][j] instanceof Boolean){
						m_enumType_union[i][j] = 11;
					}
				}
			}
			// m_enumeration is replaced only after every literal has parsed, so a failing literal
			// leaves the previous enumeration in place.
			m_enumeration = p;
			return;
		}

		// only atomic item types remain
		if(type != 2) return;

		// Stored so getFacets can tag each enumeration with its value type.
		m_enumeration_type = ((XSCAbstractSimpleTypeDefinition)m_itemTypeDefinition).getEnumerationType();

		// Each branch builds a two-dimensional array whose element type matches the cast in the
		// corresponding isInEnumeration overload.
		switch(m_enumeration_type){
		case 1: // string
			{
				String[][] p = new String[n][];
				for(int i=0; i<n; i++){
					p[i] = toStringList((String)(tmpenu.elementAt(i)));
				}
				m_enumeration = p;
			}
			break;
		case 2: // float
			{
				float[][] p = new float[n][];
				for(int i=0; i<n; i++){
					p[i] = toFloatList((String)(tmpenu.elementAt(i)));
				}
				m_enumeration = p;
			}
			break;
	    case 3: // double
			{
				double[][] p = new double[n][];
				for(int i=0; i<n; i++){
					p[i] = toDoubleList((String)(tmpenu.elementAt(i)));
				}
				m_enumeration = p;
			}
			break;
	    case 5: // int
			{
				int[][] p = new int[n][];
				for(int i=0; i<n; i++){
					p[i] = toIntList((String)(tmpenu.elementAt(i)));
				}
				m_enumeration = p;
			}
			break;
	    case 7: // dateTime
	    	{
		    	XSDateTime[][] p = new XSDateTime[n][];
			for(int i=0; i<n; i++){
			    	p[i] = toDateTimeList((String)(tmpenu.elementAt(i)));
			}
			m_enumeration = p;
	    	}
		break;
			case 9: // duration
			{
				XSDuration[][] p = new XSDuration[n][];
				for(int i=0; i<n; i++){
					p[i] = toTimeDurationList((String)(tmpenu.elementAt(i)));
				}
				m_enumeration = p;
			}
			break;
			   	case 10: // binary
			{
				byte[][][] p = new byte[n][][];
				for(int i=0; i<n; i++){
					p[i] = toBinaryList((String)(tmpenu.elementAt(i)));
				}
				m_enumeration = p;
			}
			break;
			case 4: // decimal
			{
				BigDecimal[][] p = new BigDecimal[n][];
				for(int i=0; i<n; i++){
					p[i] = toDecimalList((String)(tmpenu.elementAt(i)));
				}
				m_enumeration = p;
			}
			break;
			case 6: // long
			{
				long[][] p = new long[n][];
				for(int i=0; i<n; i++){
					p[i] = toLongList((String)(tmpenu.elementAt(i)));
				}
				m_enumeration = p;
			}
			break;
			case 11: // boolean
			{
				boolean[][] p = new boolean[n][];
				for(int i=0; i<n; i++){
					p[i] = toBooleanList((String)(tmpenu.elementAt(i)));
				}
				m_enumeration = p;
			}
			break;
		default:
			// An item enumeration type outside the listed codes is rejected.
			throw new XMLSchemaException((short)5893);
			
		}
	}
	

	// constructor
	public XSCListSimpleTypeDefinition(){
		;
	}
	public XSCListSimpleTypeDefinition(XSCSchema schema){
		// Records the owning schema in the inherited m_root.
		m_root = schema;
	}


	/**
	 * Refers to the item type object itself. It stays null until setItemTypeDefinition or clone
	 * supplies it.
	 */
	protected XSCSimpleTypeDefinition	m_itemTypeDefinition	=null;
	/**
	 * The item-count facets use -1 for unset. Their set values come from nonNegativeInteger
	 * parsing.
	 */
	protected int		m_length=-1;
	protected boolean	m_lengthFixed=false;
	protected XSCAnnotation m_lengthAnnotation=null;
	protected int		m_minLength=-1;
	protected boolean	m_minLengthFixed=false;
	protected XSCAnnotation m_minLengthAnnotation=null;
	protected int		m_maxLength=-1;
	protected boolean	m_maxLengthFixed=false;
	protected XSCAnnotation m_maxLengthAnnotation=null;
	/**
	 * Raw pattern strings as written in the schema, kept in step with m_patternAnnotation.
	 */
	protected Vector	m_pattern=null;
	/**
	 * Java regular expressions translated from m_pattern. They are present only when
	 * m_regexSupport was on during setPatternFacet or came from a base type through clone.
	 */
	protected Vector        m_repPattern=null;
	protected Vector	m_patternAnnotation=null;
    	/**
    	 * A typed two-dimensional array with one row per enumeration literal and one entry per
    	 * list item, or Object[][] for union items. Null means no enumeration.
    	 */
    	protected Object	m_enumeration=null;
	protected Vector	m_enumerationAnnotation=null;
	/**
	 * Item enumeration type code shared by every row; used only for non-union items.
	 */
	private   int		m_enumeration_type=0;
	/**
	 * Per-row, per-item type codes for union items, kept in step with m_enumeration.
	 */
	private   int[][]	m_enumType_union=null;
	protected static final int m_whiteSpace=4;//pre-fixed to collapse
	protected boolean	m_whiteSpaceFixed=false;
	protected XSCAnnotation m_whiteSpaceAnnotation=null;

        /**
         * Cached result of getFacets, rebuilt whenever m_facetset is true.
         */
        private FacetCollection m_facetlist=null;
	/**
	 * Set by every facet setter and cleared by getFacets after a rebuild.
	 */
	protected boolean m_facetset=false;

}
