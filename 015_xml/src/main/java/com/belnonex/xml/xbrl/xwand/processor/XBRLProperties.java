package com.belnonex.xml.xbrl.xwand.processor;

/**
 * <p>XWand XBRL Processor properties definition.</p>
 */
public interface XBRLProperties {

  /**
   * &lt;property name="parser"&gt;<br>
   * The property "parser" defines a XML parser implementation used by the XBRL Processor.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String PARSER = "http://www.belnonex.com/xml/xwand/parser";
  /**
   * &lt;property name="transformer"&gt;<br>
   * The property "transformer" defines a XSLT processor implementation used by the XBRL Processor.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String TRANSFORMER = "http://www.belnonex.com/xml/xwand/transformer";
  /**
   * &lt;property name="skip-schema-uris"&gt;<br>
   * The property "skip-schema-uris" defines schema URIs that should be skipped.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String SKIP_SCHEMA_URIS = "http://www.belnonex.com/xml/xwand/skip-schema-uris";
  /**
   * &lt;property name="comments"&gt;<br>
   * The property "comments" indicates if comments are to be preserved.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String COMMENTS = "http://www.belnonex.com/xml/xwand/comments";
  /**
   * &lt;property name="process-presentation-link"&gt;<br>
   * The property "process-presentation-link" indicates whether link:presentationLink elements should be processed.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String PROCESS_PRESENTATION_LINK = "http://www.belnonex.com/xml/xwand/process-presentation-link";
  /**
   * &lt;property name="process-calculation-link"&gt;<br>
   * The property "process-calculation-link" indicates whether link:calculationLink elements should be processed.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String PROCESS_CALCULATION_LINK = "http://www.belnonex.com/xml/xwand/process-calculation-link";
  /**
   * &lt;property name="process-definition-link"&gt;<br>
   * The property "process-definition-link" indicates whether link:definitionLink elements should be processed.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String PROCESS_DEFINITION_LINK = "http://www.belnonex.com/xml/xwand/process-definition-link";
  /**
   * &lt;property name="process-label-link"&gt;<br>
   * The property "process-label-link" indicates whether link:labelLink elements should be processed.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String PROCESS_LABEL_LINK = "http://www.belnonex.com/xml/xwand/process-label-link";
  /**
   * &lt;property name="process-reference-link"&gt;<br>
   * The property "process-reference-link" indicates whether link:referenceLink elements should be processed.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String PROCESS_REFERENCE_LINK = "http://www.belnonex.com/xml/xwand/process-reference-link";
  /**
   * &lt;property name="process-footnote-link"&gt;<br>
   * The property "process-footnote-link" indicates whether link:footnoteLink elements should be processed.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String PROCESS_FOOTNOTE_LINK = "http://www.belnonex.com/xml/xwand/process-footnote-link";
  /**
   * &lt;property name="process-user-linkbase"&gt;<br>
   * The property "process-user-linkbase" indicates whether any user defined linkbase should be processed.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String PROCESS_USER_LINKBASE = "http://www.belnonex.com/xml/xwand/process-user-linkbase";
  /**
   * &lt;property name="process-ext-enumeration"&gt;<br>
   * The property "process-ext-enumeration" indicates whether extension enumerations should be processed.
   * <br>
   */
  public static final String PROCESS_EXT_ENUM = "http://www.belnonex.com/xml/xwand/process-ext-enumeration";
  /**
   * &lt;property name="process-gen-link"&gt;<br>
   * The property "process-gen-link" indicates whether generic links should be processed.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String PROCESS_GEN_LINK = "http://www.belnonex.com/xml/xwand/process-gen-link";
  /**
   * &lt;property name="process-gen-pref-label"&gt;<br>
   * The property "process-gen-pref-label" indicates whether generic preferred labels should be processed.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String PROCESS_GEN_PREF_LABEL = "http://www.belnonex.com/xml/xwand/process-gen-pref-label";
  /**
   * &lt;property name="check-item-consistency"&gt;<br>
   * The property "check-item-consistency" indicates whether item value consistency should be checked.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String CHECK_ITEM_CONSISTENCY = "http://www.belnonex.com/xml/xwand/check-item-consistency";
  /**
   * &lt;property name="check-calculation"&gt;<br>
   * The property "check-calculation" indicates whether calculations should be checked.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String CHECK_CALCULATION = "http://www.belnonex.com/xml/xwand/check-calculation";
  /**
   * &lt;property name="check-network-cycles"&gt;<br>
   * The property "check-network-cycles" indicates whether network cycles should be checked.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String CHECK_NETWORK_CYCLES = "http://www.belnonex.com/xml/xwand/check-network-cycles";
  /**
   * &lt;property name="validate-tuple"&gt;<br>
   * The property "validate-tuple" indicates whether tuple contents should be validated.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String VALIDATE_TUPLE_CONTENT = "http://www.belnonex.com/xml/xwand/validate-tuple";
  /**
   * &lt;property name="output-relative-path"&gt;<br>
   * The property "output-relative-path" indicates how relative paths are used in the output.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String OUTPUT_RELATIVE_PATH = "http://www.belnonex.com/xml/xwand/output-relative-path";
  /**
   * &lt;property name="output-verbose-xml"&gt;<br>
   * The property "output-verbose-xml" indicates the output format. <br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String OUTPUT_VERBOSE_XML = "http://www.belnonex.com/xml/xwand/output-verbose-xml";
  /**
   * &lt;property name="normalize-value"&gt;<br>
   * The property "normalize-value" indicates whether item values are normalized. <br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String NORMALIZE_VALUE = "http://www.belnonex.com/xml/xwand/normalize-value";
  /**
   * &lt;property name="contributing-item-type"&gt;<br>
   * The property "contributing-item-type" indicates contributing items' type. <br>
   * The associated value is one of the CONTRIBUTING_ITEM_TYPE_* values.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String CONTRIBUTING_ITEM_TYPE = "http://www.belnonex.com/xml/xwand/contributing-item-type";
  /**
   * &lt;property name="ignore-incomplete-calculation"&gt;<br>
   * The property "ignore-incomplete-calculation" indicates whether incomplete calculations are ignored. <br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String IGNORE_INCOMPLETE_CALCULATION =
    "http://www.belnonex.com/xml/xwand/ignore-incomplete-calculation";
  /**
   * &lt;property name="allow-computation-error"&gt;<br>
   * The property "allow-computation-error" indicates whether computation errors are allowed.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String ALLOW_COMPUTATION_ERROR = "http://www.belnonex.com/xml/xwand/allow-computation-error";
  /**
   * &lt;property name="rounding-mode"&gt;<br>
   * The property "rounding-mode" indicates the rounding mode of the calculated value.<br>
   * The associated value is one of the ROUNDING_MODE_* values.<br>
   * refer to java.math.BigDecimal.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String ROUNDING_MODE = "http://www.belnonex.com/xml/xwand/rounding-mode";
  /**
   * &lt;property name="calculation-option"&gt;<br>
   * The property "calculation-option" indicates the option of the computation.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String CALCULATION_OPTION = "http://www.belnonex.com/xml/xwand/calculation-option";
  /**
   * &lt;property name="report-calculation-error-as-warning"&gt;<br> The property "report-calculation-error-as-warning"
   * indicates whether calculation errors are reported as warnings only.<br>
   *
   * @see #ALLOW_COMPUTATION_ERROR <br>
   *      &lt;/property&gt;
   *      <br>
   */
  public static final String REPORT_CALCULATION_ERROR_AS_WARNING =
    "http://www.belnonex.com/xml/xwand/report-calculation-error-as-warning";
  /**
   * &lt;property name="check-id-attr-decl"&gt;<br>
   * The property "check-id-attr-decl" indicates whether the declarations of ID attributes are checked. <br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String CHECK_ID_ATTR_DECL = "http://www.belnonex.com/xml/xwand/check-id-attr-decl";
  /**
   * &lt;property name="check-duplicate-item-tuple"&gt;<br>
   * The property "check-duplicate-item-tuple" indicates whether duplicate item or tuple definitions are checked.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String CHECK_DUPLICATE_ITEM_TUPLE =
    "http://www.belnonex.com/xml/xwand/check-duplicate-item-tuple";
  /**
   * &lt;property name="merge-included-schema"&gt;<br>
   * The property "merge-included-schema" indicates whether included schemas are merged.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String MERGE_INCLUDED_SCHEMA = "http://www.belnonex.com/xml/xwand/merge-included-schema";
  /**
   * &lt;property name="perform-schema-validation"&gt;<br>
   * The property "perform-schema-validation" indicates whether schema validation is performed.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String PERFORM_SCHEMA_VALIDATION = "http://www.belnonex.com/xml/xwand/perform-schema-validation";
  /**
   * &lt;property name="use-sax-parser"&gt;<br>
   * The property "use-sax-parser" indicates whether a SAX parser is used.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String USE_SAX_PARSER = "http://www.belnonex.com/xml/xwand/use-sax-parser";
  /**
   * &lt;property name="default-schema-location"&gt;<br>
   * The property "default-schema-location" indicates the default schema location.<br>
   * &lt;/property&gt;
   * <br>
   */
  public static final String DEFAULT_SCHEMA_LOCATION =
    "http://www.belnonex.com/xml/xwand/default-schema-location";
  /**
   * Denotes the property value yes.
   */
  public static final String YES = "yes";
  /**
   * Denotes the property value no.
   */
  public static final String NO = "no";
  /**
   * Denotes the property value specified-only for the property contributing-item-type.
   */
  public static final String CONTRIBUTING_ITEM_TYPE_SPECIFIED_ONLY = "specified-only";
  /**
   * Denotes the property value specified-then-calculated for the property contributing-item-type.
   */
  public static final String CONTRIBUTING_ITEM_TYPE_SPECIFIED_THEN_CALCULATED = "specified-then-calculated";
  /**
   * Denotes the property value calculated-then-specified for the property contributing-item-type.
   */
  public static final String CONTRIBUTING_ITEM_TYPE_CALCULATED_THEN_SPECIFIED = "calculated-then-specified";
  /**
   * The value-of-rounding-mode means that the values are rounded according to
   * the rounding mode ROUND_UP (refer to java.math.BigDecimal).
   */
  public static final String ROUNDING_MODE_ROUND_UP = "ROUND_UP";
  /**
   * The value-of-rounding-mode means that the values are rounded according to
   * the rounding mode ROUND_DOWN (refer to java.math.BigDecimal).
   */
  public static final String ROUNDING_MODE_ROUND_DOWN = "ROUND_DOWN";
  /**
   * The value-of-rounding-mode means that the values are rounded according to
   * the rounding mode ROUND_CEILING (refer to java.math.BigDecimal).
   */
  public static final String ROUNDING_MODE_ROUND_CEILING = "ROUND_CEILING";
  /**
   * The value-of-rounding-mode means that the values are rounded according to
   * the rounding mode ROUND_FLOOR (refer to java.math.BigDecimal).
   */
  public static final String ROUNDING_MODE_ROUND_FLOOR = "ROUND_FLOOR";
  /**
   * The value-of-rounding-mode means that the values are rounded according to
   * the rounding mode ROUND_HALF_UP (refer to java.math.BigDecimal).
   */
  public static final String ROUNDING_MODE_ROUND_HALF_UP = "ROUND_HALF_UP";
  /**
   * The value-of-rounding-mode means that the values are rounded according to
   * the rounding mode ROUND_HALF_DOWN (refer to java.math.BigDecimal).
   */
  public static final String ROUNDING_MODE_ROUND_HALF_DOWN = "ROUND_HALF_DOWN";
  /**
   * The value-of-rounding-mode means that the values are rounded according to
   * the rounding mode ROUND_HALF_EVEN (refer to java.math.BigDecimal).
   */
  public static final String ROUNDING_MODE_ROUND_HALF_EVEN = "ROUND_HALF_EVEN";
  /**
   * The value-of-rounding-mode means that the values are rounded according to the rounding mode ROUND_UNNECESSARY
   * (refer to java.math.BigDecimal).
   */
  public static final String ROUNDING_MODE_ROUND_UNNECESSARY = "ROUND_UNNECESSARY";
}
