/*
 * Defines the built-in duration simple type, whose base and primitive are both the shared
 * anySimpleType instance. toTimeDuration applies whitespace code 4 and stores the result in a new
 * XSDuration through setYears, and toCanonicalRepresentation reads it back with getYears, so
 * validateSimpleTypeXMLRepresentation returns the whitespace-processed string. A restriction may
 * only keep whitespace at collapse, and each such call marks the facet list for rebuilding on the
 * next getFacets.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.util.XSDuration;

class XSCDurationTypeDefinition extends XSCAtomicSimpleTypeDefinition {
	
	/** 基底型のインスタンス保持用 */
	protected static final XSCSimpleTypeDefinition m_baseTypeInstance = new XSCDurationTypeDefinition();
	
	
	protected static final int m_whiteSpace = 4; 
	
	/** whiteSpace が fixed かどうか */
	protected boolean m_whiteSpaceFixed = false;
	/** whiteSpace の Annotation */
	protected XSCAnnotation m_whiteSpaceAnnotation = null;
	/** Facet の一覧 */
	protected FacetCollection m_facetlist = null;
	/** facets が設定されたかどうか */
	protected boolean m_facetset = false;
	/** MAX情報のFlag */
	protected boolean m_maxfacetInfo = false;
	/** MIN情報のFlag */
	protected boolean m_minfacetInfo = false;
	
	/**
	 * 初期化するdefaultコンストラクタ
	 */
	XSCDurationTypeDefinition() {
		setName("duration");
		setTargetNamespace("http://www.w3.org/2001/XMLSchema");	// localなnamespace
		
		m_basetype = XSCAnySimpleType.m_baseTypeInstance;	// baseはanySimpleType
		m_primitiveTypeDefinition = XSCAnySimpleType.m_baseTypeInstance;	//primitiveもanySimpleType
		
	}
	
	XSCDurationTypeDefinition(XSCSchema root) {
		this();
		m_root = root;
	}
	
	/**
	 * 該当simpleTypeのFacetsを取得する
	 * @return FacetCollection
	 */
	public FacetCollection getFacets() {
		// The list is rebuilt when absent or after setWhiteSpaceFacet set m_facetset, so the
		// whiteSpace facet picks up the latest fixed flag and annotation; the flag is cleared
		// afterwards so later calls reuse the same list.
		if (m_facetlist == null || m_facetset) { // FacetCollectionなし、あるいは、facetsに設定された場合はインスタンスを生成する
			// 初めて呼ばれた場合は、FacetCollectionのインスタンスを構築する
			m_facetlist = new FacetCollection();
			// whiteSpace facet を生成して追加する
			XSCWhiteSpace whiteSpaceCandidate = new XSCWhiteSpace();
			whiteSpaceCandidate.setValue(4);
			whiteSpaceCandidate.setFixed(m_whiteSpaceFixed);
			whiteSpaceCandidate.setAnnotation(m_whiteSpaceAnnotation);
			m_facetlist.addElement(whiteSpaceCandidate);
			m_facetset = false;
		}
		return m_facetlist;
	}

	void setWhiteSpaceFacet(String str, boolean fixed, XSCAnnotation annotation) throws XMLSchemaException {
		// The collapse and fixed checks run first, so when they throw, the annotation is left
		// unchanged.
		setWhiteSpaceFacet(str, fixed);
		m_whiteSpaceAnnotation = annotation;
	}
	
	/** 
	 * Restrict時に使用される。whiteSpace facet を設定する。
	 * @param whiteSpace
	 * @param fixed
	 * @throws XMLSchemaException
	 */
	void setWhiteSpaceFacet(String whiteSpace, boolean fixed) throws XMLSchemaException {
		// whiteSpaceの変更は、collapseしか許可されない
		if (whiteSpace != null && !whiteSpace.trim().equals("collapse")) { 
			// Thrown for any non-null value other than collapse after trimming, e.g. " preserve ";
			// a null value skips this check and only updates the fixed flag.
			throw new XMLSchemaException((short) 6175);
		}
		// Once fixed is true it can stay true, but any later call that passes false is rejected.
		if (m_whiteSpaceFixed == true) { // 既に whiteSpace が前段で fixed に設定されていて
			if ( fixed == false) { // fixed に false を設定しようとした
				throw new XMLSchemaException((short) 5970);
			}
		}
		m_whiteSpaceFixed = fixed;
		m_facetset = true;
	}

	protected XSCSimpleTypeDefinition deriveByRestriction() {
		XSCDurationDerivedTypeDefinition simpleType = new XSCDurationDerivedTypeDefinition();
		// clone copies the whitespace settings and the superclass state before the base and
		// primitive are overwritten below.
		simpleType.clone(this);

		simpleType.m_basetype = this;
		simpleType.m_primitiveTypeDefinition = m_baseTypeInstance;
		simpleType.m_derivedByUser = true;	//派生したタイプはDerivedでtrueにする
		simpleType.m_maxfacetInfo = true;	//MAX情報のFlag
		simpleType.m_minfacetInfo = true;	//MIN情報のFlag
		// The min/max flags move to the derived type: they are set on the new definition and
		// cleared on this one.
		this.m_maxfacetInfo = false;	//MAX情報のFlag
		this.m_minfacetInfo = false;	//MIN情報のFlag
		return simpleType;
	}

	@Override
	/** XSCBuiltInSimpleDefinitionの定数を返す */
	public int getBuiltInType() {
		if (isBuiltIn()) {
			return 7;
		} else {
			// A non-built-in definition delegates to its base definition, so a user-derived chain
			// reports its built-in ancestor's code.
			return getBaseTypeDefinition().getBuiltInType();
		}
	}

	/** primitiveのbuildin型値 */
	@Override
	public int getBasePrimitiveType() {
		return 7;
	}

	/**
	 * 評価用のtoCanonicalRepresentation
	 * @param tdur TimeDuration
	 * @return canonicalした値 
	 */
	public String toCanonicalRepresentation(XSDuration tdur) throws XMLSchemaException {
		return tdur.getYears();
	}

	/** 
	 * TimeDuration を生成する変換処理
	 * @param rawStr whiteSpace処理前の値
	 * @return TimeDurationに変換した結果
	 */
	public XSDuration toTimeDuration(String rawStr) throws XMLSchemaException{
		String value = applyWhiteSpaceFacet(rawStr, m_whiteSpace);// whiteSpace する
		XSDuration dur = new XSDuration();
		dur.setYears(value);
		return dur;
	}

	/**
	 * valueをTimeDurationに変換し、canonicalした値を返す。
	 * @param rawStr validate の対象となる値
	 * @return canonicalした値
	 */
	public String validateSimpleTypeXMLRepresentation(String rawStr) throws XMLSchemaException{
		
		XSDuration dur = toTimeDuration(rawStr);
		
		return toCanonicalRepresentation(dur);
	}

	@Override
	int getOrdered() {
		return 2;
	}

	@Override
	boolean isBounded() {
		return false;
	}

	@Override
	int getCardinality() {
		return 1;
	}

	@Override
	boolean isNumeric() {
		return false;
	}

	@Override
	int getEnumerationType() {
		return 9;
	}

	void clone(XSCDurationTypeDefinition duration) {
		this.m_whiteSpaceFixed = duration.m_whiteSpaceFixed;
		this.m_whiteSpaceAnnotation = duration.m_whiteSpaceAnnotation;
		// m_facetlist and m_facetset are not copied, so a new instance builds its own facet list
		// on its first getFacets call.
		super.clone(duration);
	}

}
