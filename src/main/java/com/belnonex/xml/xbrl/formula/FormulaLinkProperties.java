package com.belnonex.xml.xbrl.formula;

/**
 * Collection of property constants.
 */
public interface FormulaLinkProperties{
    /**
     * Determines whether formula outputs are contained in the outputs
     * of assertions if they are evaluated in the scope of assertions.
     */
    public static final String OUTPUT_FORMULA_FACTS_UNDER_ASSERTION = "http://www.belnonex.com/xml/xbrl/formula/output-formula-facts-under-assetion";

    /**
     * Determines whether formulae should be checked with the input
     * taxonomy when {@link FormulaLinkProcessor} object is created.
     */
    public static final String CHECK_FORMULA_WITH_INPUT_TAXONOMY_WHEN_LOAD = "http://www.belnonex.com/xml/xbrl/formula/check_formula_with_input_taxonomy_when_load";

    /**
     * Determines whether the compatible object mapping is used.
     */
    public static final String USE_COMPATIBLE_OBJECT_MAPPING = "http://www.belnonex.com/xml/xbrl/formula/use_compatible_object_mapping";

    /**
     * Although declared without public, fields of an interface are implicitly public, static and
     * final, so YES and NO are as visible as the other constants here.
     */
    static final String YES = "yes";
    static final String NO = "no";

    /**
     * Specifies the number of threads which are used to evaluate value
     * assertions.
     */
    public static final String MAX_THREAD_COUNT_FOR_VALUE_ASSERTION = "http://www.belnonex.com/xml/xbrl/formula/max-thread-count-value-assertion";

    /**
     * Determines if the processor discards output facts.
     */
    public static final String DISCARD_OUTPUT_FACT = "http://www.belnonex.com/xml/xbrl/formula/discard_output_fact";

    /**
     * Determines if the processor synchronizes {@link FormulaLinkProcessor}
     * creation.
     */
    public static final String SYNCHRONIZE_FORMULAPROC_CREATION = "http://www.belnonex.com/xml/xbrl/formula/synchronize-formulaproc-creation";

    /**
     * Determines if the group filtering processing is
     * optimized.
     */
    public static final String OPTIMIZATION_GROUP_FILTERING = "http://www.belnonex.com/xml/xbrl/formula/optimize-group-filtering";

    /**
     * Determines if loading a formula linkbase reports an
     * error if there are no formula or assertion
     * resources.
     */
    public static final String DETECT_ERROR_WHEN_NO_FORMULA_ASSERTION = "http://www.belnonex.com/xml/xbrl/formula/detect-error-when-no-formula-assertion";

    /**
     * Determines if formula linkbase loading checks XPath
     * functions availability in current runtime.
     */
    public static final String CHECK_XPATH_FUNCTION_AVAILABILITY_WHEN_LOAD = "http://www.belnonex.com/xml/xbrl/formula/check-xpath-function-availability-when-load";
}
