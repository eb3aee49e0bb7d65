package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.math.BigDecimal;

/**
 * http://www.w3.org/TR/xmlschema-2/#positiveInteger に対応するクラスです。
 */
class XSCPositiveIntegerTypeDefinition
extends XSCNonNegativeIntegerTypeDefinition
{
	/**
	 * コンストラクタです。
	 * @param nnlist 名前空間の情報
	 */
	XSCPositiveIntegerTypeDefinition(NamespaceNameList nnlist) {
		this(null, nnlist);
	}

	/** 
	 * コンストラクタです。
	 * @param root XSCSchema インスタンス
	 * @param nnlist 名前空間の情報
	 */
	public XSCPositiveIntegerTypeDefinition(XSCSchema root, NamespaceNameList nnlist) {
		super(nnlist);

		// name プロパティの値を設定する。
		setName("positiveInteger");
		// The root is assigned only after super; the one-argument constructor passes a null root.
		setTargetNamespace("http://www.w3.org/2001/XMLSchema");
		// baseTypeDefinition プロパティの値を設定する。
		m_basetype = namespaceNameList.nonNegativeIntegerTypeInstance;
		// minInclusive プロパティの値を設定する。
		m_minInclusive = new BigDecimal(1);
		m_root = root;
	}

	// [ XSCAbstractSimpleType のオーバーライドメソッド ]
	/**
	 * BigDecimal 型のオブジェクトを canonical 表現に変換して返します。
	 * @param value 変換する BigDecimal 型のオブジェクト
	 * @return 変換された XSD の文字列
	 * @throws com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException
	 */
	public String toCanonicalRepresentation(BigDecimal value)
	throws XMLSchemaException {
		return super.toCanonicalRepresentation(value);
	}

	// [ XSCAbstractSimpleType のオーバーライドメソッド ]
	/**
	 * int 型の値を canonical 表現の文字列に変換して返します。
	 * @param value 基となる int
	 * @throws com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException 変換できなかった場合
	 */
	public String toCanonicalRepresentation(int value)
	throws XMLSchemaException {
		return super.toCanonicalRepresentation(value);
	}

	/**
	 * 文字列表現を検証して BigDecimal 型へ変換します。
	 * @param canonical 変換対象文字列
	 * @return 変換結果
	 * @throws com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException BigDecimal 型への変換に失敗した
	 */
	public BigDecimal toDecimal(String canonical)
	throws XMLSchemaException {
		// The whitespace facet is applied before the pattern check, so the pattern is matched
		// against the normalized string.
		String str = new StringBuffer(applyWhiteSpaceFacet(canonical, 4)).toString();

		// 値を XML Representation としてチェック
		if (m_regexSupport)
			checkValidationString(str);

		// The string is parsed without validation first, then checked against the value facets,
		// and finally against the enumeration.
		BigDecimal result = toDecimalNoValid(str);
		checkValidationValue(result);
		// 列挙値のチェック
		if (!isInEnumeration(result)) {
			String[] args = new String[] {getName(), "enumeration"};
			// An anonymous type has no name, so "anonymous" is used in the error arguments
			// instead.
			if (args[0] == null) args[0] = "anonymous";
			throw new XMLSchemaException((short)6187, args);
		}
		return result;
	}

	// [ XSCAbstractSimpleType のオーバーライドメソッド ]
	/**
	 * 文字列表現を int 型に変換して返します。
	 * @param canonical Schema XML Normalized Representation
	 * @throws com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException 変換できなかった場合
	 */
	public int toInt(String canonical)
	throws XMLSchemaException {
		BigDecimal value = toDecimal(canonical);
		// The range is checked before intValue, because intValue would silently drop high-order
		// bits of a larger value.
		if ((value.compareTo(new BigDecimal(Integer.MAX_VALUE)) == 1)
		 || (value.compareTo(new BigDecimal(Integer.MIN_VALUE)) == -1)) {
			String[] args = new String[] {getName()};
			if (args[0] == null) args[0] = "anonymous";
			throw new XMLSchemaException(
				(short)6174, args);
		}
		return value.intValue();
	}

	// [ XSCAbstractSimpleType のオーバーライドメソッド ]
	/**
	 * 指定された文字列表現を検証し、指定された Namespace 接頭辞マップを
	 * 用いて XSQName のインスタンスを返します。
	 * @param representation このインスタンスの XMLSchema 型情報の文字列表現
	 * @param map 変換時に使用する Namespace 接頭辞マップ
	 * @return 自分が表すXML Schema の型を指す XSQName のインスタンス
	 * @exception com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException
	 *   値が不正な場合
	 */
	public XSQName validateSimpleTypeXMLRepresentation(
		String representation,
		NamespacePrefixMap map
	) throws XMLSchemaException {
		// Without a pattern, the canonical form of the parsed value is returned. With a pattern,
		// full toDecimal validation runs and the normalized original string is returned.
		if (m_pattern == null) {
			return XSQName.valueOf(
					this.toCanonicalRepresentation(
						this.toDecimalNoValid(
							applyWhiteSpaceFacet(
								representation, 4))), map);
		} else {
			toDecimal(representation);
			return XSQName.valueOf(
				applyWhiteSpaceFacet(
					representation, 4), map);
		}
	}

	/**
	 * 制限により派生した SimpleTypeDefinition を生成するメソッドです。
	 */
	protected XSCSimpleTypeDefinition deriveByRestriction() {
		// 自身をコピーし、baseType を自身に設定してフラグを再設定する。

		XSCPositiveIntegerTypeDefinition	derivedST =
			new XSCPositiveIntegerTypeDefinition(namespaceNameList);
		derivedST.clone(this);

		// The derived type takes this as its base. The min/max facet flags move to the copy and
		// are cleared on this instance.
		derivedST.m_basetype		= this;
		derivedST.m_primitiveTypeDefinition = namespaceNameList.positiveIntegerTypeInstance;
		derivedST.m_derivedByUser = true;
		derivedST.m_maxfacetInfo = true;
		derivedST.m_minfacetInfo = true;
		m_maxfacetInfo = false;
		m_minfacetInfo = false;

		return derivedST;
	}

	/**
	 * 自分が持つ基本データ型を SimpleType 定数で返します。
	 * @return 自分が持つ基本データ型を表す SimpleType 定数
	 */
	public int getBuiltInType() {
		// 45 is returned only for the built-in type itself; a derived type asks its base
		// definition instead.
		if (isBuiltIn()) {
			return 45;
		} else {
			return getBaseTypeDefinition().getBuiltInType();
		}
	}

}
