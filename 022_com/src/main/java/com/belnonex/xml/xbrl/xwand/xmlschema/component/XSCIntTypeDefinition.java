/*
 * Models the built-in xs:int type, derived from the long type. A lexical value is parsed by
 * collapsing whitespace, dropping a leading plus and calling Integer.parseInt. The canonical form
 * is written with a US-locale DecimalFormat. Facets are built lazily with bounds Integer.MIN_VALUE
 * to Integer.MAX_VALUE, zero fraction digits and collapse whitespace. deriveByRestriction returns
 * a user-derived XSCIntDerivedTypeDefinition that copies this type's whitespace state.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class XSCIntTypeDefinition extends XSCAtomicSimpleTypeDefinition {
	
	/**
	 * The whitespace mode is always 4, because setWhiteSpaceFacet accepts only "collapse". Only
	 * the fixed flag and the annotation can change.
	 */
	protected static final int m_whiteSpace = 4;
	protected boolean m_whiteSpaceFixed = false;
	protected XSCAnnotation m_whiteSpaceAnnotation = null;
	/**
	 * Facet list cached by getFacets.
	 */
	protected FacetCollection m_facetlist = null;
	protected boolean m_facetset = false;
        /**
         * Set on a type returned by deriveByRestriction and cleared on the type it was derived
         * from.
         */
        protected boolean m_maxfacetInfo = false;
        protected boolean m_minfacetInfo = false;

	XSCIntTypeDefinition(NamespaceNameList namespaceNames) {
		this((XSCSchema)null, namespaceNames);
	}

	public XSCIntTypeDefinition(XSCSchema schema, 
						 NamespaceNameList namespaceNames) {
		super(namespaceNames);
		setName("int");
		setTargetNamespace("http://www.w3.org/2001/XMLSchema");
		m_basetype = namespaceNameList.longTypeInstance;
		// The primitive type is taken over from the long base type.
		m_primitiveTypeDefinition = ((XSCAtomicSimpleTypeDefinition)m_basetype).m_primitiveTypeDefinition;
		m_root = schema;
	}

	public FacetCollection getFacets() {
		// Built on the first call and returned unchanged after that. The whitespace facet takes
		// the fixed flag and annotation held at that moment.
		if(m_facetlist == null) {
			m_facetlist = new FacetCollection();
			
			XSCIntMaxInclusive maxInclusive = new XSCIntMaxInclusive();
			maxInclusive.setValue(Integer.MAX_VALUE);
			maxInclusive.setFixed(false);
			m_facetlist.addElement(maxInclusive);

			XSCIntMinInclusive minInclusive = new XSCIntMinInclusive();
			minInclusive.setValue(Integer.MIN_VALUE);
			minInclusive.setFixed(false);
			m_facetlist.addElement(minInclusive);

			XSCFractionDigits fractDigits = new XSCFractionDigits();
			fractDigits.setValue(0);
			fractDigits.setFixed(false);
			m_facetlist.addElement(fractDigits);		
			
			XSCWhiteSpace whiteSpace = new XSCWhiteSpace();
			whiteSpace.setValue(m_whiteSpace);
			whiteSpace.setFixed(m_whiteSpaceFixed);
			whiteSpace.setAnnotation(m_whiteSpaceAnnotation);
			m_facetlist.addElement(whiteSpace);
			m_facetset = false;
		}
		
		return m_facetlist;
	}

	BaseTypeDependValue evaluateString(XSQName value) throws XMLSchemaException {
	  // An enumeration value becomes an Integer with type code 5. Text that is not a valid int
	  // throws error 6174 from toInt.
	  XSCEnumeration enumeration = new XSCEnumeration();
	  enumeration.setValue(new Integer(toInt(value.getQualifiedName())));
	  enumeration.setValueType(5);
	  return enumeration;
	}			

	void setWhiteSpaceFacet(String wsfacet, boolean fixed, XSCAnnotation anno) throws XMLSchemaException{
	  setWhiteSpaceFacet(wsfacet,fixed);
	  m_whiteSpaceAnnotation = anno; 
	}

	void setWhiteSpaceFacet(String collapsed, boolean fixed) throws XMLSchemaException{
	  // A null value leaves collapse in place. Any other value must trim to "collapse", otherwise
	  // error 6175 is thrown, so "  collapse " is accepted and "preserve" is not. A fixed facet
	  // cannot be made non-fixed again (error 5970).
	  if ((collapsed != null) && !collapsed.trim().equals("collapse")) {
	    throw new XMLSchemaException((short)6175);
	  }
	  if(m_whiteSpaceFixed && !fixed) {
	    throw new XMLSchemaException((short)5970);
	  }
	  m_whiteSpaceFixed = fixed;
	  m_facetset = true;
	}

	public int getBasePrimitiveType() {
		return 4;
	}	

	public String toCanonicalRepresentation(int value) throws XMLSchemaException {
		// US symbols keep the minus sign and digits independent of the default locale. For
		// example, " -0042 " collapses to "-0042", parses to -42 and is written as "-42".
		DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
		DecimalFormat df = new DecimalFormat("#0;-#0", dfs);
		df.setDecimalSeparatorAlwaysShown(false);
		df.setMinimumIntegerDigits(1);
		df.setMaximumFractionDigits(0);
		df.setParseIntegerOnly(true);
		return df.format(value);
	}

	public int toInt(String str) throws XMLSchemaException  {
		return toIntNoValid(applyWhiteSpaceFacet(str, m_whiteSpace));
	}

	protected int toIntNoValid(String str) throws XMLSchemaException {
		// A plus is stripped only when more characters follow, so "+17" becomes 17. Values outside
		// the int range, such as 2147483648, fail in parseInt and give error 6174 with the type
		// name, or "anonymous" when there is none.
		if((str.length() > 1) &&(str.charAt(0) == '+'))
			str = str.substring(1);
		try {
		  return Integer.parseInt(str);
		}
		catch (NumberFormatException nfe) {
			String nm[] = {getName()};
			if(nm[0] == null) nm[0] = "anonymous";
			throw new XMLSchemaException((short)6174, nm);
		}
	}
	
	public XSQName validateSimpleTypeXMLRepresentation(String value, NamespacePrefixMap namespacePrefixMap) throws XMLSchemaException  {
		// Validation returns the canonical text wrapped as an XSQName.
		return XSQName.valueOf(toCanonicalRepresentation(toInt(value)), namespacePrefixMap);
	}

	protected XSCSimpleTypeDefinition deriveByRestriction() {
	  // The derived type copies this type's state, uses this type as its base and keeps int as its
	  // primitive. The facet info flags move from this type to the derived one.
	  XSCIntDerivedTypeDefinition dtypedef = new XSCIntDerivedTypeDefinition(namespaceNameList);
	  dtypedef.clone(this);
	  dtypedef.m_basetype = this;
	  dtypedef.m_primitiveTypeDefinition = namespaceNameList.intTypeInstance;
	  dtypedef.m_derivedByUser = true;
          dtypedef.m_maxfacetInfo = true;
          dtypedef.m_minfacetInfo = true;
          m_maxfacetInfo = false;
          m_minfacetInfo = false;
	  return dtypedef;	
	}
        public int getBuiltInType() {
		// Returns code 37 for the built-in type. Derived types report their base type's code.
		return isBuiltIn() ? 37
				: getBaseTypeDefinition().getBuiltInType();
	}	

	int getOrdered() {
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
	
	int getEnumerationType() { return 5; }	
	
	/**
	 * Copies the whitespace fixed flag and annotation before the superclass copies its own state.
	 */
	void clone(XSCIntTypeDefinition clone) {
		m_whiteSpaceFixed = clone.m_whiteSpaceFixed;
		m_whiteSpaceAnnotation = clone.m_whiteSpaceAnnotation;
		super.clone(clone);
	}	
}
