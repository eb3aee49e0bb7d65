/*
 * Holds an XML Schema complex type definition that factories fill in during parsing through
 * package-private setters and that callers read through public getters. Attribute uses and
 * annotations are first collected in Vectors. They become visible through getAttributeUse and
 * getAnnotations only after changeToArray has run, which also freezes particle content models and
 * complex base types recursively. Derivation and final values are bit sets built from the
 * derivation constants, while the content type is one of four plain values. clone copies every
 * field except the build position.
 */
package com.belnonex.xml.xmlschema.component;

import java.util.Vector;

/**
 * 複合型定義を表現するクラス<br>
 */
public class XSCComplexTypeDefinition implements XSCDataTypeDefinition {
    /* 派生方法を表す定数 */
    public static final int NON			= 0;
    /**
     * Powers of two so they combine with bitwise OR; for example EXTENSION|RESTRICTION is 3, and
     * NON is the empty set.
     */
    public static final int EXTENSION		= 1;
    public static final int RESTRICTION		= 2;
    public static final int LIST		= 4;
    public static final int UNION		= 8;

    /* コンテンツの種別を表す定数 */
    public static final int EMPTY		= 1;
    public static final int SIMPLETYPE		= 2;
    public static final int ELEMENT_ONLY	= 3;
    public static final int MIXED		= 4;

    private String m_name		= null;
    private String m_namespaceURI	= null;
    protected XSCSchema m_root		= null;
    protected XMLSchemaComponent m_parent	= null;

    /**
     * Only set and read through setBuildPosition and getBuildPosition; clone does not carry it
     * over.
     */
    private int m_buildPosition = 0;

    protected XSCDataTypeDefinition m_basetype		= null;
    /**
     * Defaults to RESTRICTION; XSCComplexContentFactory overwrites it when it sees a restriction
     * or extension child.
     */
    protected int m_DerivationMethod			= RESTRICTION;
    protected int m_Final				= NON;
    protected boolean m_Abstract			= false;
    /**
     * Collection stage: changeToArray copies it into m_attrUsePairs and then empties it.
     */
    private Vector m_VattrUsePair = new Vector();
    protected XSCAttributeUse[] m_attrUsePairs = null;
    protected XSCWildcard m_Wildcard	= null;

    protected int m_ContentType = EMPTY;
    protected XMLSchemaComponent m_ContentModel = null;

    protected int m_prohibited			= NON;
    protected XSCAnnotation[] m_Anno = null;
    protected Vector m_AnnoVec	= new Vector();

    /**
     * Raised by the first changeToArray so that later calls return at once.
     */
    protected boolean m_changeFlag		= false;

  /**
   * コンストラクタ<br>
   */
    XSCComplexTypeDefinition() {
    }

    /**
     * The parent stays null, so XSCComplexContentFactory.poped falls to its last fallback for such
     * a type.
     */
    XSCComplexTypeDefinition(XSCSchema root) {
	super();
	m_root = root;
    }

    XSCComplexTypeDefinition(XSCSchema root, XMLSchemaComponent parent) {
	super();
	m_root = root;
	m_parent = parent;
    }

    /**
     * 複合型定義の名前の設定をします
     * @param name 複合型定義の名前
     */
    void setName(String name) {
	m_name = name;
    }

  /**
   * スキーマコンポーネントの名前を返します<br>
   * 複合型定義の場合無名型のため名前を持たない場合もnullを返します<br>
   * XSCDatatypeDefinition#getName()
   */
    public String getName() {
	return m_name;
    }

    /**
     * ターゲットネームスペースを設定します
     * @param namespaceURI ネームスペースURI
     */
    void setTargetNamespace(String namespaceURI) {
	m_namespaceURI = namespaceURI;
    }

  /**
   * ターゲットネームスペースを返します<br>
   * XSCDatatypeDefinition#getTargetNamespace()
   */
    public String getTargetNamespace() {
	return m_namespaceURI;
    }

    /**
     * ベースタイプ定義を返します<br>
     * XSCDatatypeDefinition#getBaseTypeDefinition()
     */
    public XSCDataTypeDefinition getBaseTypeDefinition() {
	return m_basetype;
    }

    /**
     * ベースタイプを設定します<br>
     * @param basetype ベースタイプ
     */
    void setBaseTypeDefinition(XSCDataTypeDefinition basetype) {
	m_basetype = basetype;
    }

  /**
   * この定義型の派生方法を返します<br>
   * 返される定義方法は次の定数のビットの論理和となります<br>
   * XSCDatatypeDefinition#getDerivationMethod()
   */
    public int getDerivationMethod() {
	return m_DerivationMethod;
    }

    /**
     * 派生方法の設定を行います<br>
     * @param value 次の定数のビットの論理和<br>
     * <li>XSCComplexTypeDefinition.EXTENSION</li>
     * <li>XSCComplexTypeDefinition.RESTRICTION</li>
     * <li>XSCComplexTypeDefinition.LIST</li>
     * <li>XSCComplexTypeDefinition.UNION</li>
     * <li>XSCComplexTypeDefinition.NON</li>
     */
    void setDerivationMethod(int value) {
	m_DerivationMethod = value;
    }

  /**
   * この定義型が派生されるのを禁止する度合いを返します<br>
   * 返される度合いは次の定数のビットの論理和となります<br>
   * XSCXMLSchemaComponent#getFinal()
   */
    public int getFinal() {
	return m_Final;
    }

    /**
     * ファイナルの設定を行います
     * @param value 次の定数のビットの論理和<br>
     * <li>XSCComplexTypeDefinition.NON</li>
     * <li>XSCComplexTypeDefinition.EXTENSION</li>
     * <li>XSCComplexTypeDefinition.RESTRICTION</li>
     */
    void setFinal(int value) {
	m_Final = value;
    }

  /**
   * 抽象的な複合型定義であるかどうかを返します<br>
   * XSCXMLSchemaComponent#isAbstract()
   */
    public boolean isAbstract() {
	return m_Abstract;
    }

    /**
     * 抽象的であるなら引数をtrueに指定します
     * @param isAbstract [true / false]
     */
    void setAbstract(boolean isAbstract) {
	m_Abstract = isAbstract;
    }

    /**
     * 属性使用情報のArrayを返します<br>
     */
    public XSCAttributeUse[] getAttributeUse() {
	// Null until changeToArray has run, and still null if no attribute use was ever added.
	return m_attrUsePairs;
    }

    Vector getAttributeUsePairsVector() {
	return m_VattrUsePair;
    }

    /**
     * 属性使用情報をセットします<br>
     * @param attrUsePairs 属性使用情報のArray
     */
    void setAttributeUsePairs(XSCAttributeUse[] attrUsePairs) {
	// Replaces the collected list, so the array must be non-null. After changeToArray has run,
	// this no longer affects m_attrUsePairs.
	m_VattrUsePair.removeAllElements();
	for (int i = 0; i < attrUsePairs.length; i++) {
	    m_VattrUsePair.addElement(attrUsePairs[i]);
	}
    }

    /**
     * 属性使用情報を追加します<br>
     * @param attrUsePair 属性使用情報
     */
    void addAttributeUsePair(XSCAttributeUse attrUsePair) {
	m_VattrUsePair.addElement(attrUsePair);
    }

  /**
   * 属性ワイルドカードを返します<br>
   * XSCDatatypeDefinition#getAttributeWildcard()
   */
    public XSCWildcard getAttributeWildcard() {
	return m_Wildcard;
    }

    /**
     * 属性ワイルドカードを設定します<br>
     * @param wildcard 属性ワイルドカード
     */
    void setAttributeWildcard(XSCWildcard wildcard) {
	m_Wildcard = wildcard;
    }

  /**
   * この定義のコンテンツタイプを返します<br>
   * 返されるコンテンツタイプは以下のうちのいずれかです<br>
   * XSCDatatypeDefinition#getContentType()
   */
    public int getContentType() {
	return m_ContentType;
    }

    /**
     * コンテントタイプを設定します<br>
     * @param type コンテントタイプ
     */
    void setContentType(int type) {
	m_ContentType = type;
    }

  /**
   * この定義のコンテンツモデルを返します<br>
   * XSCDatatypeDefinition#getContentModel()
   */
    public XMLSchemaComponent getContentModel() {
	return m_ContentModel;
    }

    /**
     * コンテントモデルを設定します<br>
     * @param model コンテントモデル
     */
    void setContentModel(XMLSchemaComponent model) {
	m_ContentModel = model;
    }

    /**
     * コンテントタイプとコンテントモデルを設定します<br>
     * @param type コンテントタイプ
     * @param model コンテントモデル
     */
    void setContentModel(int type, XMLSchemaComponent model) {
	m_ContentType = type;
	m_ContentModel = model;
    }

    /**
     * 置換の排除の度合いを返します<br>
     * XSCDatatypeDefinition#getProhibitedSubstitutions()
     */
    public int getProhibitedSubstitutions() {
	return m_prohibited;
    }

    /**
     * 置換の有効/無効の設定をします<br>
     * @param value 置換の排除の度合い
     */
    void setProhibitedSubstitutions(int value) {
	m_prohibited = value;
    }

  /**
   * annotationコンポーネントに対する配列を返します<br>
   * XSCXMLSchemaComponent#getAnnotations()
   */
    public XSCAnnotation[] getAnnotations() {
	// Follows the same rule as getAttributeUse: null before changeToArray or when no annotation
	// was added.
	return m_Anno;
    }

    Vector getAnnotationsVector() {
	return m_AnnoVec;
    }

    /**
     * <annotation>の設定<br>
     * @param annotations 配列
     */
    void setAnnotations(XSCAnnotation[] annotations) {
	// Replaces the collected annotations and expects a non-null array; after changeToArray it no
	// longer affects m_Anno.
	m_AnnoVec.removeAllElements();
	int length = annotations.length;
	for (int i = 0; i < length; i++) {
	    m_AnnoVec.addElement(annotations[i]);
	}
    }

    /**
     * <annotation>の追加<br>
     * @param anno アノテーション
     */
    void addAnnotation(XSCAnnotation anno) {
	m_AnnoVec.addElement(anno);
    }

    /**
     * 自身のBuildPositionを設定します<br>
     * @param _pos BuildPosition
     */ 
    final void setBuildPosition(int _pos) {
	m_buildPosition = _pos;
    }

    /**
     * 自身のBuildPositionを返します<br>
     */
    final int getBuildPosition() {
	return m_buildPosition;
    }

    /**
     * 簡単型ならtrueを返します<br>
     * XSCXMLSchemaComponent#isSimpleTypeDefinition()
     */
    public boolean isSimpleTypeDefinition() {
	return false;
    }

    /**
     * 複合型ならtrueを返します<br>
     * XSCXMLSchemaComponent#isComplexTypeDefinition()
     */
    public boolean isComplexTypeDefinition() {
	return true;
    }

    /**
     * 保持しているVectorを配列に変換します
     */
    void changeToArray() {
	if (m_changeFlag) return;

	// The flag is raised before recursing, so a base chain that loops back to this type stops
	// instead of recursing forever. The arrays are built once, so anything added to the Vectors
	// later never reaches them.
	m_changeFlag = true;

	{
	    int size = m_VattrUsePair.size();
	    // An empty Vector leaves the array null rather than zero-length.
	    if (size != 0) {
		m_attrUsePairs = new XSCAttributeUse[size];
		m_VattrUsePair.copyInto(m_attrUsePairs);
		m_VattrUsePair.removeAllElements();
	    }
	}

	{
	    int size = m_AnnoVec.size();
	    if (size != 0) {
		m_Anno = new XSCAnnotation[size];
		m_AnnoVec.copyInto(m_Anno);
		m_AnnoVec.removeAllElements();
	    }
	}
	    
	// Particle content models are frozen too; other content models are left untouched.
	if (m_ContentModel instanceof XSCParticle) {
	    ((XSCParticle)m_ContentModel).changeToArray();
	}

	// Only complex bases other than XSCAnyType are frozen; simple bases need nothing.
	if (m_basetype != null &&
	    m_basetype.isComplexTypeDefinition() &&
	    !(m_basetype instanceof XSCAnyType)) {
	    ((XSCComplexTypeDefinition)m_basetype).changeToArray();
	}
    }

    void clone(XSCComplexTypeDefinition type) {
	m_name			= type.m_name;
	m_namespaceURI		= type.m_namespaceURI;
	m_root			= type.m_root;
	m_parent		= type.m_parent;
	m_basetype		= type.m_basetype;
	m_DerivationMethod	= type.m_DerivationMethod;
	m_Final			= type.m_Final;
	m_Abstract		= type.m_Abstract;
	// The attribute-use Vector is shallow-copied, so later additions to either type stay separate.
	// The annotation Vector and both arrays are shared with the source.
	m_VattrUsePair		= (Vector)type.m_VattrUsePair.clone();
	m_attrUsePairs		= type.m_attrUsePairs;
	m_Wildcard		= type.m_Wildcard;
	m_ContentType		= type.m_ContentType;
	m_ContentModel		= type.m_ContentModel;
	m_prohibited		= type.m_prohibited;
	m_Anno			= type.m_Anno;
	m_AnnoVec		= type.m_AnnoVec;
	// Copying the flag means a clone of a frozen type never rebuilds its arrays.
	m_changeFlag		= type.m_changeFlag;
    }

    /**
     * XSCComplexContentFactory.poped uses this to choose the fallback for a type without a
     * derivation.
     */
    XMLSchemaComponent getParent() {
	return m_parent;
    }

}
