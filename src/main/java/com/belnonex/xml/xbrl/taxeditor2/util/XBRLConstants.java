package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.util.LocaleUtils;

/**
 * XBRL関連定数群
 */
public final class XBRLConstants {
	/** XML名前空間のURI */
    public static final String XML_NS_URI				= "http://www.w3.org/XML/1998/namespace";
    /** XMLスキーマ名前空間のURI */
    public static final String XML_SCHEMA_NS_URI        = "http://www.w3.org/2001/XMLSchema";

    /** XBRLリンクベース名前空間のURI */
    public static final String XBRL_LINKBASE_NS_URI     = "http://www.xbrl.org/2003/linkbase";
    /** XBRL汎用リンク名前空間のURI */
    public static final String XBRL_GNL_2008_NS_URI     = "http://xbrl.org/2008/generic";
    /** XBRL汎用ラベル名前空間のURI */
    public static final String XBRL_GNL_LABEL_2008_NS_URI     = "http://xbrl.org/2008/label";
    /** XBRL汎用参照名前空間のURI */
    public static final String XBRL_GNL_REFERENCE_2008_NS_URI     = "http://xbrl.org/2008/reference";
    /** 汎用リンクロール */
    public static final String ROLE_LINK_GNL_2008     	= "http://www.xbrl.org/2008/role/link";
    /** 汎用リンクの要素ラベルアークロール */
    public static final String ARCROLE_ELEMENT_LABEL_GNL_2008   = "http://xbrl.org/arcrole/2008/element-label";
    /** 汎用リンクロール　ラベル */
    public static final String ROLE_LABEL_GNL_2008			= "http://www.xbrl.org/2008/role/label";
    /** 汎用リンクロール　ラベル(VERBOSE) */
    public static final String ROLE_VERBOSE_LABEL_GNL_2008			= "http://www.xbrl.org/2008/role/verboseLabel";
    /** 汎用リンクロール　ラベル(TERSE) */
    public static final String ROLE_TERSE_LABEL_GNL_2008			= "http://www.xbrl.org/2008/role/terseLabel";
    /** 汎用リンクロール　DOCUMENTATION */
    public static final String ROLE_DOCUMENTATION_GNL_2008		= "http://www.xbrl.org/2008/role/documentation";

    /** デフォルトスキーマの名前空間のURI */
    public static String DEFAULT_SCHEMA_TARGETNAMESPACE			= "http://www.vendor.example/xbrl/taxeditor/default";
    /** デフォルトスキーマのパス名 */
    public static String DEFAULT_SCHEMA_SYSTEMID				= "default.xsd";
    /**インスタンススキーマのパス名 */
    public static String DEFAULT_INSTANCE_SCHEMA_SYSTEMID       = "http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd";
    /** リンクベーススキーマのschemaLocation属性 */
    public static String DEFAULT_LINKBASE_SCHEMA_LOCATION       = "http://www.xbrl.org/2003/linkbase http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd";
    /** ユーザリンクベースのパス名 */
    public static String DEFAULT_USER_LINKBASE_SYSTEMID         = "default-user.xml";
    /** プレゼンテーションリンクベースのパス名 */
    public static String DEFAULT_PRESENTATION_LINKBASE_SYSTEMID = "default-presentation.xml";
    /** 定義リンクベースのパス名 */
    public static String DEFAULT_DEFINITION_LINKBASE_SYSTEMID   = "default-definition.xml";
    /** 計算リンクベースのパス名 */
    public static String DEFAULT_CALCULATION_LINKBASE_SYSTEMID  = "default-calculation.xml";
    /** ラベルリンクベースのパス名 */
    public static String DEFAULT_LABEL_LINKBASE_SYSTEMID        = "default-label.xml";
    /** 参照リンクベースのパス名 */
    public static String DEFAULT_REFERENCE_LINKBASE_SYSTEMID    = "default-reference.xml";

    /** デフォルトの名前空間プリフィックス(gl-plt、gl-extは除く)*/
    public static String DEFAULT_PREFIX                         = "p0";

    /** デフォルトスキーマ gl-plt.xsdの場所 */
    public static String DEFAULT_GL_PLT_SCHEMA_SYSTEMID			= "gl-plt.xsd";
    /** デフォルトスキーマ gl-ext.xsdの場所 */
    public static String DEFAULT_GL_EXT_SCHEMA_SYSTEMID			= "default.xsd";
    /** 拡張要素名の接尾辞 */
    public static String DEFAULT_GL_EXT_CONT_SCHEMA_SUFFIX		= "content";
    /** XBRL-GLプラットフォームスキーマの名前空間のURI */
    public static String DEFAULT_GL_PLT_SCHEMA_TARGETNAMESPACE	= "http://www.xbrl.org/int/gl/plt/2005-11-07";
    /** XBRL-GL拡張の名前空間のURI */
    public static String DEFAULT_GL_EXT_SCHEMA_TARGETNAMESPACE	= "http://www.vendor.example/xbrl/gl/ext/2005-04-01";
    /** gl-plt.xsdの名前空間プリフィックス */
    public static String DEFAULT_GL_PLT_SCHEMA_PREFIX	        = "plt";
    /** gl-ext.xsdの名前空間プリフィックス */
    public static String DEFAULT_GL_EXT_SCHEMA_PREFIX	        = "def";

    /** ラベルロール一覧 */
    public static final String[] LABEL_ROLES                    = {
		"http://www.xbrl.org/2003/role/label",
		"http://www.xbrl.org/2003/role/totalLabel",
		"http://www.xbrl.org/2003/role/documentation",
		"http://www.xbrl.org/2003/role/verboseLabel",
		"http://www.xbrl.org/2003/role/definitionGuidance",
		"http://www.xbrl.org/2003/role/commentaryGuidance",
		"http://www.xbrl.org/2003/role/disclosureGuidance",
		"http://www.xbrl.org/2003/role/exampleGuidance",
		"http://www.xbrl.org/2003/role/measurementGuidance",
		"http://www.xbrl.org/2003/role/presentationGuidance",
		"http://www.xbrl.org/2003/role/terseLabel",
		"http://www.xbrl.org/2003/role/positiveLabel",
		"http://www.xbrl.org/2003/role/positiveTerseLabel",
		"http://www.xbrl.org/2003/role/positiveVerboseLabel",
		"http://www.xbrl.org/2003/role/negativeLabel",
		"http://www.xbrl.org/2003/role/negativeTerseLabel",
		"http://www.xbrl.org/2003/role/negativeVerboseLabel",
		"http://www.xbrl.org/2003/role/zeroLabel",
		"http://www.xbrl.org/2003/role/zeroTerseLabel",
		"http://www.xbrl.org/2003/role/zeroVerboseLabel",
		"http://www.xbrl.org/2003/role/periodStartLabel",
		"http://www.xbrl.org/2003/role/periodEndLabel" };

    /** リンクロール一覧*/
    public static final String[] LINK_ROLES                     = {
		"http://www.xbrl.org/2003/role/link" };

    /** 参照ロール一覧 */
    public static final String[] REFERENCE_ROLES				= {
		"http://www.xbrl.org/2003/role/reference",
		"http://www.xbrl.org/2003/role/commentaryRef",
		"http://www.xbrl.org/2003/role/definitionRef",
		"http://www.xbrl.org/2003/role/disclosureRef",
		"http://www.xbrl.org/2003/role/exampleRef",
		"http://www.xbrl.org/2003/role/measurementRef",
		"http://www.xbrl.org/2003/role/presentationRef",
		"http://www.xbrl.org/2003/role/mandatoryDisclosureRef",
		"http://www.xbrl.org/2003/role/recommendedDisclosureRef",
		"http://www.xbrl.org/2003/role/unspecifiedDisclosureRef" };

    /** 言語の一覧 */
    public static final String[] LABEL_LINK_LANGUAGES           = LocaleUtils.LANGUAGE_CODES;

    /** プロダクト名 */
    public static String PRODUCT_NAME;
    /** ツール バージョン */
    public static final String TOOL_VERSION                     = "100";
    /** 著作権情報 */
    public static String COPYRIGHT;

    static {
    	// System.getProperty returns null when the property was not given, for example when the
    	// JVM was started without -DPRODUCT_NAME=..., so the null test picks between the supplied
    	// value and the fallback.
    	if (System.getProperty("PRODUCT_NAME") != null) {
    		// The property value is stored as given, with no trimming or check, so -DPRODUCT_NAME=
    		// with nothing after it gives an empty name here too.
    		PRODUCT_NAME = System.getProperty("PRODUCT_NAME");
    	}
    	else {
    		// With no property the field gets an empty string rather than null, so code that joins
    		// it into text after initialization sees no null from this step.
    		PRODUCT_NAME = "";
    	}
    	if (System.getProperty("COPYRIGHT") != null) {
    		// As with the product name, an empty property value is kept as it is and does not
    		// trigger the fallback, since only null does.
    		COPYRIGHT = System.getProperty("COPYRIGHT");
    	}
    	else {
    		COPYRIGHT = "All Rights Reserved, COPYRIGHT (C) Example Corp., 2004-2013";
    	}
    }

    /**
     * The private constructor stops any instance from being created, and final stops subclassing,
     * so the class is used only through its static members.
     */
    private XBRLConstants() {}
}
