package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSRegex;

import java.util.Vector;

/** 
 * 
 * XML SchemaのsimpleType定義に対応する抽象クラスです。 <br><br>
 * 
 * 対応するXML Schema構造は以下のとおりです。<br>
 * <pre>
 *   &lt;simpleType
 *     final = (#all | (list | union | restriction))
 *     id = ID
 *     name = NCName
 *     {any attributes with non-schema namespace . . .}&gt;
 *     Content: (annotation?, (restriction | list | union))
 *   &lt;/simpleType&gt;</pre>
 * 
 *
 */
 
public abstract class  XSCSimpleTypeDefinition 
extends XSCDataTypeDefinition
implements SimpleTypeValidator
{
	/**
	 * 基本となるprimitive data typeがないことを表します。
	 */	
	public static final int BASE_PRIMITIVE_TYPE_NONE=1;
	/**
	 * primitive data type(XML Schema Datatypesで定義された組み込み型の基本型)にあるstringを表します。
	 */	
	public static final int STRING_PRIMITIVE_TYPE=2;
	/**
	 * primitive data type(XML Schema Datatypesで定義された組み込み型の基本型)にあるbooleanを表します。
	 */	
	public static final int BOOLEAN_PRIMITIVE_TYPE=3;
	/**
	 * primitive data type(XML Schema Datatypesで定義された組み込み型の基本型)にあるdecimalを表します。
	 */	
	public static final int DECIMAL_PRIMITIVE_TYPE=4;
	/**
	 * primitive data type(XML Schema Datatypesで定義された組み込み型の基本型)にあるfloatを表します。
	 */	
	public static final int FLOAT_PRIMITIVE_TYPE=5;
	/**
	 * primitive data type(XML Schema Datatypesで定義された組み込み型の基本型)にあるdoubleを表します。
	 */	
	public static final int DOUBLE_PRIMITIVE_TYPE=6;
	/**
	 * primitive data type(XML Schema Datatypesで定義された組み込み型の基本型)にあるdurationを表します。
	 */	
	public static final int DURATION_PRIMITIVE_TYPE=7;
	/**
	 * primitive data type(XML Schema Datatypesで定義された組み込み型の基本型)にあるdatetimeを表します。
	 */	
	public static final int DATETIME_PRIMITIVE_TYPE=8;
	/**
	 * primitive data type(XML Schema Datatypesで定義された組み込み型の基本型)にあるtimeを表します。
	 */	
	public static final int TIME_PRIMITIVE_TYPE=9;
	/**
	 * primitive data type(XML Schema Datatypesで定義された組み込み型の基本型)にあるdateを表します。
	 */	
	public static final int DATE_PRIMITIVE_TYPE=10;
	/**
	 * primitive data type(XML Schema Datatypesで定義された組み込み型の基本型)にあるgYearMonthを表します。
	 */	
	public static final int GYEARMONTH_PRIMITIVE_TYPE=11;
	/**
	 * primitive data type(XML Schema Datatypesで定義された組み込み型の基本型)にあるgYearを表します。
	 */	
	public static final int GYEAR_PRIMITIVE_TYPE=12;
	/**
	 * primitive data type(XML Schema Datatypesで定義された組み込み型の基本型)にあるgMonthDayを表します。
	 */	
	public static final int GMONTHDAY_PRIMITIVE_TYPE=13;
	/**
	 * primitive data type(XML Schema Datatypesで定義された組み込み型の基本型)にあるgDayを表します。
	 */	
	public static final int GDAY_PRIMITIVE_TYPE=14;
	/**
	 * primitive data type(XML Schema Datatypesで定義された組み込み型の基本型)にあるgMonthを表します。
	 */	
	public static final int GMONTH_PRIMITIVE_TYPE=15;
	/**
	 * primitive data type(XML Schema Datatypesで定義された組み込み型の基本型)にあるhexBinaryを表します。
	 */	
	public static final int HEXBINARY_PRIMITIVE_TYPE=16;
	/**
	 * primitive data type(XML Schema Datatypesで定義された組み込み型の基本型)にあるbase64Binaryを表します。
	 */	
	public static final int BASE64BINARY_PRIMITIVE_TYPE=17;
	/**
	 * primitive data type(XML Schema Datatypesで定義された組み込み型の基本型)にあるanyURIを表します。
	 */	
	public static final int ANYURI_PRIMITIVE_TYPE=18;
	/**
	 * primitive data type(XML Schema Datatypesで定義された組み込み型の基本型)にあるQNameを表します。
	 */	
	public static final int QNAME_PRIMITIVE_TYPE=19;
	/**
	 * primitive data type(XML Schema Datatypesで定義された組み込み型の基本型)にあるNOTATIONを表します。
	 */	
	public static final int NOTATION_PRIMITIVE_TYPE=20;
	/**
	 * ur-typeを表します。
	 */	
	public static final int UR_PRIMITIVE_TYPE=21;

	/**
	 * simpleTypeがabsentであることを表します。
	 */	
	public static final int SIMPLE_TYPE_ABSENT=1;
	/**
	 * simpleTypeがatomic typeであることを表します。
	 */	
	public static final int ATOMIC_SIMPLE_TYPE=2;
	/**
	 * simpleTypeがリスト型であることを表します。
	 */	
	public static final int LIST_SIMPLE_TYPE=3;
	/**
	 * simpleTypeがユニオン型であることを表します。
	 */	
	public static final int UNION_SIMPLE_TYPE=4;
	
	/**
	 * length属性が指定されていないことを表します。
	 */	
	public static final int LENGTH_NOT_SPECIFIED=-1;
	/**
	 * totalDigits属性が指定されていないことを表します。
	 */	
	public static final int TOTALDIGITS_NOT_SPECIFIED=-1;
	/**
	 * fractionDigits属性が指定されていないことを表します。
	 */	
	public static final int FRACTIONDIGITS_NOT_SPECIFIED=-1;

	/**
	 * XSRegexクラスが利用可能な場合trueになります。
	 */	
	static protected boolean m_regexSupport=false;
	static{
		// XSRegex.judge() is called only to find out whether XSRegex can be loaded. A
		// NoClassDefFoundError means it cannot, and m_regexSupport stays false. Any other error
		// thrown here leaves the static initializer, and this class then fails to initialize.
		try{
			XSRegex.judge();
			// Reached only when judge() returned normally, so true means the class loaded and ran
			// once.
			m_regexSupport=true;
		}catch(NoClassDefFoundError nof){
			m_regexSupport=false;
		}
	}

/**
 * このsimpleTypeDefinitionの派生方法を表す値です。
 */	
	private int derivation = 0;

	/**
	 * derivation属性がなし(制約なし) を表します。
	 */	
	public static final int FINAL_NOT_SPECIFIED=0;
	/**
	 * derivation属性が 'restriction' を表します。
	 */	
	public static final int RESTRICTION=1;
	/**
	 * derivation属性が 'list' を表します。
	 */	
	public static final int LIST=2;
	/**
	 * derivation属性が 'union' を表します。
	 */	
	public static final int UNION=4;
	/**
	 * derivation属性が 'extension' を表します。
	 */	
	public static final int EXTENSION=8;

	/** XML Schema組み込み型のstringを表します。 */
	public static final int STRING_BUILTIN_TYPE=2;
	/** XML Schema組み込み型のbooleanを表します。 */
	public static final int BOOLEAN_BUILTIN_TYPE=3;
	/** XML Schema組み込み型のfloatを表します。 */
	public static final int FLOAT_BUILTIN_TYPE=5;
	/** XML Schema組み込み型のdoubleを表します。 */
	public static final int DOUBLE_BUILTIN_TYPE=6;
	/** XML Schema組み込み型のdecimalを表します。 */
	public static final int DECIMAL_BUILTIN_TYPE=4;
	/** XML Schema組み込み型のdurationを表します。 */
	public static final int DURATION_BUILTIN_TYPE=7;
	/** XML Schema組み込み型のdateTimeを表します。 */
	public static final int DATETIME_BUILTIN_TYPE=8;
	/** XML Schema組み込み型のtimeを表します。 */
	public static final int TIME_BUILTIN_TYPE=9;
	/** XML Schema組み込み型のdateを表します。 */
	public static final int DATE_BUILTIN_TYPE=10;
	/** XML Schema組み込み型のgYearMonthを表します。 */
	public static final int GYEARMONTH_BUILTIN_TYPE=11;
	/** XML Schema組み込み型のgYearを表します。 */
	public static final int GYEAR_BUILTIN_TYPE=12;
	/** XML Schema組み込み型のgMonthDayを表します。 */
	public static final int GMONTHDAY_BUILTIN_TYPE=13;
	/** XML Schema組み込み型のgDayを表します。 */
	public static final int GDAY_BUILTIN_TYPE=14;
	/** XML Schema組み込み型のgMonthを表します。 */
	public static final int GMONTH_BUILTIN_TYPE=15;
	/** XML Schema組み込み型のhexBinaryを表します。 */
	public static final int HEXBINARY_BUILTIN_TYPE=16;
	/** XML Schema組み込み型のbase64Binaryを表します。 */
	public static final int BASE64BINARY_BUILTIN_TYPE=17;
	/** XML Schema組み込み型のanyURIを表します。 */
	public static final int ANYURI_BUILTIN_TYPE=18;
	/** XML Schema組み込み型のQNameを表します。 */
	public static final int QNAME_BUILTIN_TYPE=19;
	/** XML Schema組み込み型のNOTATIONを表します。 */
	public static final int NOTATION_BUILTIN_TYPE=20;
	/** XML Schema組み込み型のnormalizedStringを表します。 */
	public static final int NORMALIZEDSTRING_BUILTIN_TYPE=21;
	/** XML Schema組み込み型のtokenを表します。 */
	public static final int TOKEN_BUILTIN_TYPE=22;
	/** XML Schema組み込み型のlanguageを表します。 */
	public static final int LANGUAGE_BUILTIN_TYPE=23;
	/** XML Schema組み込み型のNMTOKENを表します。 */
	public static final int NMTOKEN_BUILTIN_TYPE=24;
	/** XML Schema組み込み型のNMTOKENSを表します。 */
	public static final int NMTOKENS_BUILTIN_TYPE=25;
	/** XML Schema組み込み型のNameを表します。 */
	public static final int NAME_BUILTIN_TYPE=26;
	/** XML Schema組み込み型のNCNameを表します。 */
	public static final int NCNAME_BUILTIN_TYPE=27;
	/** XML Schema組み込み型のIDを表します。 */
	public static final int ID_BUILTIN_TYPE=28;
	/** XML Schema組み込み型のIDREFを表します。 */
	public static final int IDREF_BUILTIN_TYPE=29;
	/** XML Schema組み込み型のIDREFSを表します。 */
	public static final int IDREFS_BUILTIN_TYPE=30;
	/** XML Schema組み込み型のENTITYを表します。 */
	public static final int ENTITY_BUILTIN_TYPE=31;
	/** XML Schema組み込み型のENTITIESを表します。 */
	public static final int ENTITIES_BUILTIN_TYPE=32;
	/** XML Schema組み込み型のintegerを表します。 */
	public static final int INTEGER_BUILTIN_TYPE=33;
	/** XML Schema組み込み型のnonPositiveIntegerを表します。 */
	public static final int NONPOSITIVEINTEGER_BUILTIN_TYPE=34;
	/** XML Schema組み込み型のnegativeIntegerを表します。 */
	public static final int NEGATIVEINTEGER_BUILTIN_TYPE=35;
	/** XML Schema組み込み型のlongを表します。 */
	public static final int LONG_BUILTIN_TYPE=36;
	/** XML Schema組み込み型のintを表します。 */
	public static final int INT_BUILTIN_TYPE=37;
	/** XML Schema組み込み型のshortを表します。 */
	public static final int SHORT_BUILTIN_TYPE=38;
	/** XML Schema組み込み型のbyteを表します。 */
	public static final int BYTE_BUILTIN_TYPE=39;
	/** XML Schema組み込み型のnonNegativeIntegerを表します。 */
	public static final int NONNEGATIVEINTEGER_BUILTIN_TYPE=40;
	/** XML Schema組み込み型のunsignedLongを表します。 */
	public static final int UNSIGNEDLONG_BUILTIN_TYPE=41;
	/** XML Schema組み込み型のunsignedIntを表します。 */
	public static final int UNSIGNEDINT_BUILTIN_TYPE=42;
	/** XML Schema組み込み型のunsignedShortを表します。 */
	public static final int UNSIGNEDSHORT_BUILTIN_TYPE=43;
	/** XML Schema組み込み型のunsignedByteを表します。 */
	public static final int UNSIGNEDBYTE_BUILTIN_TYPE=44;
	/** XML Schema組み込み型のpositiveIntegerを表します。 */
	public static final int POSITIVEINTEGER_BUILTIN_TYPE=45;
	/** ur-typeを表します。 */
	public static final int UR_BUILTIN_TYPE=46;

	/**
	 * 名前空間名の一覧を指定してインスタンスを生成します。
	 * @param nnl 名前空間名の一覧です。
	 */
	XSCSimpleTypeDefinition(NamespaceNameList nnl){
		// The constructor is package-private, so only classes in this package can subclass this
		// type.
		super(nnl);
	}
	
	
	/**
	 * SimpleTypeDefinitionかどうかを判定します。
	 * 
	 * @return SimpleTypeDefinitionの場合trueを返します。
	 */	
	public abstract boolean isSimpleTypeDefinition();
	
	/**
	 * ComplexTypeDefinitionかどうかを判定します。
	 * 
	 * @return ComplexTypeDefinitionの場合trueを返します。
	 */	
	public abstract boolean isComplexTypeDefinition();

	/**
	 * このsimpleTypeDefinitionの基本型を返します。<br><br>
	 * @return このsimpleTypeDefinitionの基本型を表すSimpleTypeDefinitionインスタンスを返します。
	 */
	public abstract XSCSimpleTypeDefinition getBaseTypeDefinition();

	/**
	 * このsimpleTypeDefinitionの基本型を設定します。
	 *
	 * @param baseType このsimpleTypeDefinitionの基本型を表すXSCSimpleTypeDefinitionインスタンスです。
	 */
	abstract void setBaseTypeDefinition(XSCSimpleTypeDefinition baseType);

	/**
	 * このsimpleTypeDefinitionの基本facet(fundamental facet)のセットを返します。<br><br>
	 * 
	 * @return このsimpleTypeDefinitionの基本facetのセットを表すFacetCollectionを返します。
	 */	
	abstract public FacetCollection getFundamentalFacets();


	/**
	 * XSCSimpleTypeDefinitionでサポートするfacetのセットを返します。<br><br>
	 * 
	 * @return このsimpleTypeDefinitionのfacetのセットを表すFacetCollectionを返します。
	 */	
	public abstract FacetCollection getFacets();

	
	/**
	 * このsimpleTypeで適用されるfinalの値を格納します。
	 * @param finalValue このsimpleTypeのfinal値を格納します。
	 */
	abstract void setFinal(int finalValue);
	
	/**
	 * このsimpleTypeのfinal属性値を返します。<br><br>
	 * 
	 * @return このsimpleTypeのfinal属性を表すLIST,UNION,RESTRICTIONのいずれか、または、これらの和もしくはFINAL_NOT_SPECIFIED定数値を返します。
	 */	
	public abstract int getFinal();

	
	/**
	 * このsimpleTypeDefinitionのバリアティを返します。<br><br>
	 * 
	 * @return このsimpleTypeDefinitionのバリアティを表すSIMPLE_TYPE_ABSENT,ATOMIC_SIMPLE_TYPE,LIST_SIMPLE_TYPE,UNION_SIMPLE_TYPEのいずれかを返します。
	 */	
	public abstract int getVariety();
	
	/**
	 * このsimpleTypeDefinitionのprimitiveのsimpleTypeDefinitionを返します。<br><br>
	 * @return primitiveのsimpleTypeDefinitionを表すXSCSimpleTypeDefinitionを返します。
	 * @throws XMLSchemaException 取得できない場合に発生します。
	 */	
	public abstract XSCSimpleTypeDefinition getPrimitiveTypeDefinition() throws XMLSchemaException;
	
	/**
	 * このsimpleTypeDefinitionがリスト型の場合、アイテムのXSCSimpleTypeDefinitionを返します。<br><br>
	 * @return アイテムのXSCSimpleTypeDefinitionを表すXSCSimpleTypeDefinitionを返します。
	 * @throws XMLSchemaException 取得できない場合に発生します。
	 */	
	public abstract XSCSimpleTypeDefinition getItemTypeDefinition() throws XMLSchemaException;
	
	/**
	 * このsimpleTypeDefinitionがユニオン型の場合、メンバSimpleTypeDefinitionの配列を返します。<br><br>
	 * @return メンバのsimpleTypeDefinitionを表すXSCSimpleTypeDefinitionの配列を返します。
	 * @throws XMLSchemaException 取得できない場合に発生します。
	 */	
	public abstract XSCSimpleTypeDefinition[] getMemberTypeDefinitions() throws XMLSchemaException;
	
	
	/**
	 * このsimpleTypeDefinitionの注釈を返します。<br><br>
	 * 
	 * @return このsimpleTypeDefinition注釈を表すXSCAnnotationを返します。
	 */	
	public abstract XSCAnnotation getAnnotation();
	/**
	 * Package-private, so only code in this package can replace the annotation after construction.
	 */
	abstract void setAnnotation(XSCAnnotation anno);
	
	/**
	 * このsimpleTypeDefinitionがXML Schema組み込み型の場合、trueを返します。<br><br>
	 * @return XML Schema組み込み型の場合trueを返します。
	 */	
	public abstract boolean isBuiltIn();

	/**
	 * XML Schemaで定義された組み込み型の種類を返します。<br><br>
	 * @return 組み込み型の種類を表す整数値を返します。
	 */	
	public abstract int getBuiltInType();
	/**
	 * このsimpleTypeDefinition の最上位の基本型を表現する組み込み型を判別する定数値を返します。
	 * @return primitiveType を表す定数値を返します。
	 */
	public abstract int getBasePrimitiveType();


	/**
	 * このsimpleTypeDefinitionの派生方法を表す値を設定します。
	 * @param derivation 派生方法を表す値です。
	 */
	final void setDerivation(int derivation){
		// The value is stored as given, with no range check. RESTRICTION, LIST, UNION and
		// EXTENSION are single bits (1, 2, 4, 8), so a combined value is their sum. For example,
		// list plus union is 6 and restriction, list and union together are 7. 0 matches
		// FINAL_NOT_SPECIFIED.
		this.derivation=derivation;
	}
	
	/**
	 * このsimpleTypeDefinitionの派生方法を表す値を返します。<br><br>
	 * 
	 * @return 派生方法を表す値を返します。
	 */
	final int getDerivation(){
		// Returns 0 until setDerivation has been called.
		return derivation;
	}
	
	
	/**
	 * このsimpleTypeDefinitionから、restrictionによって派生したsimpleTypeDefinitionを生成します。<br>
	 * 
	 * @return このSimpleTypeDefinitionから派生したSimpleTypeDefinitionを生成します。
	 */	
	protected abstract XSCSimpleTypeDefinition deriveByRestriction();
	
	
	/**
	 * このsimpleTypeDefinitionから、listを設定することで派生されたsimpleTypeDefinitionを生成します。
	 * @return このSimpleTypeDefinitionから派生したSimpleTypeDefinitionを生成します。
	 */	
	protected abstract XSCListSimpleTypeDefinition deriveByListing();

	
	/**
	 * 与えられたmemberTypeDefinitionsからunionが設定されたこのsimpleTypeDefinitionを派生します。<br>
	 * 
	 * @param memberTypeDefinitions このsimpleTypeDefinitionがunionを設定するばあいのmember simpleTypeDefinitionの配列
	 * @return このSimpleTypeDefinitionから派生したSimpleTypeDefinitionを生成します。
	 */	
	protected abstract XSCUnionSimpleTypeDefinition deriveByUnioning(XSCSimpleTypeDefinition[] memberTypeDefinitions) throws XMLSchemaException;

	
	
		
	/**
	 * lengthファセットを設定します。
	 * @param	value	ファセットに指定された値です。
	 * @param 	fixed		fixed属性の有効性をしめすフラグです。
	 * @param	annotation	ファセットに指定された注釈をセットします。
	 * @throws XMLSchemaException	パラメータに指定された値に間違いがある場合に発生します。
	 */
	abstract void applyLengthFacet(String value, boolean fixed,XSCAnnotation annotation )throws XMLSchemaException;

	/**
	 * minLengthファセットを設定します。
	 * @param	value	ファセットに指定された値です。
	 * @param 	fixed		fixed属性の有効性をしめすフラグです。
	 * @param	annotation	ファセットに指定された注釈をセットします。
	 * @throws XMLSchemaException	パラメータに指定された値に間違いがある場合に発生します。
	 */
	abstract void applyMinLengthFacet(String value, boolean fixed,XSCAnnotation annotation )throws XMLSchemaException;

	/**
	 * maxLengthファセットを設定します。
	 * @param	value	ファセットに指定された値です。
	 * @param 	fixed		fixed属性の有効性をしめすフラグです。
	 * @param	annotation	ファセットに指定された注釈をセットします。
	 * @throws XMLSchemaException	パラメータに指定された値に間違いがある場合に発生します。
	 */
	abstract void applyMaxLengthFacet(String value, boolean fixed,XSCAnnotation annotation )throws XMLSchemaException;

	/**
	 * @param names 指定があったfacetの名前の一覧です。
	 * @param values 指定されたfacetの値の一覧です。
	 * @throws XMLSchemaException 検査でエラーがあった場合に発生します。
	 */
	abstract void checkFundamentalFacets(Vector names, Vector values) throws XMLSchemaException;

	/**
	 * @param names 指定があったfacetの名前の一覧です。
	 * @param values 指定されたfacetの値の一覧です。
	 * @throws XMLSchemaException 検査でエラーがあった場合に発生します。
	 */
	abstract void checkRestrictedFacets(Vector names, Vector values) throws XMLSchemaException;

	/**
	 * @param qname	base typeのqualified nameを指定します。
	 * @return base typeに関連する依存値のインスタンスを返します。
	 * @throws XMLSchemaException	解決できなかった場合に発生します。
	 */
	abstract BaseTypeDependValue resolveDependency(XSQName qname) throws XMLSchemaException;

	/**
	 * patternファセットを設定します。
	 * @param s		正規表現の文字列です。
	 * @param fixed fixed属性の指定の有効性を指定します。
	 * @param annotation	ファセットに指定された注釈をセットします。
	 * @throws XMLSchemaException	パラメータに指定された値に間違いがある場合に発生します。
	 */
	abstract void applyPatternFacet(String s, boolean fixed,XSCAnnotation annotation )throws XMLSchemaException;
	
	/**
	 * enumerationファセットを設定します。
	 * @param s		enumerationファセットの値です。
	 * @param fixed fixed属性の指定の有効性を指定します。
 	 * @param annotation	ファセットに指定された注釈をセットします。
 	 * @throws XMLSchemaException	パラメータに指定された値に間違いがある場合に発生します。
	 */
	abstract void applyEnumerationFacet(String s, boolean fixed,XSCAnnotation annotation )throws XMLSchemaException;
	
	/**
	 * whiteSpaceファセットを設定します。
	 * @param s	whiteSpaceファセットの指定文字列です。
	 * @param fixed		fixed属性の有効性を指定します。
	 * @param annotation	ファセットに指定された注釈をセットします。
	 * @throws XMLSchemaException パラメータに指定された値に間違いがある場合に発生します。
	 */
	abstract void applyWhiteSpaceFacet(String s, boolean fixed,XSCAnnotation annotation )throws XMLSchemaException;
	
	/**
	 * totalDigitsファセットを設定します。
	 * @param 	s	totalDigits属性の値を指定します。
	 * @param fixed		fixed属性の有効性を指定します。
	 * @param annotation	ファセットに指定された注釈をセットします。
	 * @throws XMLSchemaException	パラメータに指定された値に間違いがある場合に発生します。
	 */
	abstract void applyTotalDigitsFacet(String s, boolean fixed,XSCAnnotation annotation )throws XMLSchemaException;
	
	/**
	 * fractionDigitsファセットを設定します。
	 * @param 	s	fractionDigits属性の値を指定します。
	 * @param fixed		fixed属性の有効性を指定します。
	 * @param annotation	ファセットに指定された注釈をセットします。
	 * @throws XMLSchemaException	パラメータに指定された値に間違いがある場合に発生します。
	 */
	abstract void applyFractionDigitsFacet(String s, boolean fixed,XSCAnnotation annotation )throws XMLSchemaException;
	
	/**
	 * minInclusiveファセットを設定します。
	 * @param	s	minInclusiveファセットに指定された文字列です。
	 * @param fixed		fixed属性の有効性を指定します。
	 * @param annotation	ファセットに指定された注釈をセットします。
	 * @throws XMLSchemaException	パラメータに指定された値に間違いがある場合に発生します。
	 */
	abstract void applyMinInclusiveFacet(String s, boolean fixed,XSCAnnotation annotation )throws XMLSchemaException;
	
	/**
	 * maxInclusiveファセットを設定します。
	 * @param	s	maxInclusiveファセットに指定された文字列です。
	 * @param fixed		fixed属性の有効性を指定します。
	 * @param annotation	ファセットに指定された注釈をセットします。
	 * @throws XMLSchemaException	パラメータに指定された値に間違いがある場合に発生します。
	 */
	abstract void applyMaxInclusiveFacet(String s, boolean fixed,XSCAnnotation annotation )throws XMLSchemaException;

	abstract void applyMaxExclusiveFacet(String s, boolean fixed,XSCAnnotation annotation )throws XMLSchemaException;

	abstract void applyMinExclusiveFacet(String s, boolean fixed,XSCAnnotation annotation )throws XMLSchemaException;

}
