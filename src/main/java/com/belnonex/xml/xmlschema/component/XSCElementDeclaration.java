/*
 * Holds one element declaration: name, target namespace, type definition, scope, value constraint,
 * nillable and abstract flags, substitution group data and identity constraints. These are filled
 * in through package-private or protected setters and read through getters. Identity constraints
 * are collected in a Vector while the schema is built; changeToArray then moves them into an array
 * once, and getIdentityConstraintDefinitions returns only that array. Substitution candidates are
 * added one by one to a Vector that is created on first use. clone copies every field, giving the
 * copy its own Vector objects but sharing the array and all referenced components.
 */
package com.belnonex.xml.xmlschema.component;

public class XSCElementDeclaration implements XMLSchemaComponent {
	
	/**
	 * Value constraint kinds stored in m_constraintType.
	 */
	public static final int DEFAULT = 1;
	public static final int FIXED = 2;
	public static final int NONE = 3;		// 定義されなかったときのDefault値にする
	
	/**
	 * Bit flags for substitution exclusions and disallowed substitutions; they can be combined
	 * with OR, e.g. EXTENSION | RESTRICTION = 6, while 0 means no value was given.
	 */
	public static final int BLOCK_NOT_SPECIFIED = 0x0;	// 定義されなかったときのDefault値にする
	public static final int SUBSTITUTION = 0x1;	// 1
	public static final int EXTENSION = 0x2;	// 2
	public static final int RESTRICTION = 0x4;	// 4
	public static final int LIST = 0x8;	// 8
	public static final int UNION = 0x10;	// 16

	private XSCSchema m_root = null;
	private XMLSchemaComponent m_parent = null;
	// Vectorから配列への変換が行われたかどうかを記憶する
	private boolean m_changeFlag = false;
	// substitutionGroup の候補となる要素
	private java.util.Vector m_substCandidatesVec = null;

	private String m_name = null;
	private String m_namespaceURI = null;
	private XSCDataTypeDefinition m_dataType = null;
	private XMLSchemaComponent m_scope = null;
	/**
	 * Starts as NONE, so getValueConstraintType returns NONE until setValueConstraint or
	 * setValueConstraintType is called.
	 */
	private int m_constraintType = NONE;		// ConstraintTypeを示す数値
	private String m_constraintValue = null;
	/**
	 * nillable and abstract both default to false until they are set.
	 */
	private boolean m_nillable = false;
	/**
	 * Collects constraints until changeToArray runs; it starts empty, so the add methods need no
	 * null check.
	 */
	private java.util.Vector m_identConstVec = new java.util.Vector();
	/**
	 * Stays null until changeToArray finds at least one constraint.
	 */
	private XSCIdentityConstraintDefinition[] m_identConst = null;
	// 以下は、定義されなかった場合の値が決まっているので、最初に設定しておく
	private XSCElementDeclaration m_substElem = null;
	/**
	 * Both substitution masks start at BLOCK_NOT_SPECIFIED when no value is set.
	 */
	private int m_substExclusion = BLOCK_NOT_SPECIFIED;
	private int m_disallowSubst = BLOCK_NOT_SPECIFIED;
	private boolean m_abstract = false;
	private XSCAnnotation m_annotation = null;

	/**
	 * default constructor
	 */
	XSCElementDeclaration() {
		super();
		m_root = null;
		m_parent = null;
	}

	/**
	 * constructor
	 * @param root
	 * @param parent
	 */
	XSCElementDeclaration(XSCSchema root, XMLSchemaComponent parent) {
		super();
		m_root = root;
		m_parent = parent;
	}

	/**
	 * 宣言されたElement名を設定する
	 * @param name nameString
	 */
	final void setName(String name) {
		m_name = name;
	}

	/**
	 * 宣言されているELEMENTの名前の取得
	 * @return 宣言されたELEMENT名
	 */
	public final String getName() {
		return m_name;
	}

	/**
	 * targetNamespaceの設定
	 * @param namespace uri string
	 */
	final void setTargetNamespace(String namespace) {
		m_namespaceURI = namespace;
	}

	/**
	 * targetNamespaceの取得
	 * @return namespaceURI
	 */
	public final String getTargetNamespace() {
		return m_namespaceURI;
	}

	/**
	 * その宣言要素の型（Element型）を設定する
	 * @param type
	 */
	final void setTypeDefinition(XSCDataTypeDefinition type) {
		m_dataType = type;
	}

	/**
	 * その宣言要素の型（型定義）を取得する
	 * @return type
	 */
	public final XSCDataTypeDefinition getTypeDefinition() {
		return m_dataType;
	}

	/**
	 * ELEMENTが宣言されるスコープを設定する。
	 * @param scope
	 */
	final void setScope(XMLSchemaComponent scope) {
		m_scope = scope;
	}

	/**
	 * ELEMENTが宣言されるスコープを取得する
	 * @return scope
	 */
	public final XMLSchemaComponent getScope() {
		return m_scope;
	}

	/**
	 * ValueConstraints文字列を設定する
	 * @param valueConst
	 */
	final void setValueConstraintString(String valueConst) {
		m_constraintValue = valueConst;
	}

	/**
	 * getValueConstraintString
	 * @return text
	 */
	public final String getValueConstraintString() {
		return m_constraintValue;
	}

	/**
	 * setValueConstraintType
	 * @param type
	 */
	final void setValueConstraintType(int type) {
		m_constraintType = type;
	}

	/**
	 * getValueConstraintType
	 * @return type
	 */
	public final int getValueConstraintType() {
		return m_constraintType;
	}

	/**
	 * Stores the string before the type; neither value is checked, so the type need not be one of
	 * DEFAULT, FIXED or NONE.
	 */
	final void setValueConstraint(int type, String value) {
		setValueConstraintString(value);
		setValueConstraintType(type);
	}

	/**
	 * nillableをsetする
	 * @param nillable
	 */
	final void setNillable(boolean nillable) {
		m_nillable = nillable;
	}

	/**
	 * Alias of setNillable; isNullable reads the same field.
	 */
	final void setNullable(boolean nullable) {
		setNillable(nullable);
	}

	/**
	 * nillable属性を取得する
	 * @return boolean
	 */
	public final boolean isNillable() {
		return m_nillable;
	}

	public final boolean isNullable() {
		return m_nillable;
	}

	/**
	 * identityConstraintDefinitionをsetする
	 * @param icdefs
	 */
	final void setIdentityConstraintDefinitions(XSCIdentityConstraintDefinition[] icdefs) {
		// icdefs must not be null because its length is read, and it replaces the previous
		// contents. Once changeToArray has run, the array getter no longer reflects changes made
		// here.
		m_identConstVec.removeAllElements();
		for (int i = 0, e = icdefs.length; i < e; i++) {
			m_identConstVec.addElement(icdefs[i]);
		}
	}

	/**
	 * XSCIdentityConstraintDefinitionを追加する
	 * @param icdef
	 */
	final void addIdentityConstraintDefinition(XSCIdentityConstraintDefinition icdef) {
		m_identConstVec.addElement(icdef);
	}

	/**
	 * identityConstraintDefinitionを取得する
	 * @return icd
	 */
	public final XSCIdentityConstraintDefinition[] getIdentityConstraintDefinitions() {
		// Returns null before changeToArray, and also after it when no constraint was added.
		return m_identConst;
	}

	final java.util.Vector getIdentityConstraintDefinitionsVector() {
		// Returns the live Vector, which changeToArray empties once its contents move into the
		// array.
		return m_identConstVec;
	}

	/**
	 * substituionGroupAffialtionをsetする
	 * @param subel
	 */
	final void setSubstitutionGroupAffiliation(XSCElementDeclaration subel) {
		m_substElem = subel;
	}

	/**
	 * substituionGroupAffialtionを取得する
	 * @return m_substElem
	 */
	public final XSCElementDeclaration getSubstitutionGroupAffiliation() {
		return m_substElem;
	}

	/**
	 * substituionGroupExclusionsをsetする
	 * @param exc
	 */
	final void setSubstitutionGroupExclusions(int exc) {
		m_substExclusion = exc;
	}

	/**
	 * substituionGroupExclusionsを取得する
	 * @return m_substExclusion
	 */
	public final int getSubstitutionGroupExclusions() {
		return m_substExclusion;
	}

	/**
	 * disallowedSubstitutionsをsetする
	 * @param disallow
	 */
	final void setDisallowedSubstitutions(int disallow) {
		m_disallowSubst = disallow;
	}

	/**
	 * disallowedSubstitutionsを取得する
	 * @return m_disallowSubst
	 */
	public final int getDisallowedSubstitutions() {
		return m_disallowSubst;
	}

	/**
	 * abstract属性をsetする
	 * @param abstractFlag
	 */
	final void setAbstract(boolean abstractFlag) {
		m_abstract = abstractFlag;
	}

	/**
	 * abstract属性を取得する
	 * @return abstract属性
	 */
	public final boolean isAbstract() {
		return m_abstract;
	}

	/**
	 * 該当ItemのAnnotationを設定する
	 * @param annotation
	 */
	final void setAnnotation(XSCAnnotation annotation) {
		m_annotation = annotation;
	}

	/**
	 * 該当ItemのAnnotationを取得する
	 * @return xsc annotation
	 */
	public final XSCAnnotation getAnnotation() {
		return m_annotation;
	}

	/**
	 * 自身のコンポーネントのrootとなる親コンポーネントを格納します.
	 *
	 * @param root このコンポーネントの親のルートとなるXMLSchemaComponent.
	 */
	protected final void setRoot(XSCSchema root) {
		m_root = root;
	}

	/**
	 * このコンポーネントのrootとなる親コンポーネントを返します.
	 *
	 * @return XSCSchema このXMLSchemaComponentオブジェクトのルートとなる
	 * XMLSchemaComponent.
	 */
	protected final XSCSchema getRoot() {
		return m_root;
	}

	/**
	 * このコンポーネントが宣言されている親コンポーネントを格納します。

	 * @param parent このコンポーネントの親となるXMLSchemaComponent.
	 */
	protected final void setParent(XMLSchemaComponent parent) {
		m_parent = parent;
	}

	/**
	 * このコンポーネントが宣言されている親コンポーネントを返します.
	 *
	 * @return XMLSchemaComponent このXMLSchemaSchemaComponentオブジェクトの親となる
	 * XMLSchemaComponent.
	 */
	protected final XMLSchemaComponent getParent() {
		return m_parent;
	}

	/**
	 * このコンポーネントが所属するsubstitutionGroupにメンバーを追加する
	 * @param element
	 */
	protected final void addSubstCardidate(XSCElementDeclaration element) {
		// Created on the first add, so getSubstCardidatesVector returns null until a candidate
		// exists.
		if (m_substCandidatesVec == null) {
			m_substCandidatesVec = new java.util.Vector();
		}
		m_substCandidatesVec.addElement(element);
	}

	/*
	 * このコンポーネントが所属するsubstitutionGroupのメンバーを格納したベクターを取得する
	 */
	protected final java.util.Vector getSubstCardidatesVector() {
		return m_substCandidatesVec;
	}

	/**
	 * identityConstraintDefinitionのVectorを配列に変換する。
	 * 型定義がcomplexTypeの場合はそちらの変換も行う。
	 */
	final void changeToArray() {
		// m_changeFlag makes the conversion run at most once; later calls return immediately even
		// if constraints were added in between.
		if (m_changeFlag) {
			return;
		}
		m_changeFlag = true;
		int size = m_identConstVec.size();
		// With 2 collected constraints the array gets length 2 and the Vector is cleared; with 0
		// the array stays null.
		if (size != 0) {
			m_identConst = new XSCIdentityConstraintDefinition[size];
			m_identConstVec.copyInto(m_identConst);
			m_identConstVec.removeAllElements();
		}
		// Cascades the conversion so a complex type definition's changeToArray runs together with
		// this declaration's.
		if(m_dataType instanceof XSCComplexTypeDefinition){
			((XSCComplexTypeDefinition)m_dataType).changeToArray();
		}
	}

	/**
	 * エレメント宣言のcloneを行う
	 * @param eld
	 */
	final void clone(XSCElementDeclaration eld) {

		this.m_root = eld.m_root;
		this.m_parent = eld.m_parent;
		this.m_changeFlag = eld.m_changeFlag;
		// Each Vector is copied, so adding to the clone's lists leaves the source's lists
		// unchanged; the elements themselves are shared.
		this.m_substCandidatesVec = (java.util.Vector) ((eld.m_substCandidatesVec == null) ? null : eld.m_substCandidatesVec.clone());
		this.m_name = eld.m_name;
		this.m_namespaceURI = eld.m_namespaceURI;
		this.m_dataType = eld.m_dataType;
		this.m_scope = eld.m_scope;
		this.m_constraintType = eld.m_constraintType;
		this.m_constraintValue = eld.m_constraintValue;
		this.m_nillable = eld.m_nillable;
		this.m_identConstVec = (java.util.Vector) eld.m_identConstVec.clone();
		// The array is shared with the source, not copied.
		this.m_identConst = eld.m_identConst;
		this.m_substElem = eld.m_substElem;
		this.m_substExclusion = eld.m_substExclusion;
		this.m_disallowSubst = eld.m_disallowSubst;
		this.m_abstract = eld.m_abstract;
		this.m_annotation = eld.m_annotation;
	}
}
