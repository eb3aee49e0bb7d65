package com.belnonex.xml.xbrl.oim.model;

/**
 * {@link OIMComponent#getValue(String)}のプロパティ指定に設定されるプロパティの定義
 */
public interface OIMComponentProperties {
	
	/** スキーマ・リンクベース参照のURL */
	public static final String OIM_PROPERTY_DTS_REF_HREF = "href";
	
	/** スキーマ・リンクベース参照のタイプ */
	public static final String OIM_PROPERTY_DTS_REF_TYPE = "type";
	
	/** Fact ID*/
	public static final String OIM_PROPERTY_FACT_ID = "id";
	
	/** Fact Value */
	public static final String OIM_PROPERTY_FACT_VALUE = "value";
	
	/** Fact Base Type */
	public static final String OIM_PROPERTY_FACT_BASETYPE = "baseType";
	
	/** 数値項目タイプ  */
	public static final String OIM_PROPERTY_FACT_NUMERIC_VALUE = "numericValue";
	
	/** 論理値項目タイプ  */
	public static final String OIM_PROPERTY_FACT_BOOLEAN_VALUE = "booleanValue";
	
	/** 書式桁数など */
	public static final String OIM_PROPERTY_FACT_ACCURACY = "accuracy";
	
	/** 勘定科目*/
	public static final String OIM_PROPERTY_ASPECT_CONCEPT = "xbrl:concept";
	
	/** 法人など */
	public static final String OIM_PROPERTY_ASPECT_ENTITY = "xbrl:entity";

	/** 期間(開始日)*/
	public static final String OIM_PROPERTY_ASPECT_START = "xbrl:start";
	
	/** 期間(終了日) */
	public static final String OIM_PROPERTY_ASPECT_END = "xbrl:end";
	
	/** 単位 */
	public static final String OIM_PROPERTY_ASPECT_UNIT = "xbrl:unit";
	
	/** 言語 */
	public static final String OIM_PROPERTY_ASPECT_LANGUAGE = "xbrl:language";

	/** ドキュメントタイプ */
	public static final String OIM_PROPERTY_DOCUMENTTYPE = "http://www.xbrl.org/WGWD/YYYY-MM-DD/xbrl-json";
	
	/** XBRL(OIM)の名前空間 */
	public static final String OIM_PROPERTY_XBRL = "http://www.xbrl.org/WGWD/YYYY-MM-DD";
	
	/** XBRL Prefix */
	public static final String OIM_PROPERTY_XBRL_PREFIX = "xbrl";
	
	/** XBRL名前空間URL */
	public static final String XBRL_NAMESPACE_URI = "http://www.xbrl.org/2003/instance"; 

	/** XBRL名前空間プレフィックス */
	public static final String XBRL_NAMESPACE_PREFIX = "xbrli";

	/** Footnoteのグループ */
	public static final String OIM_PROPERTY_GROUP = "group";
	
	/** Footnoteのタイプ */
	public static final String OIM_PROPERTY_FOTENOTETYPE = "footnoteType";
	
	/** Footnote(脚注) */
	public static final String OIM_PROPERTY_FOTENOTE = "footnote";
	
	/** Footnotes */
	public static final String OIM_PROPERTY_FOTENOTES = "footnotes";
	
	/** 言語 */
	public static final String OIM_PROPERTY_LANGUAGE = "language";
	
	/** FactRef */
	public static final String OIM_PROPERTY_FACTREF = "factRef";
}
