/*
 * Defines URI-named keys for processor features and properties, plus string constants for the
 * values some of those keys take. Boolean-style keys use the lower-case yes and no strings.
 * CONTRIBUTING_ITEM_TYPE takes one of three listed values. The rounding mode strings are spelled
 * exactly like java.math.RoundingMode constant names, so RoundingMode.valueOf accepts each of
 * them.
 */
package com.belnonex.xml.xbrl.xwand.processor;

// NOTE:
// "http://www.belnonex.com/xml/xwand/sax"
// 
// Properties prefixed with these URIs are used specifically
// SAX XBRLProcessor extension.

public interface XBRLProperties
{
    // Features
    
    String PARSER = "http://www.belnonex.com/xml/xwand/parser";
    String TRANSFORMER = "http://www.belnonex.com/xml/xwand/transformer";

    String SKIP_SCHEMA_URIS =
        "http://www.belnonex.com/xml/xwand/skip-schema-uris";
    
    String COMMENTS = "http://www.belnonex.com/xml/xwand/comments";

    String PROCESS_PRESENTATION_LINK =
            "http://www.belnonex.com/xml/xwand/process-presentation-link";

    String PROCESS_CALCULATION_LINK =
            "http://www.belnonex.com/xml/xwand/process-calculation-link";

    String PROCESS_DEFINITION_LINK =
            "http://www.belnonex.com/xml/xwand/process-definition-link";

    String PROCESS_LABEL_LINK =
            "http://www.belnonex.com/xml/xwand/process-label-link";

    String PROCESS_REFERENCE_LINK =
            "http://www.belnonex.com/xml/xwand/process-reference-link";

    String PROCESS_FOOTNOTE_LINK =
            "http://www.belnonex.com/xml/xwand/process-footnote-link";

    String PROCESS_USER_LINKBASE =
            "http://www.belnonex.com/xml/xwand/process-user-linkbase";

    String CHECK_ITEM_CONSISTENCY =
            "http://www.belnonex.com/xml/xwand/check-item-consistency";

    String CHECK_CALCULATION =
            "http://www.belnonex.com/xml/xwand/check-calculation";

    String CHECK_NETWORK_CYCLES =
            "http://www.belnonex.com/xml/xwand/check-network-cycles";

    /**
     * The URI ends in validate-tuple rather than matching the constant's name, so lookups should
     * use the constant and not a hand-written string.
     */
    String VALIDATE_TUPLE_CONTENT =
        "http://www.belnonex.com/xml/xwand/validate-tuple";


    String OUTPUT_RELATIVE_PATH =
        "http://www.belnonex.com/xml/xwand/output-relative-path";

    String OUTPUT_VERBOSE_XML =
        "http://www.belnonex.com/xml/xwand/output-verbose-xml";

    String NORMALIZE_VALUE =
        "http://www.belnonex.com/xml/xwand/normalize-value";

    // Values:
    //   specified-only,
    //   specified-then-calculated,
    //   calculated-then-specified
    String CONTRIBUTING_ITEM_TYPE =
        "http://www.belnonex.com/xml/xwand/contributing-item-type";

    //==========================================================
    // Calculation properties.
    //==========================================================

    String IGNORE_INCOMPLETE_CALCULATION =
        "http://www.belnonex.com/xml/xwand/ignore-incomplete-calculation";

    String ALLOW_COMPUTATION_ERROR =
        "http://www.belnonex.com/xml/xwand/allow-computation-error";

    /**
     * The ROUNDING_MODE_* strings below share this key's name prefix.
     */
    String ROUNDING_MODE =
        "http://www.belnonex.com/xml/xwand/rounding-mode";

    String CALCULATION_OPTION =
        "http://www.belnonex.com/xml/xwand/calculation-option";


    String REPORT_CALCULATION_ERROR_AS_WARNING =
        "http://www.belnonex.com/xml/xwand/report-calculation-error-as-warning";

    String CHECK_ID_ATTR_DECL =
        "http://www.belnonex.com/xml/xwand/check-id-attr-decl";

    String CHECK_DUPLICATE_ITEM_TUPLE =
        "http://www.belnonex.com/xml/xwand/check-duplicate-item-tuple";

    String MERGE_INCLUDED_SCHEMA =
        "http://www.belnonex.com/xml/xwand/merge-included-schema";
    
    /**
     * "yes"   -> do the schema validation
     * "no"   -> does not the schema validation
     */
    String PERFORM_SCHEMA_VALIDATION =
        "http://www.belnonex.com/xml/xwand/perform-schema-validation";
    
    /**
     * "yes"   -> use sax-parser.
     * "no"   -> does not use saxparser.
     */
    String USE_SAX_PARSER =
        "http://www.belnonex.com/xml/xwand/use-sax-parser";
    
    String DEFAULT_SCHEMA_LOCATION =
        "http://www.belnonex.com/xml/xwand/default-schema-location";
        
    //==========================================================
    // String constants for property values
    //==========================================================

    String YES = "yes";

    /**
     * Values are compared as strings, so they must be the lower-case forms given here.
     */
    String NO = "no";

    // With regard to contributing item type
    String CONTRIBUTING_ITEM_TYPE_SPECIFIED_ONLY =
        "specified-only";
    /**
     * Together with the constant above and the one below, these are the three values listed in the
     * comment on CONTRIBUTING_ITEM_TYPE.
     */
    String CONTRIBUTING_ITEM_TYPE_SPECIFIED_THEN_CALCULATED =
        "specified-then-calculated";
    String CONTRIBUTING_ITEM_TYPE_CALCULATED_THEN_SPECIFIED =
        "calculated-then-specified";

    // With regard to rounding mode
    String ROUNDING_MODE_ROUND_UP = "ROUND_UP";
    /**
     * Each of these strings matches a java.math.RoundingMode constant name character for
     * character, including case.
     */
    String ROUNDING_MODE_ROUND_DOWN = "ROUND_DOWN";
    String ROUNDING_MODE_ROUND_CEILING = "ROUND_CEILING";
    String ROUNDING_MODE_ROUND_FLOOR = "ROUND_FLOOR";
    String ROUNDING_MODE_ROUND_HALF_UP = "ROUND_HALF_UP";
    String ROUNDING_MODE_ROUND_HALF_DOWN = "ROUND_HALF_DOWN";
    String ROUNDING_MODE_ROUND_HALF_EVEN = "ROUND_HALF_EVEN";
    /**
     * ROUND_UNNECESSARY matches RoundingMode.UNNECESSARY, under which BigDecimal throws
     * ArithmeticException when a result would need rounding.
     */
    String ROUNDING_MODE_ROUND_UNNECESSARY = "ROUND_UNNECESSARY";
}
