package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * スキーマ内に存在する URType "anySimpleType"を定義します。
 * 
 */
class XSCAnySimpleType extends XSCUrTypeDefinition
{
	/**
	 * 本クラスを初期化します。
	 * 
	 * @param namelist
	 *                スキーマ文書群で共有する文字列保持用のクラスです
	 */
	XSCAnySimpleType(NamespaceNameList namelist)
	{
		super(namelist);
		XSCSimpleTypeDefinition anytype = this;
		this.setName("anySimpleType");
		this.setTargetNamespace("http://www.w3.org/2001/XMLSchema");
		// The base type is the type itself, so a walk up the base-type chain has to stop when a
		// type is its own base.
		m_basetype = anytype;
	}

	/**
	 * このデータ型の PrimitiveTypeDefinitionコンポーネントを返します。 本クラスでは常に自己がPrimitiveTypeDefinitionとなります。
	 * 
	 * @return 本コンポーネント
	 */
	public XSCSimpleTypeDefinition getPrimitiveTypeDefinition()
	{
		return this;
	}

	/**
	 * XSCは本クラスに対してレストリクションの作成は禁止しています。常に null を返却します。
	 * 
	 * @return 常にnullが返されます
	 */
	protected XSCSimpleTypeDefinition deriveByRestriction()
	{
		// Returning null means no restriction is ever built from this type.
		return null;
	}
}
