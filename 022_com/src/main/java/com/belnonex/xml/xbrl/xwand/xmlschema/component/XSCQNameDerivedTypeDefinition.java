/*
 * Keeps the length, minLength, maxLength, pattern and enumeration facets of a type restricted from
 * QName, and uses them to check lexical values. The facet setters parse and cross-check each new
 * value against the facets already held, then set m_facetset so that the next getFacets call
 * rebuilds its list from the inherited whiteSpace facet plus these. toCanonicalRepresentation
 * checks in a fixed order. It matches the raw string against the patterns of every derived step,
 * then has the superclass parse and resolve the QName, then checks the length and the enumeration
 * of the result.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSRegex;

import java.util.Vector;

class XSCQNameDerivedTypeDefinition extends XSCQNameTypeDefinition {

	/**
	 * Declared again here, so it is a separate flag from the one in XSCQNameTypeDefinition; the
	 * setters set it when they store a facet, and getFacets clears it.
	 */
	protected boolean m_facetset = false;
	/**
	 * -1 marks a length facet as absent; parsed values are nonNegativeInteger, so they never
	 * collide with it.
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
	/**
	 * Raw pattern strings; with regex support, m_repPattern holds their Java regex forms at the
	 * same indexes.
	 */
	protected Vector m_pattern = null;
	protected Vector m_patternAnnotation = null;
	protected Vector m_repPattern = null;
	protected XSQName[] m_enumeration = null;
	protected Vector m_enumerationAnnotation = null;

	XSCQNameDerivedTypeDefinition(NamespaceNameList namespaceNameList) {
		this(null, namespaceNameList);
	}
	public XSCQNameDerivedTypeDefinition(XSCSchema root,
			NamespaceNameList namespaceNameList) {
		super(namespaceNameList);
		// deriveByRestriction replaces m_basetype with the deriving type after construction.
		m_basetype = namespaceNameList.qnameTypeInstance;
		m_primitiveTypeDefinition = namespaceNameList.qnameTypeInstance;
		m_root = root;
	}

	public FacetCollection getFacets() {
		// The list starts from the superclass facets and then appends length, minLength,
		// maxLength, every pattern and every enumeration value, in that order; annotation vectors
		// are read by the same index as their values.
		if(m_facetlist==null || m_facetset){
			m_facetlist = super.getFacets();
			if(m_length!=-1){
				XSCLength length = new XSCLength();				
				length.setValue(m_length);
				length.setFixed(m_lengthFixed);
				length.setAnnotation(m_lengthAnnotation);
				m_facetlist.addElement(length);				
			}
			if(m_minLength!=-1){
				XSCMinLength minLength = new XSCMinLength();				
				minLength.setValue(m_minLength);
				minLength.setFixed(m_minLengthFixed);
				minLength.setAnnotation(m_minLengthAnnotation);
				m_facetlist.addElement(minLength);
			}
			if(m_maxLength!=-1){
				XSCMaxLength maxLength = new XSCMaxLength();				
				maxLength.setValue(m_maxLength);
				maxLength.setFixed(m_maxLengthFixed);
				maxLength.setAnnotation(m_maxLengthAnnotation);
				m_facetlist.addElement(maxLength);
			}
			if(m_pattern!=null){
				int len = m_pattern.size();
				for(int i=0;i<len;i++){
					XSCPattern pattern = new XSCPattern();
					pattern.setValue((String)m_pattern.get(i));				
					pattern.setAnnotation(m_patternAnnotation!=null?(XSCAnnotation)m_patternAnnotation.get(i):null);
					m_facetlist.addElement(pattern);
				}
			}
			if(m_enumeration != null){
				int len = m_enumeration.length;
				for(int i=0;i<len;i++){
					XSCEnumeration enumeration = new XSCEnumeration(); 
					enumeration.setValue(m_enumeration[i]);
					enumeration.setValueType(12);
					enumeration.setAnnotation(m_enumerationAnnotation!=null?(XSCAnnotation)m_enumerationAnnotation.get(i):null);
					m_facetlist.addElement(enumeration);
				}				
			}
			m_facetset = false;
		}
		return m_facetlist;
	}

	void setLengthFacet(String v, boolean fixed,XSCAnnotation annotation) 
				throws XMLSchemaException{
		setLengthFacet(v, fixed);
		m_lengthAnnotation = annotation;
	}
	/**
	 * Checks run in order: parse failure (6172), a changed fixed value (6034), coexisting
	 * minLength or maxLength (6058), then a different earlier length (6059); for example, an
	 * earlier non-fixed 5 with a new 6 gives 6059.
	 */
	void setLengthFacet(String str, boolean fixed)throws XMLSchemaException {
		int len;
		try{
			len = namespaceNameList.nonNegativeIntegerTypeInstance.toInt(str);
		}catch(XMLSchemaException e){
			String s[] = new String[]{"length",
					"nonNegativeInteger"};
			throw new XMLSchemaException((short)6172,s);				
		}
		if(m_lengthFixed && (len != m_length)){
			String s[] = new String[]{"length"};
			throw new XMLSchemaException((short)6034,s);
		}
		if((m_minLength !=-1 || m_maxLength !=-1)){
			throw new XMLSchemaException((short)6058);
		}
		if(m_length != -1 && m_length != len){
			throw new XMLSchemaException((short)6059);
		}
		m_length = len;
		// m_length is already updated when this throws, while m_lengthFixed stays true.
		if(!fixed && m_lengthFixed ){
			throw new XMLSchemaException((short)5970);				
		}
		m_lengthFixed = fixed;
		m_facetset = true;
	}
	void setMinLengthFacet(String v, boolean fixed, 
				XSCAnnotation annotation ) throws XMLSchemaException{
		setMinLengthFacet(v, fixed);
		m_minLengthAnnotation = annotation;
	}
	void setMinLengthFacet(String str, boolean fixed)throws XMLSchemaException  {
		int len;
		try{
			len = namespaceNameList.nonNegativeIntegerTypeInstance.toInt(str);
		}catch(XMLSchemaException e){
			String s[] = new String[]{"minLength",
					"nonNegativeInteger"};
			throw new XMLSchemaException((short)6172,s);				
		}
		if((m_minLengthFixed)&& (len != m_minLength)){
			String s[] = new String[]{"minLength"};
			throw new XMLSchemaException((short)6034,s);				
		}
		// minLength may only tighten: with maxLength 10, a new value of 12 gives 6081; with an
		// earlier minLength of 3, a new 2 gives 6082.
		if((m_length != -1 )){
			throw new XMLSchemaException((short)6058);			
		}else if( m_maxLength!=-1 && len > m_maxLength){
			throw new XMLSchemaException((short)6081);
		}else if( m_minLength!=-1 && m_minLength > len){
			throw new XMLSchemaException((short)6082);
		}
		m_minLength = len;
		if(!fixed && m_minLengthFixed ){
			throw new XMLSchemaException((short)5970);				
		}		
		m_minLengthFixed = fixed;
		m_facetset = true;
	}
	void setMaxLengthFacet(String v, boolean fixed, 
			XSCAnnotation annotation)throws XMLSchemaException  {
		setMaxLengthFacet(v, fixed);
		m_maxLengthAnnotation = annotation;
	}
	void setMaxLengthFacet(String str, boolean fixed)throws XMLSchemaException {
		int len;
		try{
			len = namespaceNameList.nonNegativeIntegerTypeInstance.toInt(str);
		}catch(XMLSchemaException e){
			String s[] = new String[]{"maxLength",
					"nonNegativeInteger"};
			throw new XMLSchemaException((short)6172,s);				
		}
		if(m_maxLengthFixed && (len != m_maxLength)){
			String s[] = new String[]{"maxLength"};
			throw new XMLSchemaException((short)6034,s);
		}
		// maxLength may only tighten: a value below minLength gives 6081, a value above the
		// earlier maxLength gives 6061.
		if( (m_length != -1 )){
			throw new XMLSchemaException((short)6058);			
		}else if( m_minLength!=-1 && m_minLength >len){		
			throw new XMLSchemaException((short)6081);
		}else if( m_maxLength!=-1 && len > m_maxLength){
			throw new XMLSchemaException((short)6061);			
		}
		m_maxLength = len;
		if(!fixed && m_maxLengthFixed ){
			throw new XMLSchemaException((short)5970);				
		}				
		m_maxLengthFixed = fixed;
		m_facetset = true;
	}
	void setPatternFacet(Vector v, Vector annotation) 
				throws XMLSchemaException {
	XMLSchemaException	 excep = null;
		// Without regex support the vectors are stored as given; otherwise only the patterns that
		// convert are kept, with their annotations.
		if(!m_regexSupport){
			m_pattern = v;
			m_patternAnnotation = annotation;
		}else{
			int len = v.size();
			// An empty vector leaves the previous m_repPattern in place.
			if(len != 0){
				m_repPattern = new Vector();
			}
			Vector p = new Vector();                        
			Vector a = new Vector();                        
			for(int i=0;i<len;i++){
				try{
					String pattern = (String)v.elementAt(i);                        
					m_repPattern.addElement(XSRegex.toJavaRegex(pattern));
					p.addElement(pattern);
					a.addElement(annotation!=null?annotation.elementAt(i):null);
				}
				catch(XMLSchemaException e){
					// Only the first conversion failure is kept, and it is thrown after the facets
					// are stored and m_facetset is set.
					if(excep == null)excep = e;
				}
			}
			m_pattern = p;
			m_patternAnnotation = a;
		}
		m_facetset = true;
		if( excep !=null){
			throw excep;
		}
	}
	void setPatternFacet(Vector v) 
		throws XMLSchemaException {
		setPatternFacet(v,null);
	}
	void setEnumerationFacet(Vector v, Vector annotation) 
				throws XMLSchemaException {
		setEnumerationFacet(v);
		// The annotation is stored even when setEnumerationFacet ignored a null or empty vector.
		m_enumerationAnnotation=annotation;		
	}
	void setEnumerationFacet(Vector v) 
		throws XMLSchemaException {		
		// A null or empty vector leaves any earlier enumeration and m_facetset unchanged.
		if(v==null)return;    
		int len = v.size();
		if(len==0)return;
		XSQName[] ar = new XSQName[len];
		for(int i=0;i<len;i++){
			// Each element must be an XSQName, or the cast throws ClassCastException.
			ar[i] = (XSQName)v.elementAt(i);
		}            
		m_enumeration = ar;
		m_facetset = true;
	}
	BaseTypeDependValue evaluateString(XSQName value)
	throws XMLSchemaException{
		XSCEnumeration enumeration = new XSCEnumeration();
		enumeration.setValue(value);
		enumeration.setValueType(12);
		return enumeration;
	}
	
	public XSQName toCanonicalRepresentation(String str, NamespacePrefixMap nsMap) throws XMLSchemaException  
			{		
		// Patterns are matched against the string before whiteSpace is applied; length is measured
		// on the parsed name.
		checkValidationString(str);
		XSQName value = super.toCanonicalRepresentation(str, nsMap);
		checkValidationValue(value);
		if(!isInEnumeration(value)){
			String[] s = new String[]{
					this.getName()!=null?this.getName():"anonymous", 
					"enumeration"};
			throw new XMLSchemaException((short)6187, s);	 
		}
		return value;
	}
	int getCardinality(){
		// Returns 2 once length or maxLength is set; otherwise 1, as in the superclass.
		if(m_length == -1 && m_maxLength == -1){
			return 1;
		}else{
			return 2;
		}		
	}
	// Counts characters, taking a surrogate pair as one; an unpaired high surrogate is not counted
	private static int getLengthOfUTF16String(String str){
		if(str!=null){
			int n=0;
			int i=0;
			int len=str.length();
			while(i<len){
				char ch = str.charAt(i);
				// Characters D800 to DBFF start a surrogate pair; for example, 'a' followed by one
				// pair counts as 2.
				if(0xD7FF< ch && ch < 0xDC00){
					if(++i<len){
						char lowch = str.charAt(i);
						if(0xDBFF< lowch && lowch < 0xE000 ){
							i++;
							n++;
						}
					}
					continue;
				} 
				i++;
				n++;
			}
			return n;
		}
		return -1;
	}
	private void checkValidationValue(XSQName value)throws XMLSchemaException{
		
		// Length is counted on the getQualifiedName string, so each surrogate pair counts once.
		int lenth = 
			getLengthOfUTF16String(value.getQualifiedName());
		if(m_length != -1){
			if(lenth !=  m_length){
				String[] s = new String[]{
						this.getName()!=null?this.getName():"anonymous", 
						"length"};
				throw new XMLSchemaException((short)6187, s);
			}
		}
		if( m_minLength!= -1){
			if(lenth <m_minLength){
				String[] s = new String[]{
						this.getName()!=null?this.getName():"anonymous", 
					"minLength"};
				throw new XMLSchemaException((short)6187, s);
			}
		}
		if(m_maxLength!= -1){
			if( lenth > m_maxLength ){
				String[] s = new String[]{
						this.getName()!=null?this.getName():"anonymous", 
					"maxLength"};
				throw new XMLSchemaException((short)6187, s);				
			}
		}		
	}
	private boolean isInEnumeration(XSQName value)throws XMLSchemaException{
		// With no enumeration, every value passes; otherwise XSQName.equals must match one entry.
		if(m_enumeration == null) return true;
		int l = m_enumeration.length;
		for(int i=0;i<l;i++){
			if(value.equals(m_enumeration[i])){
				return true;
			}
		}
		return false;
	}
	private void checkValidationString(String value)
		throws XMLSchemaException{
		if(!m_regexSupport)return;
		XSCSimpleTypeDefinition base = 
				getBaseTypeDefinition();
		// Base types are checked first, so a value must satisfy the patterns of each restriction
		// step, while within one step any single pattern is enough.
		if(base instanceof XSCQNameDerivedTypeDefinition){
			((XSCQNameDerivedTypeDefinition)base).checkValidationString(value);			
		}
		if(m_repPattern != null){
			int patternSize = m_repPattern.size();
			for(int i=0;i<patternSize;i++){
				try{
					// String.matches throws an IllegalArgumentException on a bad regex, which is
					// reported as 6108 with that regex.
					if(value.matches((String)m_repPattern.get(i))){
						return ;
					}
				}catch(IllegalArgumentException e){
					String[] s = new String[]{(String)m_repPattern.get(i)};
					throw new XMLSchemaException((short)6108,s);
				}
			}
			// Reached when no pattern matched, including when m_repPattern exists but is empty.
			String[] s = new String[]{
					this.getName()!=null?this.getName():"anonymous", 
					"pattern"};
			throw new XMLSchemaException((short)6187, s);
		}
	}
	void clone(XSCQNameTypeDefinition src){
		super.clone(src);
	}
}
