package com.belnonex.xml.xmlschema.component;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class XSCDoubleTypeDefinition extends XSCAtomicSimpleTypeDefinition {
	protected static final XSCSimpleTypeDefinition m_baseTypeInstance = new XSCDoubleTypeDefinition();
	/**
	 * Built once on the first getFacets call and then cached.
	 */
	protected FacetCollection m_facetlist = null;
	protected boolean m_facetset = false;


	protected boolean m_maxfacetInfo = false;
	protected boolean m_minfacetInfo = false;

	/**
	 * Never changes; setWhiteSpaceFacet only validates the literal and records whether it is
	 * fixed.
	 */
	protected static final int m_whiteSpace = 4;
	protected boolean m_whiteSpaceFixed = false;
	protected XSCAnnotation m_whiteSpaceAnnotation = null;

	XSCDoubleTypeDefinition(){
		super();
		setName( "double" );
		setTargetNamespace("http://www.w3.org/2001/XMLSchema");
		m_basetype = XSCAnySimpleType.m_baseTypeInstance;
		m_primitiveTypeDefinition = XSCAnySimpleType.m_baseTypeInstance;
	}
	public XSCDoubleTypeDefinition(XSCSchema root){
		this();
		m_root = root;
	}

/**
 * The list reflects the whitespace fields at the time of the first call; later setWhiteSpaceFacet
 * calls do not alter the cached XSCWhiteSpace.
 */
public FacetCollection getFacets() {
	if( m_facetlist == null ){
		m_facetlist = new FacetCollection();

		XSCWhiteSpace ws = new XSCWhiteSpace();

		ws.setValue(m_whiteSpace);
		ws.setFixed(m_whiteSpaceFixed);
		ws.setAnnotation(m_whiteSpaceAnnotation);

		m_facetlist.addElement(ws);
	}

	return m_facetlist;
}

void setWhiteSpaceFacet(String value, boolean isFixed, XSCAnnotation ann)
	throws XMLSchemaException
{
	setWhiteSpaceFacet(value, isFixed);
	m_whiteSpaceAnnotation = ann;
}
/**
 * A null value is accepted and only updates fixedness; any value other than "collapse" after
 * trimming throws 6175. Once fixed, a later call with isFixed false throws 5970, so fixedness can
 * only stay or become true.
 */
void setWhiteSpaceFacet(String value, boolean isFixed)
	throws XMLSchemaException
{
	if( value != null && value.trim().equals("collapse") == false )
		throw new XMLSchemaException((short) 6175);
	if( m_whiteSpaceFixed == true && isFixed != true )
		throw new XMLSchemaException((short) 5970);
	m_whiteSpaceFixed = isFixed;
	m_facetset = true;
}


public int getBasePrimitiveType() {
    return 6;
}

/**
 * Locale.US keeps '.' as the separator, and one integer digit forces a normalized mantissa; for
 * example, 1234.5 becomes "1.2345E3", 0.0 becomes "0.0E0", and negative infinity becomes "-INF".
 */
public String toCanonicalRepresentation(double value)
	throws XMLSchemaException {
	DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
	dfs.setInfinity("INF");
	dfs.setNaN("NaN");
	DecimalFormat df = new DecimalFormat("0.0##############E0", dfs);
	df.setMaximumIntegerDigits(1);
	return df.format(value);
}

/**
 * Special literals are matched exactly after whitespace handling; other text goes to
 * Double.parseDouble, so "1e400" yields infinity. Unparseable text throws 6174, naming "anonymous"
 * for an unnamed type.
 */
public double toDouble(String xmlrep)
	throws XMLSchemaException {
	String s = applyWhiteSpaceFacet(xmlrep, 4);
	if (s.equals("INF"))
		return Double.POSITIVE_INFINITY;
	if (s.equals("-INF"))
		return Double.NEGATIVE_INFINITY;
	if (s.equals("NaN"))
		return Double.NaN;
	else{
		try
		{
			return Double.parseDouble(s);
		}
		catch (java.lang.NumberFormatException e)
		{
			String[] args = {getName()};
			if( args[0] == null )
				args[0] = "anonymous";
			throw new XMLSchemaException((short) 6174, args);
		}
	}
}

public String validateSimpleTypeXMLRepresentation(String xmlrep)
	throws XMLSchemaException {
	double result = 0.0;
	String s = applyWhiteSpaceFacet(xmlrep, 4);
	if (s.equals("INF"))
		result = Double.POSITIVE_INFINITY;
	else if (s.equals("-INF"))
		result = Double.NEGATIVE_INFINITY;
	else if (s.equals("NaN"))
		result = Double.NaN;
	else {
		try
		{
			result = Double.parseDouble(s);
		}
		catch (java.lang.NumberFormatException e)
		{
			String[] args = {getName()};
			if( args[0] == null )
				args[0] = "anonymous";
			throw new XMLSchemaException((short) 6174, args);
		}
		// overflowing literals are kept as written
		if(result == Double.POSITIVE_INFINITY || result == Double.NEGATIVE_INFINITY)
			return s;
	}
	// For example, "12.50" parses to 12.5 and is returned as "1.25E1".
	return toCanonicalRepresentation(result);
}

/**
 * The new type copies this one and takes it as its base, and the min/max facet-info flags move
 * from this type to the new one.
 */
protected XSCSimpleTypeDefinition deriveByRestriction() {
	XSCDoubleDerivedTypeDefinition newType = new XSCDoubleDerivedTypeDefinition();

	newType.clone(this);
	newType.m_basetype = this;
	newType.m_primitiveTypeDefinition = m_baseTypeInstance;

	newType.m_derivedByUser = true;
	newType.m_maxfacetInfo = true;
	newType.m_minfacetInfo = true;

	this.m_maxfacetInfo = false;
	this.m_minfacetInfo = false;

	return newType;
}

public int getBuiltInType() {
	if( isBuiltIn() )
		return 6;
	else
		return getBaseTypeDefinition().getBuiltInType();
}

/**
 * Ordering, boundedness, cardinality, numeric status and enumeration kind are fixed answers for
 * every double type.
 */
int getOrdered(){
    return 1;
}

boolean isBounded(){
    return true;
}

int getCardinality(){
    return 2;
}

boolean isNumeric(){
    return true;
}

int getEnumerationType(){
    return 3;
}

/**
 * Copies the whitespace fixedness and annotation before the parent's fields; m_facetlist is not
 * copied, so the copy builds its own list on its first getFacets call.
 */
void clone(XSCDoubleTypeDefinition orig){
	this.m_whiteSpaceFixed = orig.m_whiteSpaceFixed;
	this.m_whiteSpaceAnnotation = orig.m_whiteSpaceAnnotation;

	super.clone(orig);
}

}
