/*
 * Defines the built-in XML Schema long type, based on the shared integer instance and taking its
 * primitive definition from it. Lexical values get whitespace handling, lose a leading '+', are
 * parsed with Long.parseLong and are printed back in canonical form through DecimalFormat.
 * getFacets presents the type's implicit bounds as a facet list that is rebuilt only when needed.
 * deriveByRestriction produces a derived long type that inherits the whitespace settings.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

// Long型
class XSCLongTypeDefinition
	extends XSCAtomicSimpleTypeDefinition {

	// 空白文字処理
	protected static final int
		m_whiteSpace = 4;
	/**
	 * Becomes true once a whitespace facet is fixed; it cannot be unfixed afterwards.
	 */
	protected boolean
		m_whiteSpaceFixed = false;

	protected XSCAnnotation
		m_whiteSpaceAnnotation = null;
	protected FacetCollection
		m_facetlist = null;
	/**
	 * Set by setWhiteSpaceFacet so the next getFacets call rebuilds the list.
	 */
	protected boolean
		m_facetset = false;
	protected boolean
		m_maxfacetInfo = false;
	protected boolean
		m_minfacetInfo = false;

	// コンストラクタ
	public XSCLongTypeDefinition(NamespaceNameList namespaceNameList) {
		this(null, namespaceNameList);
	}

	public XSCLongTypeDefinition(XSCSchema root,
		NamespaceNameList namespaceNameList) {
		super(namespaceNameList);
		setName("long");
		setTargetNamespace(
			"http://www.w3.org/2001/XMLSchema");
		m_basetype = this.namespaceNameList.integerTypeInstance;
		m_primitiveTypeDefinition =
	((XSCAtomicSimpleTypeDefinition)m_basetype).m_primitiveTypeDefinition;
		m_root = root;
	}
	
	// ファセットに分離した個々の制約情報を管理する入れ物を返します
	public FacetCollection getFacets() {
		// The list is rebuilt on first use or after a whitespace change; otherwise the cached list
		// is returned. The bounds span the full range of Java long, fractionDigits is 0, and none
		// of those three facets is fixed.
		if (m_facetlist == null || m_facetset) {

			m_facetlist = new FacetCollection();
			
			// 制約設定なし(扱い)
			XSCLongMaxInclusive longMaxInclusive = new XSCLongMaxInclusive();

			((XSCLongMaxInclusive)longMaxInclusive).setValue(Long.MAX_VALUE);
	
			((XSCLongMaxInclusive)longMaxInclusive).setFixed(false);

			m_facetlist.addElement(longMaxInclusive);
			

			XSCLongMinInclusive longMinInclusive = new XSCLongMinInclusive();

			((XSCLongMinInclusive)longMinInclusive).setValue(Long.MIN_VALUE);
	
			((XSCLongMinInclusive)longMinInclusive).setFixed(false);

			m_facetlist.addElement(longMinInclusive);


			XSCFractionDigits fractionDigits = new XSCFractionDigits();
			
			((XSCFractionDigits)fractionDigits).setValue(0);

			((XSCFractionDigits)fractionDigits).setFixed(false);

			m_facetlist.addElement(fractionDigits);


			XSCWhiteSpace whiteSpace = new XSCWhiteSpace();

			((XSCWhiteSpace)whiteSpace).setValue(m_whiteSpace);

			((XSCWhiteSpace)whiteSpace).setFixed(m_whiteSpaceFixed);

			((XSCWhiteSpace)whiteSpace).setAnnotation(m_whiteSpaceAnnotation);

			m_facetlist.addElement(whiteSpace);

			m_facetset = false;
		}

		return m_facetlist;
	}

	BaseTypeDependValue evaluateString(XSQName value)
		throws XMLSchemaException {
		// Long型へ型変換
		XSCEnumeration enumeration = new XSCEnumeration();
		// The QName's qualified name text is parsed as a long, so text with a prefix fails with
		// 6174.
		enumeration.setValue(new Long(toLong(value.getQualifiedName())));
		enumeration.setValueType(
			6);
		return enumeration;
	}

	// 空白文字処理ファセット
	void setWhiteSpaceFacet(String whiteSpace,
		boolean fixed, XSCAnnotation annotation)
		throws XMLSchemaException {
		// 空白文字処理ファセットとその注釈を設定する
		setWhiteSpaceFacet(whiteSpace, fixed);
		m_whiteSpaceAnnotation = annotation;
	}

	// 空白文字処理ファセット
	// nullの場合は値の検証を行わない
	void setWhiteSpaceFacet(String whiteSpace, boolean fixed)
		throws XMLSchemaException {

		// Only collapse, after trimming, is accepted. A null value skips this check and only
		// updates the fixed flag.
		if (whiteSpace != null && 
			!whiteSpace.trim().equals("collapse")) {
			throw new XMLSchemaException((short) 6175);
		}

		// A fixed whitespace facet cannot be relaxed by a later non-fixed one (5970).
		if (m_whiteSpaceFixed && !fixed)
			throw new XMLSchemaException(
				(short) 5970);
		m_whiteSpaceFixed = fixed;
		m_facetset = true;
	}

	// 制限による派生
	protected XSCSimpleTypeDefinition deriveByRestriction() {
		// The new type copies this type's settings and points to this as its base. It takes over
		// the max and min facet flags, which are cleared on this instance.
		XSCLongDerivedTypeDefinition newType =
			new XSCLongDerivedTypeDefinition(
				namespaceNameList);

		// 派生元の制約を継承する
		newType.clone(this);

		// parentを派生前のクラスに変える
		newType.m_basetype = this;

		newType.m_primitiveTypeDefinition = namespaceNameList.longTypeInstance;

		newType.m_derivedByUser = true;

		newType.m_maxfacetInfo = true;

		newType.m_minfacetInfo = true;

		// 派生元の状態を変更
		this.m_maxfacetInfo = false;

		this.m_minfacetInfo = false;
		
		return newType;
	}

	//	組み込み済み型タイプ値返却
	public int getBuiltInType() {
		// A built-in long reports 36; a type that is not built-in reports whatever its base
		// reports.
		if (this.isBuiltIn())
			return 36;
		else
			return getBaseTypeDefinition().getBuiltInType();
	}

	// 組み込み型プリミティブ型タイプ値返却
	public int getBasePrimitiveType() {
		return 4;
	}

	//	Java Long型値 → Long型「標準表現」
	public String toCanonicalRepresentation(long allowedValue)
		throws XMLSchemaException {
		// 「標準表現」をDecimalFormatで生成
		
		// ロケール指定
		Locale loc = Locale.US;

		// シンボル設定
		DecimalFormatSymbols sym = new DecimalFormatSymbols(loc);

		// 数値フォーマット設定
		DecimalFormat format = new DecimalFormat("#0;-#0", sym);

		// 標準表現指定
		format.setDecimalSeparatorAlwaysShown(false);

		// The pattern #0;-#0 with US symbols gives plain digits with a leading minus and no
		// grouping, so -42 prints as -42 and 0 prints as 0.
		format.setMinimumIntegerDigits(1);

		format.setMaximumFractionDigits(0);

		format.setParseIntegerOnly(true);

		// Long型を"標準表現"フォーマットで処理
		return format.format(allowedValue);
	}

	//	"文字列表記"→Java Long型
	public long toLong(String allowedValue)
		throws XMLSchemaException {
		// Whitespace handling, using this type's setting, runs before the string is parsed.
		return toLongNoValid(this.applyWhiteSpaceFacet(
			allowedValue, this.m_whiteSpace));
	}

	// 空白文字処理済みの文字列を検証なしにJava Long型へ変換する
	protected long toLongNoValid(String allowedValue)
		throws XMLSchemaException {

		// 先頭の'+'を除いてJavaの変換処理を利用する
		long result = 0;
		// A lone '+' is not stripped and so fails in parseLong; "+007" becomes "007" and parses to
		// 7.
		if (allowedValue.length() > 1 &&
			allowedValue.charAt(0) == '+') {
			allowedValue = allowedValue.substring(1);
		}
		try {
			// Text outside the long range, such as 9223372036854775808, or any non-numeric text
			// raises 6174 naming the type, or naming anonymous when the type has no name.
			result = Long.parseLong(allowedValue);
		}
		catch (NumberFormatException exp) {
			// Long型の定義範囲外の値
			String[] params = new String[1];
			params[0] = getName();
			if (params[0] == null)
				params[0] = "anonymous"; 
			throw new XMLSchemaException((short) 6174, params);
		}
		return result;
	}

	// 文字列表記値を検証し「標準表現」に正規化する
	public XSQName validateSimpleTypeXMLRepresentation(
		String xmlRepresentation, NamespacePrefixMap prefixMap)
		throws XMLSchemaException {

		String result;
		// For example, "+007" parses to 7 and is returned as the XSQName of "7".
		result = 
			toCanonicalRepresentation(toLong(xmlRepresentation));
			return XSQName.valueOf(result, prefixMap);
	}

	// 値範囲の順序関係区分取得
	int getOrdered() {
		return 1;
	}

	// 値範囲の有界無界区分取得
	boolean isBounded() {
		return true;
	}

	// 値範囲の濃度（有限・無限）区分取得
	int getCardinality() {
		return 2;
	}

	// 数値型かどうか
	boolean isNumeric() {
		return true;
	}

	// 列挙値の型区分を返す
	int getEnumerationType() {
		return 6;
	}

	// 継承情報返却
	void clone(XSCLongTypeDefinition dataType) {
		// Copies the whitespace fixed flag and annotation before the superclass copies its own
		// state.
		this.m_whiteSpaceFixed = dataType.m_whiteSpaceFixed;
		this.m_whiteSpaceAnnotation = dataType.m_whiteSpaceAnnotation;
		super.clone(dataType);
	}

}
