package com.belnonex.xml.xbrl.access;

/**
 * XBRLQueryに定義されているプロパティの名前を定義する。
 */
public final class XBRLQueryPropertyNames {
	/**
	 * ラベルのXLinkロール
	 */
	public static final String PROP_LABEL_XLINK_ROLE = "labelXLinkRole";
	
	/**
	 * ラベルロケータのロール
	 */
	public static final String PROP_LABEL_ROLE = "labelLocatorRole";
	
	/**
	 * 取得対象とするラベルの言語
	 */
	public static final String PROP_LABEL_LANGUAGE = "labelLanguage";
	
	/**
	 * 最大取得行数
	 */
	public static final String PROP_MAX_ROW_COUNT = "maxRowCount";
	
	/**
	 * XBRL用EntityResolver
	 */
	public static final String PROP_XBRL_ENTITY_RESOLVER = "xbrlEntityResolver";
	
	//非公開コンストラクタ
	private XBRLQueryPropertyNames() {}
}
