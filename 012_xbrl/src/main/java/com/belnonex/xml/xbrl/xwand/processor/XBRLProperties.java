/*
 * Property names, as URI strings, and value constants for settings read through
 * XBRLProcessor.getProperty. XBRLProcessorSax compares most flag values with YES using equals, so
 * "no", an unset property or any other text, such as "Yes" with a capital, all count as off.
 * EMBED_COPYRIGHT_PI is the exception there: YES, NO and anything else give three distinct
 * settings. Several properties take objects rather than strings, such as COMMENTS, which is cast
 * to a List, and CALCULATION_OPTION.
 */
package com.belnonex.xml.xbrl.xwand.processor;

/**
 * Interface fields are implicitly public static final, so these work as plain constants wherever
 * the interface is visible.
 */
public interface XBRLProperties
{
	/**
	 * "DocumentBuilder" インスタンスの指定。
	 */
	final String PARSER                         = "http://www.belnonex.com/xml/xwand/parser";
	/**
	 * "Transformer" インスタンスの指定。
	 */
	final String TRANSFORMER                    = "http://www.belnonex.com/xml/xwand/transformer";
	
	final String SKIP_SCHEMA_URIS               = "http://www.belnonex.com/xml/xwand/skip-schema-uris";
	/**
	 * インスタンスにコメントを付加する。
	 */
	final String COMMENTS                       = "http://www.belnonex.com/xml/xwand/comments";
	/**
	 * プレゼンテーション関連の情報を処理するか否かの指定。
	 */
	final String PROCESS_PRESENTATION_LINK      = "http://www.belnonex.com/xml/xwand/process-presentation-link";
	final String PROCESS_CALCULATION_LINK       = "http://www.belnonex.com/xml/xwand/process-calculation-link";

	final String PROCESS_DEFINITION_LINK        = "http://www.belnonex.com/xml/xwand/process-definition-link";

	final String PROCESS_LABEL_LINK             = "http://www.belnonex.com/xml/xwand/process-label-link";
	
	final String PROCESS_REFERENCE_LINK         = "http://www.belnonex.com/xml/xwand/process-reference-link";
	
	final String PROCESS_FOOTNOTE_LINK          = "http://www.belnonex.com/xml/xwand/process-footnote-link";
	
	final String PROCESS_USER_LINKBASE          = "http://www.belnonex.com/xml/xwand/process-user-linkbase";
	
	final String PROCESS_EXT_ENUM               = "http://www.belnonex.com/xml/xwand/process-ext-enumeration";
	
	final String PROCESS_GEN_LINK               = "http://www.belnonex.com/xml/xwand/process-gen-link";
	
	final String PROCESS_GEN_PREF_LABEL         = "http://www.belnonex.com/xml/xwand/process-gen-pref-label";
	
	/**
	 * Read when saving; "yes" turns on the maker's item-consistency check.
	 */
	final String CHECK_ITEM_CONSISTENCY         = "http://www.belnonex.com/xml/xwand/check-item-consistency";
	
	/**
	 * Read when saving; "yes" turns on the maker's calculation check.
	 */
	final String CHECK_CALCULATION              = "http://www.belnonex.com/xml/xwand/check-calculation";
	
	final String CHECK_NETWORK_CYCLES           = "http://www.belnonex.com/xml/xwand/check-network-cycles";
	
	/**
	 * Read when saving; "yes" turns on the maker's tuple-content validation.
	 */
	final String VALIDATE_TUPLE_CONTENT         = "http://www.belnonex.com/xml/xwand/validate-tuple";
	
	/**
	 * Both output flags are read when saving and passed on as booleans.
	 */
	final String OUTPUT_RELATIVE_PATH           = "http://www.belnonex.com/xml/xwand/output-relative-path";
	final String OUTPUT_VERBOSE_XML             = "http://www.belnonex.com/xml/xwand/output-verbose-xml";

	

	final String NORMALIZE_VALUE                = "http://www.belnonex.com/xml/xwand/normalize-value";

	final String CONTRIBUTING_ITEM_TYPE         = "http://www.belnonex.com/xml/xwand/contributing-item-type";
	
	final String IGNORE_INCOMPLETE_CALCULATION  = "http://www.belnonex.com/xml/xwand/ignore-incomplete-calculation";
	
	final String ALLOW_COMPUTATION_ERROR        = "http://www.belnonex.com/xml/xwand/allow-computation-error";

	final String ROUNDING_MODE                  = "http://www.belnonex.com/xml/xwand/rounding-mode";

	/**
	 * Its value must be a CalculationOption object, not a string, because XBRLProcessorSax casts
	 * it directly.
	 */
	final String CALCULATION_OPTION             = "http://www.belnonex.com/xml/xwand/calculation-option";

	/**
	 * Read when saving; "yes" turns on the maker's option of that name.
	 */
	final String REPORT_CALCULATION_ERROR_AS_WARNING = "http://www.belnonex.com/xml/xwand/report-calculation-error-as-warning";

	
	final String CHECK_ID_ATTR_DECL             = "http://www.belnonex.com/xml/xwand/check-id-attr-decl";
	
	/**
	 * Read when saving; "yes" turns on the maker's duplication check.
	 */
	final String CHECK_DUPLICATE_ITEM_TUPLE     = "http://www.belnonex.com/xml/xwand/check-duplicate-item-tuple";

	final String MERGE_INCLUDED_SCHEMA          = "http://www.belnonex.com/xml/xwand/merge-included-schema";
	
	final String PERFORM_SCHEMA_VALIDATION      = "http://www.belnonex.com/xml/xwand/perform-schema-validation";
	
	final String USE_SAX_PARSER                 = "http://www.belnonex.com/xml/xwand/use-sax-parser";
	

	final String DEFAULT_SCHEMA_LOCATION		= "http://www.belnonex.com/xml/xwand/default-schema-location";
	
	/**
	 * The same string as XBRLPropertiesSax.STCOMPONENT_HANDLER, so both constants name one
	 * property.
	 */
	final String STCOMPONENT_HANDLER			= "http://www.belnonex.com/xml/xwand/stcomponent-handler";


	final String EMBED_COPYRIGHT_PI				= "http://www.belnonex.com/xml/xwand/embed-copyright-pi";

	/**
	 * Compared with equals, so matching is case-sensitive.
	 */
	final String YES                            = "yes";
	final String NO                             = "no";
	final String KEEP                           = "keep";

	final String CONTRIBUTING_ITEM_TYPE_SPECIFIED_ONLY = "specified-only";
	final String CONTRIBUTING_ITEM_TYPE_SPECIFIED_THEN_CALCULATED = "specified-then-calculated";
	final String CONTRIBUTING_ITEM_TYPE_CALCULATED_THEN_SPECIFIED = "calculated-then-specified";

	/**
	 * The strings are spelled like the ROUND_ constant names of java.math.BigDecimal.
	 */
	final String ROUNDING_MODE_ROUND_UP = "ROUND_UP";
	final String ROUNDING_MODE_ROUND_DOWN = "ROUND_DOWN";
	final String ROUNDING_MODE_ROUND_CEILING = "ROUND_CEILING";
	final String ROUNDING_MODE_ROUND_FLOOR = "ROUND_FLOOR";
	final String ROUNDING_MODE_ROUND_HALF_UP = "ROUND_HALF_UP";
	final String ROUNDING_MODE_ROUND_HALF_DOWN = "ROUND_HALF_DOWN";
	final String ROUNDING_MODE_ROUND_HALF_EVEN = "ROUND_HALF_EVEN";
	final String ROUNDING_MODE_ROUND_UNNECESSARY = "ROUND_UNNECESSARY";
}
