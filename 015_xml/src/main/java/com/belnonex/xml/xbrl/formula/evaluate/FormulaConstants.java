/*
 * Holds the evaluation package's shared switches, namespace URIs, error prefixes and common
 * QNames. The boolean, int and String fields are compile-time constants, so the compiler copies
 * them into each class that reads them. Any class using one must be recompiled after it changes,
 * and code guarded by a false switch can be left out of the compiled output. The QName fields are
 * ordinary objects created once when this class is initialized and shared by every user.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

public class FormulaConstants {
	/**
	 * Diagnostic switches, all off; code guarded by them adds nothing at run time while they stay
	 * false.
	 */
	public static final boolean DEBUG = false;
	public static final boolean CACHE_DEBUG = false;
	public static final boolean CHAINING_DEBUG = false;
	public static final boolean CFI_DEBUG = false;
	public static final boolean MULTIEVALUTE_DEBUG = false;
	public static final boolean PRE_ANALYSIS_CONTEXT_DEBUG = false;
	public static final boolean OUTPUT_PROCESS_INFORMATION = false;
	public static final boolean MIX_TUPLE_TYPED_DEBUG = false;
	public static final boolean DUPLICATE_DEBUG = false;
	/**
	 * Behaviour switches read by the evaluator; flipping one changes evaluation in every class
	 * that tests it, so each of those must be rebuilt.
	 */
	public static final boolean IMPLICITFILTER_FIRST_WITH_LOCATION_ASPECT = true;
	public static final boolean IMPLICITFILTER_FIRST_WITH_TYPED_DIMENSION = true;
	/**
	 * Numeric setting used alongside the switches above, copied into readers like the flags.
	 */
	public static final int IMPLICITFILTER_FIRST_THRESHOLD_FACT_NUM = 4;
	public static final boolean USE_XWAND_SIGNATURE_SPECIALIZED_FOR_FORMULA = true;
	public static final boolean IMPLICITFILTER_FIRST_WITH_TYPED_DIMENSION_SKIP_WHEN_NOT_CACHABLE = true;
	public static final boolean DUPLICATE_CHECK_WITH_PARSED_XDT_ASPECT_MATCHED_CONTEXT = true;
	public static final boolean MOVE_FALLBACK_FACT_VARIABLE_BACKWARD = true;
	public static final boolean TYPED_DIM_FILTER_SKIP_XPATH_EVALUATION_WITH_EQUIVALENT_CONTEXT_SET = true;
	public static final boolean IMPLICIT_FILTER_SKIP_ALL_CHECKED_TYPED_DIM = true;
	public static final boolean COMPARE_TYPED_DIM_WITH_PARSED_INFO = true;
	public static final boolean MAKE_CONTEXTINFO_AT_INITIALIZE = true;
	public static final boolean COMPARE_EXP_DIM_WITH_ACCESSOR_FILTER = false;
	public static final boolean COMPARE_EXP_DIM_WITH_ACCESSOR = false;
	public static final boolean REUSE_MATCHED_VARIABLE = true;
	public static final boolean PRE_SUB_PARTITIONING_PER_ASPECTS = true;
	public static final boolean DELEGATE_MATCH_FILTER_TO_IMPLICIT_FILTERING = true;
	public static final boolean USE_STATIC_XPATH_RESULT = true;
	public static final boolean CACHED_XPATH_NODE = true;
	public static final boolean XDT_DUPLICATE_CHECK_BY_IA = true;
	/**
	 * More behaviour switches, with most on and a few off. The ones set to false leave their
	 * guarded code inactive.
	 */
	public static final boolean VARIABLES_ERRATA_2011 = true;
	public static final boolean VARIABLES_ERRATA_2011_WITHOUT_INSTANCE = false;
	public static final boolean VARIABLES_ERRATA_PARAMETER_CONTEXT = true;

	public static final boolean DIMENSIONFILTER_ERRATA_2011 = true;
	public static final boolean PERIOD_ASPECT_WITH_S_EQUAL = false;
	public static final boolean UNIT_ASPECT_WITH_S_EQUAL = false;
	public static final boolean EXISTENCE_ASSERTION_ALWASY_HAS_RESULT = true;
	public static final boolean CONSISTENCY_ASSERTION_NO_NIL = true;
	public static final boolean DETECT_UNKNOWN_DIMENSION_AXIS_ERROR = true;
	public static final boolean MATCHFILTER_ERRATA_20111019 = true;
	public static final boolean VARIABLES_ERRATA_20111019 = true;
	public static final boolean VARIABLES_ERRATA_20111019_fallbackError = true;
	public static final boolean VARIABLES_ERRATA_20111130 = true;
	public static final boolean MATCHFILTER_ERRATA_2013 = true;

	/**
	 * Standard W3C and XBRL namespace URIs used when building names and prefix maps.
	 */
	public static final String NS_URI_XBRL_FUNCTION = "http://www.xbrl.org/2008/function/instance";
	public static final String NS_URI_XBRL_FORMUA_FUNCTION = "http://www.xbrl.org/2010/function/formula";
	public static final String NS_URI_XPATH_FUNCTION = "http://www.w3.org/2005/xpath-functions";
	public static final String NS_URI_XMLSCHEMA = "http://www.w3.org/2001/XMLSchema";
	public static final String NS_URI_XBRL_INSTANCE = "http://www.xbrl.org/2003/instance";
	public static final String NS_URI_XBRL_DT_2005 = "http://xbrl.org/2005/xbrldt";
	public static final String NS_URI_XBRL_DI_2006 = "http://xbrl.org/2006/xbrldi";
	public static final String NS_URI_XBRL_DI_2006_SCHEMA = "http://www.xbrl.org/2006/xbrldi-2006.xsd";
	/**
	 * Namespace reserved for xmlns declarations, paired with the declaration attribute name below.
	 */
	public static final String XMLNS_NS_URI = "http://www.w3.org/2000/xmlns/";
	public static final String NS_DECL_ATTR_NAME = "xmlns";
	public static final String NS_URI_ISO4217 = "http://www.xbrl.org/2003/iso4217";
	/**
	 * Prefix meant to go with the ISO 4217 currency namespace above.
	 */
	public static final String PREFIX_ISO4217 = "iso4217";

	/**
	 * Formula and variable namespaces, followed by error namespaces that each sit next to the
	 * prefix meant for them.
	 */
	public static final String FORMULA_NS_URI = "http://xbrl.org/2008/formula";
	public static final String VARIABLE_NS_URI = "http://xbrl.org/2008/variable";
	public static final String FORMULA_ERROR_NAMESPACE_URI = "http://xbrl.org/2008/formula/error";
	public static final String FORMULA_ERROR_PREFIX = "xbrlfe";
	public static final String VARIABLE_ERROR_NAMESPACE_URI = "http://xbrl.org/2008/variable/error";
	public static final String VARIABLE_ERROR_PREFIX = "xbrlve";
	public static final String DIMENSION_FILTER_ERROR_NAMESPACE_URI = "http://xbrl.org/2008/filter/dimension/error";
	public static final String DIMENSION_FILTER_ERROR_PREFIX = "xbrldfe";
	public static final String EXISTENCE_ASSERTION_NAMESPACE_URI = "http://xbrl.org/2008/assertion/existence";
	public static final String EXISTENCE_ASSERTION_ERROR_NAMESPACE_URI = "http://xbrl.org/2008/assertion/existence/error";
	public static final String EXISTENCE_ASSERTION_ERROR_PREFIX = "xbrleae";
	public static final String CONSISTENCY_ASSERTION_NAMESPACE_URI = "http://xbrl.org/2008/assertion/consistency";
	public static final String CONSISTENCY_ASSERTION_ERROR_NAMESPACE_URI = "http://xbrl.org/2008/assertion/consistency/error";
	public static final String CONSISTENCY_ASSERTION_ERROR_PREFIX = "xbrlcae";
	public static final String VALUE_ASSERTION_NAMESPACE_URI = "http://xbrl.org/2008/assertion/value";
	public static final String VARIABLE_INSTANCE_ERROR_NAMESPACE_URI = "http://xbrl.org/2010/variable/instance/error";
	public static final String VARIABLE_INSTANCE_ERROR_PREFIX = "xbrlvarinste";
	public static final String CFI_ERROR_NAMESPACE_URI = "http://xbrl.org/2010/custom-function/error";
	public static final String CFI_ERROR_PREFIX = "xbrlcfie";
	public static final String GENERIC_MESSAGES_ERROR_NAMESPACE_URI
	                 = "http://xbrl.org/2010/message/error";
	public static final String GENERIC_MESSAGES_ERROR_PREFIX = "xbrlmsge";
	public static final String ASPECT_COVER_FILTER_ERROR_NAMESPACE_URI
	                 = "http://xbrl.org/2010/filter/aspect-cover/error";
	public static final String ASPECT_COVER_FILTER_ERROR_PREFIX = "xbrlacfe";
	public static final String MATCH_FILTER_ERROR_NAMESPACE_URI
					= "http://xbrl.org/2008/filter/match/error";
	public static final String MATCH_FILTER_ERROR_PREFIX = "xbrlmfe";
	/**
	 * The project's own error namespace, used besides the standard XBRL error namespaces.
	 */
	public static final String FJ_ERROR_NAMESPACE_URI = "http://www.belnonex.com/xbrl/formula/errors";
	public static final String FJ_ERROR_PREFIX = "fje";
	/**
	 * Built from the string constants above, so UNCOVERED_QNAME is the local name "uncovered" in
	 * FORMULA_NS_URI.
	 */
	public static final QName UNCOVERED_QNAME
		     = new QName(FORMULA_NS_URI, "uncovered");
	/**
	 * XML Schema built-in type names, compared against item types.
	 */
	public static final QName IntegerQName
		     = new QName(NS_URI_XMLSCHEMA, "integer");

	public static final QName BooleanQName
		     = new QName(NS_URI_XMLSCHEMA, "boolean");

	public static final QName DatetimeQName
		     = new QName(NS_URI_XMLSCHEMA, "dateTime");

	public static final QName DateQName
		     = new QName(NS_URI_XMLSCHEMA, "date");

	public static final QName TimeQName
		     = new QName(NS_URI_XMLSCHEMA, "time");

	public static final QName QNameQName
		     = new QName(NS_URI_XMLSCHEMA, "QName");

	public static final QName StringQName
		     = new QName(NS_URI_XMLSCHEMA, "string");

	public static final QName DecimalQName
		     = new QName(NS_URI_XMLSCHEMA, "decimal");

	/**
	 * Name of the XBRL instance root element, "xbrl" in the instance namespace.
	 */
	public static final QName XBRLRootElemQName
		     = new QName(NS_URI_XBRL_INSTANCE, "xbrl");
	public static final QName FloatQName
		     = new QName(NS_URI_XMLSCHEMA, "float");

	public static final QName DoubleQName
		     = new QName(NS_URI_XMLSCHEMA, "double");

	public static final QName AnyURIQName
		     = new QName(NS_URI_XMLSCHEMA, "anyURI");
}
