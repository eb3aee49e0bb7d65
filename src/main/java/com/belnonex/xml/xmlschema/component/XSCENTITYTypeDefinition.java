/*
 * Defines the built-in ENTITY type as a restriction of NCName, sharing NCName's primitive
 * definition. Facets, canonical form and toString are delegated to the NCName superclass, and the
 * facet list is cached locally. Validation applies the inherited whiteSpace code before returning
 * the value, and derived types point back to this definition as their base.
 */
package com.belnonex.xml.xmlschema.component;

class XSCENTITYTypeDefinition extends XSCNCNameTypeDefinition {

		/** 基底型のインスタンス保持用 */
	protected static final XSCSimpleTypeDefinition m_baseTypeInstance = new XSCENTITYTypeDefinition();

	private FacetCollection m_facetlist = null;
	
	/**
	 * ENTITYTypeDefinitionの基底型
	 */
	XSCENTITYTypeDefinition() {
		super();
		setName("ENTITY");
		setTargetNamespace("http://www.w3.org/2001/XMLSchema");	// localなnamespace
		
		m_basetype = XSCNCNameTypeDefinition.m_baseTypeInstance;		// 直前のbaseはNCNameTypeDefinition
		// Copies the primitive reference held by NCName's shared instance instead of naming a
		// primitive type directly.
		m_primitiveTypeDefinition = ((XSCAtomicSimpleTypeDefinition)XSCNCNameTypeDefinition.m_baseTypeInstance).m_primitiveTypeDefinition;	//PrimitiveはNCNameと同じ
	}
	
	/**
	 * constructor
	 * @param root
	 */
	public XSCENTITYTypeDefinition(XSCSchema root) {
		this();
		m_root = root;
	}

	/**
	 * 該当simpleTypeのFacetsを取得する
	 * @return FacetCollection
	 */
	public FacetCollection getFacets() {
		// The cached list is fetched again from the superclass whenever m_facetset is true, so
		// facet changes recorded there are picked up.
		if (m_facetlist == null || m_facetset) { // FacetCollectionなし、あるいは、facetsに設定された場合は取得し直す
			m_facetlist = super.getFacets();		
		} 
		return m_facetlist;
	}
	/**
	 * 評価用のtoCanonicalRepresentation
	 * @param value Canonicalする前の値
	 * @return Canonicalした値 
	 */
	public String toCanonicalRepresentation(String value) throws XMLSchemaException {
		return super.toCanonicalRepresentation(value);
	}

	/**
	 * toString
	 * @param value Stringに変換する前の値
	 * @return String
	 * */
	public String toString(String value) throws XMLSchemaException {
		return super.toString(value);
	}

	/**
	 * valueをvalidateして、whiteSpaceの処理を行った値を返す。
	 * @param value  validate の対象となる値
	 * @return whiteSpace処理後の値
	 */
	public String validateSimpleTypeXMLRepresentation(String value) throws XMLSchemaException{
		// Without a pattern, the value is whitespace-processed and then canonicalised; with one,
		// toString checks the raw value, its result is discarded, and only whitespace processing
		// is applied.
		if (m_pattern == null) { // pattern がない場合は canonical にした値を返す
			return toCanonicalRepresentation(applyWhiteSpaceFacet(value, m_whiteSpace));
		} 
		
		toString(value); // NCName として検証する
		return applyWhiteSpaceFacet(value, m_whiteSpace);
	}

	protected XSCSimpleTypeDefinition deriveByRestriction() {
		
		XSCENTITYTypeDefinition simpleType = new XSCENTITYTypeDefinition();
		simpleType.clone(this);

		simpleType.m_basetype = this;
		// Unlike the built-in constructor, this gives the derived type the shared ENTITY instance
		// as its primitive.
		simpleType.m_primitiveTypeDefinition = m_baseTypeInstance;
		simpleType.m_derivedByUser = true;	//派生したタイプはDerivedでtrueにする
		
		return simpleType;
	}

	@Override
	/** XSCBuiltInSimpleDefinitionの定数を返す */
	public int getBuiltInType() {
		if (isBuiltIn()) {
			return 31;
		} else {
			return getBaseTypeDefinition().getBuiltInType();
		}
	}

	@Override
	int getOrdered() {
		return 3;
	}

	@Override
	boolean isBounded() {
		return false;
	}

	@Override
	int getCardinality() {
		// When length and maxLength are both -1 the result is 1; any other value, e.g. maxLength
		// 10, gives 2.
		if (m_length == -1 && m_maxLength == -1) {
			return 1;
		} else {
			return 2;
		}
	}

	@Override
	boolean isNumeric() {
		return false;
	}

	/**
	 * clone
	 * @param entity
	 */
	void clone(XSCENTITYTypeDefinition entity) {
		super.clone(entity);
	}

}
