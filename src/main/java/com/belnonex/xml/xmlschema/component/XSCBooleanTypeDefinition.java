/*
 * Models the built-in xs:boolean simple type and the types users derive from it by restriction. A
 * lexical value first goes through applyWhiteSpaceFacet with the fixed collapse setting. When
 * regex support is on, it is then checked against the pattern facets of this type and of every
 * boolean ancestor. Finally it is parsed as "true"/"1" or "false"/"0". Facet setters store their
 * values and raise m_facetset, which makes getFacets rebuild its cached FacetCollection on the
 * next call. deriveByRestriction copies the facet state into a fresh instance whose base is this
 * one, so restrictions form a chain that checkValidationString and getBuiltInType walk.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.util.XSRegex;

import java.util.Vector;

/**
 * 簡単型定義の組み込み型xs:booleanを表現するクラス<br>
 */
class XSCBooleanTypeDefinition extends XSCAtomicSimpleTypeDefinition {
    /**
     * Shared built-in instance created at class load. Derived types point their primitive
     * definition at it, and XSCComplexContentFactory uses it to validate mixed attribute values.
     * It holds no patterns, so validation through it returns the canonical form.
     */
    protected static final XSCSimpleTypeDefinition
	m_baseTypeInstance = new XSCBooleanTypeDefinition();

    /* builtin時に指定可能なパラメータ */
    protected Vector m_pattern = null;
    protected Vector m_patternAnnotation = null;
    /**
     * Patterns converted by XSRegex.toJavaRegex and matched by checkValidationString; filled only
     * when regex support is on.
     */
    protected Vector m_repPattern = null;

    /* whiteSpaceファセットの値（collapse） */
    protected static final int m_whiteSpace = 4;

    /* 設定可能なファセット情報のプロパティ */
    protected boolean m_whiteSpaceFixed = false;
    protected XSCAnnotation m_whiteSpaceAnnotation = null;

    /* facetlist用プロパティ */
    protected FacetCollection m_facetlist = null;
    /**
     * Dirty flag raised by every facet setter; it forces getFacets to rebuild instead of returning
     * the cached collection.
     */
    protected boolean m_facetset = false;

    /**
     * xs:booleanコンストラクターです<br>
     * xs:booleanが基本型の派生型を作成する時に用います
     */
    XSCBooleanTypeDefinition() {
	// The no-argument form sets no schema root. Base and primitive both point to the anySimpleType
	// instance; deriveByRestriction later repoints them.
	super();
	setName("boolean");
	setTargetNamespace("http://www.w3.org/2001/XMLSchema");
	m_basetype = XSCAnySimpleType.m_baseTypeInstance;
	m_primitiveTypeDefinition = XSCAnySimpleType.m_baseTypeInstance;
    }
    /**
     * xs:booleanコンストラクター<br>
     * XSCBooleanTypeDefinitionを直接作成する用います
     * @param root スキーマルートインスタンス
     */
    public XSCBooleanTypeDefinition(XSCSchema root) {
	this();
	m_root = root;
    }

    /**
     * 有効なファセットの情報を設定して返します<br>
     * XSCimpleTypeDefinition#getFacets()
     */
    public FacetCollection getFacets() {
	// Rebuilds on the first call or after a setter ran, otherwise returns the cached collection.
	// The list holds the pattern facets first, then exactly one whiteSpace facet.
	if (m_facetlist == null || m_facetset) {
	    /*pattern*/
	    m_facetlist = new FacetCollection();
	    if (m_pattern != null) {
		int size = m_pattern.size();
		for (int i = 0; i < size; i++) {
		    XSCPattern ppattern = new XSCPattern();
		    ppattern.setValue((String)m_pattern.get(i));
		    // Annotations are paired with patterns by index, so m_patternAnnotation is expected to
		    // hold an entry for each pattern.
		    ppattern.setAnnotation((XSCAnnotation)m_patternAnnotation.get(i));
		    m_facetlist.addElement(ppattern);
		}
	    }

	    /*whiteSpace*/
	    XSCWhiteSpace wspace = new XSCWhiteSpace();
	    wspace.setValue(m_whiteSpace);
	    wspace.setFixed(m_whiteSpaceFixed);
	    wspace.setAnnotation(m_whiteSpaceAnnotation);
	    m_facetlist.addElement(wspace);

	    // Clearing the flag lets later calls reuse this collection until another setter runs.
	    m_facetset = false;
	}
	return m_facetlist;
    }

    void setPatternFacet(Vector v, Vector anno) throws XMLSchemaException {
	setPatternFacet(v);
	m_patternAnnotation = anno;
    }

    void setPatternFacet(Vector v) throws XMLSchemaException {
	m_pattern = v;
	m_facetset = true;
	if (m_regexSupport) {
	    int size = v.size();
	    // An empty vector leaves m_repPattern as it was; otherwise a fresh vector receives one
	    // converted regex per pattern, in the same order.
	    if (size != 0) m_repPattern = new Vector();
	    for (int i = 0; i < size; i++) m_repPattern.add(XSRegex.toJavaRegex((String)v.get(i)));
	}
    }

    void setWhiteSpaceFacet(String value, boolean isFixed, XSCAnnotation anno)
	throws XMLSchemaException {
	setWhiteSpaceFacet(value, isFixed);
	m_whiteSpaceAnnotation = anno;
    }

    void setWhiteSpaceFacet(String value, boolean isFixed) throws XMLSchemaException {
	// Only null or a value that trims to "collapse" is accepted; anything else fails with 6175.
	if (value != null &&
	    !value.trim().equals("collapse"))
	    throw new XMLSchemaException((short) 6175);
	// Once whiteSpace is fixed, a later non-fixed setting fails, so a restriction cannot unfix it.
	if (m_whiteSpaceFixed & !isFixed) {
	    throw new XMLSchemaException((short) 5970);
	}
	m_whiteSpaceFixed = isFixed;
	m_facetset = true;
    }

    /**
     * 基本型が何型かを返します<br>
     * XSCimpleTypeDefinition#getBasePrimitiveType()
     */
    public int getBasePrimitiveType() {
	return 3;
    }

    /**
     * 引数の値からxs:booleanの正準表現を返します<br>
     * XSCDatatypeDefinition#toCanonicalRepresentation(boolean)
     */
    public String toCanonicalRepresentation(boolean booleanVal)
	throws XMLSchemaException {
	String s = null;
	if (booleanVal) s = "true";
	else s = "false";
	return s;  
    }

    /**
     * 引数の値のxs:booleanとしてのboolean型の値を返します<br>
     * XSCDatatypeDefinition#toBoolean(String)
     */
    public boolean toBoolean(String value) throws XMLSchemaException {
	value = applyWhiteSpaceFacet(value, m_whiteSpace);
	if (m_regexSupport) checkValidationString(value);
	return toBooleanNoValid(value);
    }

    /**
     * ValidationをパスせずにBoolean値を返します
     * @param value 引数の値からboolean型の値を返します
     * @exception XMLSchemaException
     */
    protected boolean toBooleanNoValid(String value) throws XMLSchemaException {
	// Only these four exact strings are accepted; for example "TRUE" or "yes" fails with 5933.
	if (value.equals("true") || value.equals("1")) {
	    return true;
	} else if (value.equals("false") || value.equals("0")) {
	    return false;
	}
	throw new XMLSchemaException((short) 5933);
    }

    /**
     * 引数のXMLスキーマの表現からXMLスキーマ文書中の値を返します<br>
     * XSCDatatypeDefinition#validateSimpleTypeXMLRepresentation(String)
     */
    public String validateSimpleTypeXMLRepresentation(String str)
	throws XMLSchemaException {
	// Without patterns the result is canonical: "1" parses to true and comes back as "true". With
	// patterns the value is fully validated, and its whitespace-processed lexical form is returned
	// as written, so "1" stays "1".
	if (m_pattern == null) {
	    return toCanonicalRepresentation(
	    	   toBooleanNoValid(applyWhiteSpaceFacet(str, m_whiteSpace)));
	} else {
	    toBoolean(str);
	    return applyWhiteSpaceFacet(str, m_whiteSpace);
	}
    }

    /**
     * 新規簡単型クラスの作成をします<br>
     * XSCSimpleTypeDefinition#deriveByRestriction
     */
    protected XSCSimpleTypeDefinition deriveByRestriction() {
	XSCBooleanTypeDefinition boolType = new XSCBooleanTypeDefinition();
	boolType.clone(this);	// 既定値のコピー
	boolType.m_basetype = this;
	boolType.m_primitiveTypeDefinition = m_baseTypeInstance;
	// clone does not carry over m_facetlist, so the new type builds its own facets on its first
	// getFacets call.
	boolType.m_derivedByUser = true;
	return boolType;
    }

    /**
     * xs:booleanのビルトイン型名称を返します<br>
     * XSCDatatypeDefinition#getBuiltInType()
     */
    public int getBuiltInType() {
	// Derived types delegate up the base chain until a built-in type answers with 3.
	if (isBuiltIn()) return 3;
	else return getBaseTypeDefinition().getBuiltInType();
    }

    /**
     * xs:booleanの順序を返します<br>
     * XSCAtomicSimpleTypeDefinition#getOrdered()
     */
    int getOrdered() {
	return 3;
    }

    /**
     * xs:booleanのboundedを返します<br>
     * XSCAtomicSimpleTypeDefinition#isBounded()
     */
    boolean isBounded() {
	return false;
    }

    /**
     * booleanのcardinalityを返します<br>
     * XSCAtomicSimpleTypeDefinition#getCardinality()
     */
    int getCardinality() {
	return XSCCardinality.FINITE;
    }

    /**
     * booleanのnumericを返します<br>
     * XSCAtomicSimpleTypeDefinition#isNumeric()
     */
    boolean isNumeric() {
	return false;
    }

    /**
     * booleanのEnumerationTypeを返します<br>
     * XSCAtomicSimpleTypeDefinition#getEnumerationType()
     */
    int getEnumerationType() {
	return 11;
    }

    void checkValidationString(String value) throws XMLSchemaException {
	if (!m_regexSupport) return;
	XSCSimpleTypeDefinition basetype = getBaseTypeDefinition();
	// Ancestor patterns are checked first and each level must pass. Within one level a single
	// matching pattern is enough, so levels combine by AND and the patterns of one level by OR.
	if (basetype instanceof XSCBooleanTypeDefinition)
	    ((XSCBooleanTypeDefinition)basetype).checkValidationString(value);
	if (m_repPattern != null) {
	    int size = m_repPattern.size();
	    for (int i = 0; i < size; i++) {
		try {
		    if (value.matches((String)m_repPattern.get(i))) return;
		} catch (IllegalArgumentException e) {
		    String[] errStr = {(String)m_repPattern.get(i)};
		    throw new XMLSchemaException((short) 6108, errStr);
		}
	    }
	    // No pattern of this level matched; an unnamed type is reported as "anonymous".
	    String[] errStr = {getName(), "pattern"};
	    if (errStr[0] == null) errStr[0] = "anonymous";
	    throw new XMLSchemaException((short) 6187, errStr);
	}
    }

    /**
     * Pattern and annotation vectors are shared by reference with the source type. super.clone
     * copies the inherited state.
     */
    void clone(XSCBooleanTypeDefinition type) {
	m_pattern = type.m_pattern;	
	m_repPattern = type.m_repPattern;	
	m_whiteSpaceFixed = type.m_whiteSpaceFixed;
	m_patternAnnotation = type.m_patternAnnotation;	
	m_whiteSpaceAnnotation = type.m_whiteSpaceAnnotation;
	super.clone(type);
    }
}
