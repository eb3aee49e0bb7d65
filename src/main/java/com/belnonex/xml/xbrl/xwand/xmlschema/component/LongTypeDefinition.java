/*
 * Models the built-in long type. A value is normalised by applyWhiteSpaceFacet, a leading plus is
 * stripped, the rest is parsed with Long.parseLong, and the number is printed back as canonical
 * decimal. Its only settable facet is whiteSpace; getFacets lists the long bounds, zero fraction
 * digits and whiteSpace, and rebuilds the cached list after setWhiteSpace raises m_facetset.
 * Restriction produces a NumericSimpleType seeded from this type.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class LongTypeDefinition extends XSCAtomicSimpleTypeDefinition {

	protected static final int m_whiteSpace = 4;
	protected boolean m_whiteSpaceFixed = false;
	protected XSCAnnotation m_whiteSpaceAnnotation = null;
	protected FacetCollection m_facetlist = null;
	protected boolean m_facetset = false;
	protected boolean m_maxfacetInfo = false;
	protected boolean m_minfacetInfo = false;

	public LongTypeDefinition(NamespaceNameList namespaceNameList) {
		this(null,namespaceNameList);
	}

	public LongTypeDefinition(XSCSchema root, NamespaceNameList namespaceNameList) {
		super(namespaceNameList);

		setName("long");
		setTargetNamespace("http://www.w3.org/2001/XMLSchema");
		m_basetype = namespaceNameList.integerTypeInstance;
		m_primitiveTypeDefinition = ((XSCAtomicSimpleTypeDefinition)m_basetype).m_primitiveTypeDefinition;
		m_root = root;

	}

	public FacetCollection getFacets() {
		// Rebuilds only on first use or after setWhiteSpace raised m_facetset.
		if (this.m_facetlist == null || this.m_facetset){
			this.m_facetlist = new FacetCollection();

			//m_maxInclusive set automatically;
			XSCLongMaxInclusive maxFacet = new XSCLongMaxInclusive();
			// The bounds are the Java long limits, so they do not depend on any facet state held
			// here.
			maxFacet.setValue(Long.MAX_VALUE);
			maxFacet.setFixed(false);
			this.m_facetlist.addElement(maxFacet);

			//m_minInclusive set automatically;
			XSCLongMinInclusive minFacet = new XSCLongMinInclusive();
			minFacet.setValue(Long.MIN_VALUE);
			minFacet.setFixed(false);
			this.m_facetlist.addElement(minFacet);

			//m_fractionDigits set automatically;
			XSCFractionDigits fractionDigits = new XSCFractionDigits();
			fractionDigits.setValue(0);
			fractionDigits.setFixed(false);
			this.m_facetlist.addElement(fractionDigits);

			//whiteSpace 
			XSCWhiteSpace whiteSpace = new XSCWhiteSpace();
			whiteSpace.setValue(m_whiteSpace);
			whiteSpace.setFixed(m_whiteSpaceFixed);
			whiteSpace.setAnnotation(this.m_whiteSpaceAnnotation);
			this.m_facetlist.addElement(whiteSpace);

			m_facetset=false;
		}
		return this.m_facetlist;
	}

    int getValueType(){
        return 6;
    }

	BaseTypeDependValue resolveDependency(XSQName qname) throws XMLSchemaException{
		XSCEnumeration enumeration =new XSCEnumeration();
		// Each enumeration value is parsed with toLong, boxed, and tagged with type code 6 to
		// match getValueType.
		enumeration.setValue( new Long(toLong( qname.getQualifiedName() )));
		enumeration.setValueType(6);		
		return enumeration;
	}

	void applyWhiteSpaceFacet(String whiteSpace, boolean fixed,
				     XSCAnnotation whitespaceAnnotation) throws XMLSchemaException{
		setWhiteSpace(whiteSpace,fixed);
		this.m_whiteSpaceAnnotation=whitespaceAnnotation;

	}

	void setWhiteSpace(String value, boolean fixed) throws XMLSchemaException{
		// Only collapse is accepted and a null value skips the check; just the fixed flag is
		// stored.
		if(value != null && value.trim().equals("collapse")== false){
			throw new XMLSchemaException((short) 6175);
		}

		if(this.m_whiteSpaceFixed && fixed==false){
			throw new XMLSchemaException((short) 5970);
		}else{
			this.m_whiteSpaceFixed=fixed;
		}
		this.m_facetset=true;
	}
 

	protected XSCSimpleTypeDefinition deriveByRestriction(){
		// The restricted type is a NumericSimpleType, not a LongTypeDefinition. This long type
		// becomes its base and its primitive type is the long instance, and the min and max info
		// flags move from this type to the new one.
		NumericSimpleType newType = new NumericSimpleType(this.namespaceNameList);

		newType.copyFrom(this);
		newType.m_basetype=this;
		newType.m_primitiveTypeDefinition=namespaceNameList.longTypeInstance;
		newType.m_derivedByUser = true;
		newType.m_maxfacetInfo = true;
		newType.m_minfacetInfo = true;
		m_maxfacetInfo=false;
		m_minfacetInfo=false;
		return newType;
	}

	public int getBuiltInType() {
		if (this.isBuiltIn())
			return 36;
		else
			return getBaseTypeDefinition().getBuiltInType();
	}

	public int getBasePrimitiveType(){
		return 4;
	}

	public String toCanonicalRepresentation(long value) throws XMLSchemaException{
		DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
		// The pattern has no grouping and uses US symbols, so the output is plain digits with a
		// minus sign only for negatives.
		DecimalFormat df = new DecimalFormat("#0;-#0",dfs);
		df.setDecimalSeparatorAlwaysShown(false);
		df.setMinimumIntegerDigits(1);
		df.setMaximumFractionDigits(0);
		df.setParseIntegerOnly(true);

		return df.format(value);
	}

	public long toLong(String value) throws XMLSchemaException{
		return toLongNoValid(applyWhiteSpaceFacet(value, m_whiteSpace));
	}

	protected long toLongNoValid(String source) throws XMLSchemaException{
		// A lone plus sign is left in place, so parseLong rejects it; e.g. +42 becomes 42.
		if(source.length()>1 && source.charAt(0) == '+'){
			source= source.substring(1);
		}
		try{
			return Long.parseLong(source);
		}catch (NumberFormatException e){
			String[] templates={this.getName()};
			if(templates[0]==null) templates[0]="anonymous";
			throw new XMLSchemaException((short) 6174,templates);
		}
	}

	public XSQName validateSimpleTypeXMLRepresentation(String lexicalValue,NamespacePrefixMap namespacePrefixMap) throws XMLSchemaException{
		// E.g. +007 parses to 7 and is returned as the canonical 7.
		return XSQName.valueOf(toCanonicalRepresentation(toLong(lexicalValue)),namespacePrefixMap);
	}

	int getOrdered(){
		return 1;
	}

	boolean isBounded() {
		return true;
	}

	int getCardinality() {
		return 2;
	}


	boolean isNumeric() {
		return true;
	}

	void copyFrom(LongTypeDefinition td){
		// Only the whitespace state is held here; everything else is copied by the superclass.
		this.m_whiteSpaceFixed = td.m_whiteSpaceFixed;
		this.m_whiteSpaceAnnotation = td.m_whiteSpaceAnnotation;

		super.copyFrom(td);
	}

}
