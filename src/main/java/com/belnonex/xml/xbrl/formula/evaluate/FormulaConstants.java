package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * Extends FormulaModeConstants, so the mode flags can also be read through this class name. Each
 * error namespace URI below is paired with a fixed prefix. Changing one without the other would
 * produce QNames whose prefix no longer matches the namespace of that error family. All the String
 * fields are compile-time constants. Classes that read them keep the old value until they are
 * recompiled.
 */
public class FormulaConstants extends FormulaModeConstants {

    /** XBRL Function Specificationの名前空間 */
    public static final String NS_URI_XBRL_FUNCTION = "http://www.xbrl.org/2008/function/instance";

    /** XBRL Formula Spec 1.0 のパス名前空間 */
    public static final String NS_URI_XBRL_FORMUA_FUNCTION =
            "http://www.xbrl.org/2010/function/formula";

    /** XPath Functionの名前空間 */
    public static final String NS_URI_XPATH_FUNCTION =
            "http://www.w3.org/2005/xpath-functions";

    /** XML Schema の名前空間 */
    public static final String NS_URI_XMLSCHEMA = "http://www.w3.org/2001/XMLSchema";

    /** XBRLインスタンスの名前空間 */
    public static final String NS_URI_XBRL_INSTANCE =
            "http://www.xbrl.org/2003/instance";

    /** XBRL Dimension 1.0特定のスキーマ */
    public static final String NS_URI_XBRL_DT_2005 =
            "http://xbrl.org/2005/xbrldt";

    /** XBRL Dimension 1.0特定のスキーマ */
    public static final String NS_URI_XBRL_DI_2006 =
            "http://xbrl.org/2006/xbrldi";

    /** XBRL Dimension 1.0特定のスキーマ */
    public static final String NS_URI_XBRL_DI_2006_SCHEMA =
            "http://www.xbrl.org/2006/xbrldi-2006.xsd";

    /** xmlns の 名前空間 */
    public static final String XMLNS_NS_URI = "http://www.w3.org/2000/xmlns/";

    /** xmlns 属性の localname(プレフィックスを除いた属性名) */
    public static final String NS_DECL_ATTR_NAME = "xmlns";

    /** iso4217 (通貨) の 名前空間 */
    public static final String NS_URI_ISO4217 =
            "http://www.xbrl.org/2003/iso4217";

    /** iso4217 (通貨) のプレフィックス */
    public static final String PREFIX_ISO4217 = "iso4217";

    /** XBRL Formula 1.0 の名前空間 */
    public static final String FORMULA_NS_URI =
            "http://xbrl.org/2008/formula";

    /** XBRL Variable 1.0 の名前空間 */
    public static final String VARIABLE_NS_URI =
            "http://xbrl.org/2008/variable";

    /** XBRL Formula 1.0スペックにあるエラーコード用名前空間 */
    public static final String FORMULA_ERROR_NAMESPACE_URI =
            "http://xbrl.org/2008/formula/error";

    /** XBRL Formula 1.0スペックにあるエラーコード用プレフィックス */
    public static final String FORMULA_ERROR_PREFIX = "xbrlfe";

    /** XBRL Variable 1.0スペックにあるエラーコード用名前空間 */
    public static final String VARIABLE_ERROR_NAMESPACE_URI =
            "http://xbrl.org/2008/variable/error";

    /** XBRL Variable 1.0スペックにあるエラーコード用プレフィックス */
    public static final String VARIABLE_ERROR_PREFIX = "xbrlve";

    /**
     * Error namespace for the dimension filter specification. It is used together with
     * DIMENSION_FILTER_ERROR_PREFIX when error codes of that family are built.
     */
    public static final String DIMENSION_FILTER_ERROR_NAMESPACE_URI =
            "http://xbrl.org/2008/filter/dimension/error";

    /**
     * Must stay paired with DIMENSION_FILTER_ERROR_NAMESPACE_URI; the prefix alone does not
     * identify the error family.
     */
    public static final String DIMENSION_FILTER_ERROR_PREFIX = "xbrldfe";

    /**
     * XBRL Assertion の存在アサーションにある名前空間
     */
    public static final String EXISTENCE_ASSERTION_NAMESPACE_URI =
            "http://xbrl.org/2008/assertion/existence";

    /**
     * XBRL Assertion の存在アサーションにあるエラーの名前空間
     */
    public static final String EXISTENCE_ASSERTION_ERROR_NAMESPACE_URI =
            "http://xbrl.org/2008/assertion/existence/error";

    /**
     * XBRL Assertion の存在アサーションにあるエラーのプレフィックス
     */
    public static final String EXISTENCE_ASSERTION_ERROR_PREFIX = "xbrleae";

    /**
     * XBRL Assertion の充足アサーションにある名前空間
     */
    public static final String CONSISTENCY_ASSERTION_NAMESPACE_URI =
            "http://xbrl.org/2008/assertion/consistency";

    /**
     * XBRL Assertion の充足アサーションにあるエラーの名前空間
     */
    public static final String CONSISTENCY_ASSERTION_ERROR_NAMESPACE_URI =
            "http://xbrl.org/2008/assertion/consistency/error";

    /**
     * XBRL Assertion の充足アサーションにあるエラーのプレフィックス
     */
    public static final String CONSISTENCY_ASSERTION_ERROR_PREFIX = "xbrlcae";

    /**
     * XBRL Assertion の値アサーションにある名前空間
     */
    public static final String VALUE_ASSERTION_NAMESPACE_URI =
            "http://xbrl.org/2008/assertion/value";


    /**
     * Error namespace for variable instance errors. It is paired with
     * VARIABLE_INSTANCE_ERROR_PREFIX below.
     */
    public static final String VARIABLE_INSTANCE_ERROR_NAMESPACE_URI =
            "http://xbrl.org/2010/variable/instance/error";

    /**
     * Must stay paired with VARIABLE_INSTANCE_ERROR_NAMESPACE_URI.
     */
    public static final String VARIABLE_INSTANCE_ERROR_PREFIX = "xbrlvarinste";


    /** Custom Function Implementation 1.0 に対応するエラーの namespace URI */
    public static final String CFI_ERROR_NAMESPACE_URI =
            "http://xbrl.org/2010/custom-function/error";

    /** Custom Function Implementation 1.0 に対応するエラーの prefix */
    public static final String CFI_ERROR_PREFIX = "xbrlcfie";


    /** Generic Message 1.0 に対応するエラーの namespace URI */
    public static final String GENERIC_MESSAGES_ERROR_NAMESPACE_URI =
            "http://xbrl.org/2010/message/error";

    /** Generic Message 1.0 に対応するエラーの prefix */
    public static final String GENERIC_MESSAGES_ERROR_PREFIX = "xbrlmsge";

    /** Aspect Cover Filter 1.0 に対応するエラーの namespace URI */
    public static final String ASPECT_COVER_FILTER_ERROR_NAMESPACE_URI =
            "http://xbrl.org/2010/filter/aspect-cover/error";

    /** Aspect Cover Filter 1.0 に対応するエラーの prefix */
    public static final String ASPECT_COVER_FILTER_ERROR_PREFIX = "xbrlacfe";

    /** Match Filter 1.0 に対応するエラーの namespace URI */
    public static final String MATCH_FILTER_ERROR_NAMESPACE_URI =
            "http://xbrl.org/2008/filter/match/error";

    /** Match Filter 1.0 に対応するエラーの prefix */
    public static final String MATCH_FILTER_ERROR_PREFIX = "xbrlmfe";

    /** Assertion Severity に対応するエラーの namespace URI */
    public static final String ASSERTION_SEVERITY_ERROR_NAMESPACE_URI =
            "http://xbrl.org/2016/assertion-severity/error";

    /** Assertion Severity に対応するエラーの prefix */
    public static final String ASSERTION_SEVERITY_ERROR_PREFIX = "seve";

    /** Variables Scoping 1.0 に対応するエラーの namespace URI */
    public static final String VARIABLES_SCOPE_ERROR_NAMESPACE_URI =
            "http://xbrl.org/2010/variable/variables-scope/error";
    
    /** Variables Scoping 1.0 に対応するエラーの prefix */
    public static final String VARIABLES_SCOPE_ERROR_PREFIX =
            "xbrlvarscopee";

    /** FJ特有のエラーの namespace URI */
    public static final String FJ_ERROR_NAMESPACE_URI =
            "http://www.belnonex.com/xbrl/formula/errors";

    /** FJ特有のエラーの prefix */
    public static final String FJ_ERROR_PREFIX = "fje";

    /** uncovered の QName */
    public static final QName UNCOVERED_QNAME = new QName(FORMULA_NS_URI,
            "uncovered");

    /** XML_SCHEMA の整数型QName */
    public static final QName IntegerQName = new QName(NS_URI_XMLSCHEMA,
            "integer");

    /** XML_SCHEMA の真偽値型QName */
    public static final QName BooleanQName = new QName(NS_URI_XMLSCHEMA,
            "boolean");

    /** XML_SCHEMA の日時型QName */
    public static final QName DatetimeQName = new QName(NS_URI_XMLSCHEMA,
            "dateTime");

    /** XML_SCHEMA の日付型QName */
    public static final QName DateQName = new QName(NS_URI_XMLSCHEMA,
            "date");

    /** XML_SCHEMA の時刻型QName */
    public static final QName TimeQName = new QName(NS_URI_XMLSCHEMA,
            "time");

    /** QName */
    public static final QName QNameQName = new QName(NS_URI_XMLSCHEMA,
            "QName");

    /** XML_SCHEMA の文字列型QName */
    public static final QName StringQName = new QName(NS_URI_XMLSCHEMA,
            "string");

    /** XML_SCHEMA の小数QName */
    public static final QName DecimalQName = new QName(NS_URI_XMLSCHEMA,
            "decimal");

    /** XBRL文書のルート要素の QName */
    public static final QName XBRLRootElemQName = new QName(
            NS_URI_XBRL_INSTANCE, "xbrl");

    /** XML_SCHEMA　の float型 */
    public static final QName FloatQName = new QName(NS_URI_XMLSCHEMA,
            "float");

    /** XML_SCHEMA の double型 */
    public static final QName DoubleQName = new QName(NS_URI_XMLSCHEMA,
            "double");

    /** XML_SCHEMA の AnyURI型 */
    public static final QName AnyURIQName = new QName(NS_URI_XMLSCHEMA,
            "anyURI");
}
