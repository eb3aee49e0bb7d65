/*
 * Base class for atomic simple types that adds a stored primitive type definition to the inherited
 * state. getVariety always reports 2. The primitive stays null until setPrimitiveTypeDefinition,
 * clone or a subclass assigns it, and clone copies it before handing the rest of the copy to the
 * superclass.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * スキーマ内に存在する簡単なデータ型に対して基本的な処理を行うクラスです。
 * 
 */
public abstract class XSCAtomicSimpleTypeDefinition extends XSCAbstractSimpleTypeDefinition
{
	/**
	 * PrimitiveTypeDefinitionコンポーネントを保持するために使用されます
	 */
	protected XSCSimpleTypeDefinition m_primitiveTypeDefinition = null;

	/**
	 * 本クラスを初期化します。 anonymousな派生クラスも作成できます。
	 * 
	 * @param namelist
	 *                コンポーネント間で共通使用する文字列保持用クラス
	 */
	public XSCAtomicSimpleTypeDefinition(NamespaceNameList namelist)
	{
		// A type built without a schema document gets a null root.
		this(null, namelist);
	}

	/**
	 * 本クラスを初期化します。 anonymousな派生クラスも作成できます。
	 * 
	 * @param root
	 *                親スキーマ文書
	 * @param namelist
	 *                コンポーネント間で共通使用する文字列保持用クラス
	 */
	public XSCAtomicSimpleTypeDefinition(XSCSchema root, NamespaceNameList namelist)
	{
		super(namelist);
		m_root = root;
	}

	/**
	 * このTypeDefinitionコンポーネントのvarietyを示す TypeDefinitionConstants型の定数を返します。
	 * 
	 * @return TypeDefinitionコンポーネントを分類するコンスタントVALUE
	 */
	public int getVariety()
	{
		return 2;
	}

	/**
	 * このTypeDefinitionコンポーネントに設定されたPrimitiveTypeDefinitionコンポーネント(m_primitiveTypeDefinition)を返します。
	 * 
	 * @return 設定された SimpleTypeDefinition
	 */
	public XSCSimpleTypeDefinition getPrimitiveTypeDefinition()
	{
		return m_primitiveTypeDefinition;
	}

	/**
	 * Primitive定義子を指定します。既に定義子が存在している場合は上書きします。
	 * 
	 * @param primitiveDT
	 *                primitiveセットするデータ型
	 */
	void setPrimitiveTypeDefinition(XSCSimpleTypeDefinition primitiveDT)
	{
		m_primitiveTypeDefinition = primitiveDT;
	}

	/**
	 * 与えられたTypeDefinitionをクローンします。
	 * 
	 * @param clonedobj
	 *                複製元のTypeDefinition
	 */
	void clone(XSCAtomicSimpleTypeDefinition clonedobj)
	{
		// Only the reference is copied, so the clone and its source share one primitive
		// definition.
		m_primitiveTypeDefinition = clonedobj.m_primitiveTypeDefinition;
		super.clone(clonedobj);
	}
}
