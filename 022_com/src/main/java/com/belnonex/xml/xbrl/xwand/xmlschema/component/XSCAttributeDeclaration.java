package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

/**
 * XMLスキーマの属性をモデリングするためのコンポーネントを定義したクラスです。
 * 
 * XMLスキーマでは要素宣言に対応して、属性の元となる属性宣言を行います。属性はこれらの属性宣言に関して実際に値を保持します。 ここでは属性の値が固定値か既定値かも指定されます。
 * 
 */
public class XSCAttributeDeclaration extends XSCAbstractSchemaComponent
{
	/**
	 * 既定制約を指すコンスタントです
	 */
	public final static int DEFAULT = 1;

	/**
	 * 固定制約を指すコンスタントです
	 */
	public final static int FIXED = 2;
	/**
	 * 制約を持たない、という意味のコンスタントです
	 */
	public final static int NONE = 3;
	private XSCSchema m_root;
	private XMLSchemaComponent m_parent;
	//---------------------------
	// XSCAttributeDeclaration
	//---------------------------
	private String m_name = null;
	/**
	 * The namespace is held as an index from intern on namespaceNameList and turned back into a
	 * string by getTargetNamespace.
	 */
	private int m_namespaceURI = 0;
	private XSCSimpleTypeDefinition m_simpleType = null;
	private XMLSchemaComponent m_scope = null;
	/**
	 * A declaration has no value constraint until one is set.
	 */
	private int m_constrainttype = NONE;
	private XSQName m_constraintvalue = null;
	private XSCAnnotation m_annotation = null;

	/**
	 * 本クラスを初期化します
	 * 
	 * @param namelist
	 *                コンポーネント間で共通使用する文字列保持用クラス
	 */
	XSCAttributeDeclaration(NamespaceNameList namelist)
	{
		this(null, null, namelist);
	}

	/**
	 * 本クラスを初期化します
	 * 
	 * @param root
	 *                親スキーマ文書
	 * @param parent
	 *                親コンポーネント
	 * @param namelist
	 *                コンポーネント間で共通使用する文字列保持用クラス
	 */
	XSCAttributeDeclaration(
		XSCSchema root,
		XMLSchemaComponent parent,
		NamespaceNameList namelist)
	{
		super(namelist);
		m_root = root;
		m_parent = parent;
	}

	// ---- XSCAttributeDeclaration ----------------------------------
	/**
	 * 本属性宣言コンポーネントに名前文字列を設定します。 本メソッドは妥当性検査を行いません
	 * 
	 * @param name
	 *                コンポーネントの名前
	 */
	final void setName(String name)
	{
		m_name = name;
	}

	/**
	 * 本コンポーネントの名前を返します。
	 * 
	 * XMLスキーマでは属性宣言コンポーネントに名前を持つことができます。
	 * 
	 * @return 設定された名前
	 */
	public final String getName()
	{
		return m_name;
	}

	/**
	 * 本コンポーネントに所属する名前空間の URIをセットします。 本メソッドは妥当性検査を行いません
	 * 
	 * XMLスキーマでは属性宣言コンポーネントのグルーピングが行われます。それは名前空間と呼ばれます。 指定しない場合は、XMLインスタンス内のattribute
	 * attributeはグルーピングが行われません
	 * 
	 * @param targetNamespaceURI
	 *                所属先名前空間の URI
	 */
	final void setTargetNamespace(String targetNamespaceURI)
	{
		// Interned through the shared list, so every component in the schema set resolves the same
		// index to the same URI.
		m_namespaceURI = namespaceNameList.intern(targetNamespaceURI);
	}

	/**
	 * 本コンポーネントに所属する名前空間の URIを返します。
	 * 
	 * XMLスキーマでは属性宣言コンポーネントのグルーピングが行われます。それは名前空間と呼ばれます。 指定しない場合は、XMLインスタンス内のattribute
	 * attributeはグルーピングが行われません
	 * 
	 * @return 所属先名前空間の URI
	 */
	public final String getTargetNamespace()
	{
		return (String) namespaceNameList.get(m_namespaceURI);
	}

	/**
	 * 本属性宣言コンポーネントのデータ型定義コンポーネントを設定します。 本メソッドは妥当性検証を行いません
	 * 
	 * このデータ型を返すメソッドは getTypeDefinition()です
	 * 
	 * @param type
	 *                設定するデータ型定義コンポーネント
	 */
	final void setTypeDefinition(XSCSimpleTypeDefinition type)
	{
		m_simpleType = type;
	}

	/**
	 * 本属性宣言コンポーネントのデータ型定義コンポーネントを返します。
	 * 
	 * @return 本コンポーネントに定義されたデータ型定義コンポーネント
	 */
	public final XSCSimpleTypeDefinition getTypeDefinition()
	{
		return m_simpleType;
	}

	/**
	 * 本コンポーネントをスコープするコンポーネントを設定します。 本コンポーネントのグローバル・ローカルの指標となります。 本メソッドは妥当性検査を行いません
	 * 
	 * @param scope
	 *                スコープとなるコンポーネント。null のとき本コンポーネントはグローバルとしてマークされます。
	 */
	final void setScope(XMLSchemaComponent scope)
	{
		// A null scope marks the declaration as global.
		m_scope = scope;
	}

	/**
	 * 本コンポーネントをスコープするコンポーネントを返します。 本コンポーネントのグローバル・ローカルの指標となります。
	 * 本コンポーネントがグローバルのとき、本メソッドはnull を返します。
	 * 
	 * @return スコープとして設定されたコンポーネント
	 */
	public final XMLSchemaComponent getScope()
	{
		return m_scope;
	}

	/**
	 * 本コンポーネントの拘束値をセットします。 本メソッドは妥当性検証を行いません。
	 * 
	 * @param constraintvalue
	 *                Constrained value
	 */
	final void setValueConstraintString(XSQName constraintvalue)
	{
		m_constraintvalue = constraintvalue;
	}

	/**
	 * 本コンポーネントの値制約を型定義に基づいて評価した値を返します。
	 * 
	 * 値制約または型定義が設定されていない時、本メソッドは null を返します。
	 * 評価に失敗した場合は、値制約の文字列を保持する XSCEnumeration を返します。
	 * 
	 * @return 拘束された値
	 */
	public BaseTypeDependValue getValueConstraintValue()
	{
		// Returns null when either the constraint value or the type is missing, so callers must
		// handle null.
		if (m_constraintvalue == null || m_simpleType == null)
			return null;
		try
		{
			// If evaluation against the type throws, the exception is dropped and the fallback
			// below is returned instead of an error.
			return m_simpleType.evaluateString(m_constraintvalue);
		}
		catch (XMLSchemaException e)
		{
		}
		//評価できない場合は値制約のQName文字列をそのまま値とする
		XSCEnumeration value = new XSCEnumeration();
		// The fallback holds the constraint's qualified name as plain text with value type 1.
		// Callers cannot tell it from a real evaluation except by its content.
		value.setValue(m_constraintvalue.getQualifiedName());
		value.setValueType(1);
		return value;
	}

	/**
	 * 本コンポーネントの値制約を文字列形式で返します。
	 * 
	 * 値制約が設定されていない場合、このメソッドは null を返します。
	 * 
	 * @return 値制約の文字列
	 */
	public String getValueConstraintString()
	{
		// Returns the qualified name of the stored value, or null when no constraint is set.
		return m_constraintvalue != null ? m_constraintvalue.getQualifiedName() : null;
	}

	/**
	 * 本コンポーネントの値拘束型をセットします。 本メソッドは妥当性検証を行いません
	 * 
	 * @param validitytype
	 *                有効性検証用型定数
	 */
	final void setValueConstraintType(int validitytype)
	{
		m_constrainttype = validitytype;
	}

	/**
	 * 本コンポーネントがどのように値拘束されているかを取得します。
	 * 
	 * @return 取得する型定数
	 */
	public final int getValueConstraintType()
	{
		return m_constrainttype;
	}

	/**
	 * 本コンポーネントに値拘束をセットします。 本メソッドは妥当性検証を行いません
	 * 
	 * @param validitytype
	 *                有効性検証用型定数 (XSCAttributeDeclaration#NONE / XSCAttributeDeclaration#DEFAULT /
	 *                XSCAttributeDeclaration#FIXED)のどれかの値を指定
	 * @param validityvalue
	 *                捕縛する値
	 */
	final void setValueConstraint(int validitytype, XSQName validityvalue)
	{
		// Value and type are stored independently, so NONE can be combined with a non-null value
		// without complaint.
		setValueConstraintString(validityvalue);
		setValueConstraintType(validitytype);
	}

	/**
	 * 本コンポーネントにセットされた XSCAnnotationを取得します。 本コンポーネントにこれがセットされているとき、これは<code>appinfo</code>または<code>documentation</code>
	 * 子要素を持つことを意味します。
	 * 
	 * 本メソッドはnull を返すことも在り得ます。
	 * 
	 * @return 本コンポーネントに設定された XSCAnnotation。存在しないとき、null
	 */
	public final XSCAnnotation getAnnotation()
	{
		return m_annotation;
	}

	/**
	 * コンポーネントにアノテーションコンポーネントをセットします。
	 * 
	 * 本メソッドはnull を渡すことも在り得ます。
	 * 
	 * @param annotation
	 *                セットするアノテーションコンポーネント。<code>null</code>を許可します。
	 */
	final void setAnnotation(XSCAnnotation annotation)
	{
		m_annotation = annotation;
	}

	/**
	 * 本コンポーネントの親スキーマコンポーネントをクラスにセットします。 親とはこのコンポーネントが含まれる名前空間
	 * もっとも近い親スキーマコンポーネントを指します。
	 * 
	 * 親スキーマコンポーネントの定義は宣言の由来により2つのケースがあります。
	 * <ol compact>
	 * <li>本コンポーネントがモデルの一部である場合－属性群定義を含む ComplexTypeDefinitionコンポーネントが得られます
	 * <li>本コンポーネントが対応するXMLドキュメント内に直接含まれる場合－XSスキーマが得られます
	 * </ol>
	 * 
	 * @param parent
	 *                親スキーマコンポーネント
	 */
	protected final void setParent(XMLSchemaComponent parent)
	{
		m_parent = parent;
	}

	/**
	 * 本コンポーネントの親スキーマコンポーネントを取得します。 親とはこのコンポーネントが含まれる名前空間
	 * もっとも近い親スキーマコンポーネントを指します。
	 * 
	 * 親スキーマコンポーネントの定義は宣言の由来により2つのケースがあります。
	 * <ol compact>
	 * <li>本コンポーネントがモデルの一部である場合－属性群定義を含む ComplexTypeDefinitionコンポーネントが得られます
	 * <li>本コンポーネントが対応するXMLドキュメント内に直接含まれる場合－XSスキーマが得られます
	 * </ol>
	 * 
	 * @return 親スキーマコンポーネント
	 */
	protected final XMLSchemaComponent getParent()
	{
		return m_parent;
	}

	/**
	 * 本コンポーネントが属するスキーマ文書コンポーネントをセットします。
	 * 
	 * @param schemacomponent
	 *                Rootスキーマ文書クラス
	 */
	protected final void setRoot(XSCSchema schemacomponent)
	{
		m_root = schemacomponent;
	}

	/**
	 * 本コンポーネントが属するスキーマ文書コンポーネントを取得します。
	 * 
	 * @return Rootスキーマ文書コンポーネント
	 */
	protected final XSCSchema getRoot()
	{
		return m_root;
	}

	/**
	 * 渡された XSCAttributeDeclarationインスタンスの内容を本インスタンスにコピーします。 本メソッドでは妥当性検証を行いません
	 * 
	 * @param clonedobj
	 *                複製元のXSCAttributeDeclarationインスタンス
	 */
	final void clone(XSCAttributeDeclaration clonedobj)
	{
		// Shallow copy: the type, scope, annotation, constraint value, root and parent objects are
		// shared with the source. The copy therefore reports the same parent until setParent or
		// setRoot is called.
		m_name = clonedobj.m_name;
		m_namespaceURI = clonedobj.m_namespaceURI;
		m_simpleType = clonedobj.m_simpleType;
		m_scope = clonedobj.m_scope;
		m_annotation = clonedobj.m_annotation;
		m_root = clonedobj.m_root;
		m_parent = clonedobj.m_parent;
		m_constraintvalue = clonedobj.m_constraintvalue;
		m_constrainttype = clonedobj.m_constrainttype;
	}
}
