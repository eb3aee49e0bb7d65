/*
 * Holds shared constants for the custom ESMA checks: error namespace URIs and prefixes, inline
 * XBRL, XHTML and dimension namespace URIs, element and attribute local names, an arcrole and a
 * role URI, and message keys. Every member is public static final and initialised with a literal,
 * so these are compile-time constants and their values are copied into any class that uses them.
 */
package com.belnonex.xml.xbrl.validation.custom.esma.impl;

/** 独自検証にて使用する定数。 */
public class ESMAValidationConstants {

    /** 識別子スキーム。 */
    public static final String
        IDENTIFER_SCHEME = "http://standards.iso.org/iso/17442";


    /** インラインXBRLの脚注を表す文字列。 */
    public static final String
        XHTML_NS_URI   = "http://www.xbrl.org/2013/inlineXBRL:footnote";

    /** FJエラーのプレフィックス。 */
    public static final String FJ_ERROR_PREFIX =
    		"fje";

    /**
     * Declared next to FJ_ERROR_PREFIX as the namespace URI of the "fje" error group.
     */
    public static final String FJ_ERROR_NAMESPACE_URI =
    		"http://www.belnonex.com/xbrl/formula/errors";


    /**
     * Declared next to ESMA_ERROR_PREFIX as the namespace URI of the "esmae" error group.
     */
    public static final String ESMA_ERROR_NAMESPACE_URI =
    		"http://www.esma.europa.eu/errors";

    public static final String ESMA_ERROR_PREFIX = "esmae";

    public static final String PREFIX_DEFAULT_NS = "";


    public static final String
	    INLINE_NAMESPACE               = "http://www.xbrl.org/2013/inlineXBRL";

    /**
     * These are bare local names without a namespace or prefix, so any caller comparing them must
     * check the namespace separately.
     */
    public static final String
	    ELEM_XHTML_SCRIPT               = "script",
	    ELEM_XHTML_APPLET               = "applet",
	    ELEM_XHTML_OBJECT               = "object",

	    // 画像要素
	    ELEM_XHTML_IMG                  = "img",

	    // 入力・フレーム要素
	    ELEM_XHTML_INPUT                = "input",
	    ELEM_XHTML_FRAME                = "frame",
	    ELEM_XHTML_IFRAME               = "iframe";

    /**
     * Like the element names above, this is an unqualified attribute name.
     */
    public static final String
	    ATTR_XHTML_SRC                 = "src";

    public static final int
	    embeddableTotalImageSize        = 32000;


    // Dimension 系.
    public static final String
	    ELM_HYPERCUBEITEM               = "hypercubeItem",

	    NSURI_XBRLDT                    = "http://xbrl.org/2005/xbrldt",
	    NSURI_XBRLI                     = "http://www.xbrl.org/2003/instance",

	    ELM_DIMENSIONITEM               = "dimensionItem",
	    TYPE_DOMAINITEMTYPE             = "domainItemType",
	    NSURI_NONNUM                    = "http://www.xbrl.org/dtr/type/non-numeric",

	    XBRLDT_DIM_ARC_NOT_ALL          = "http://xbrl.org/int/dim/arcrole/notAll";



	/**
	 * XHTML namespace URI, separate from INLINE_NAMESPACE, which names the inline XBRL vocabulary.
	 */
	public static final String HTML_NAMESPACE = "http://www.w3.org/1999/xhtml";

    /** ESMAのwider-narrowerアークロール。*/
    public static final String WIDER_NARROWER_ACR = "http://www.esma.europa.eu/xbrl/esef/arcrole/wider-narrower";

    /** ESMA仕様用ロール。*/
    public static final String ESMA_ROLE_99000 = "http://www.esma.europa.eu/xbrl/esef/role/ifrs-dim_role-990000";


	/** メッセージキー。 */
    public static final String err1_2_24_detail = "esma.err1_2_24_detail";
    /** メッセージキー。 */
    public static final String labelFootnote = "esma.labelFootnote";

}
