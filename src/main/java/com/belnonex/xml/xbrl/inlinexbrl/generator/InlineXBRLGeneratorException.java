/*
 * Checked exception carrying a numeric code and the mapping it concerns, optionally wrapping a
 * cause. Codes are grouped by range: 1001 to 1013 for errors, 2001 for the warning, and 4001 and
 * 5001 for fatal errors.
 */
package com.belnonex.xml.xbrl.inlinexbrl.generator;

public class InlineXBRLGeneratorException extends Exception {

    // Error
    public static final int ERROR_INVALID_FORMAT = 1001;
    public static final int ERROR_UNMATCHED_FACT_VALUE = 1002;
    public static final int ERROR_FACT_OR_FOOTNOTE_NOT_CONTAINED_IN_INSTANCE = 1003;
    public static final int ERROR_NODE_NOT_CONTAINED_IN_XHTML = 1004;
    public static final int ERROR_NODE_NOT_CONTAINED_IN_BODY = 1005;
    public static final int ERROR_NODES_HAVE_DIFFERENT_PARENT = 1006;
    public static final int ERROR_END_NODE_BEFORE_START_NODE = 1007;
    public static final int ERROR_NODE_NOT_EMPTY_TEXT = 1008;
    public static final int ERROR_NESTED_IX_NON_FRACTION = 1009;
    public static final int ERROR_NESTED_IX_NON_FRACTION_WITH_XSI_NIL_TRUE = 1010;
    public static final int ERROR_NESTED_IX_NON_FRACTION_WITH_MIS_MATCHED_FORMAT_SCALE_UNITREF =1011;
    public static final int ERROR_CYCLED_CHAIN_IX_CONTINUATION_FROM_IX_FOOTNOTE = 1012;
    public static final int ERROR_CYCLED_CHAIN_IX_CONTINUATION_FROM_IX_NON_NUMERIC = 1013;

    // Warning
    public static final int WARNING_FOOTNOTE_WITH_SEVERAL_ARCROLE = 2001;

    // FatalError
    public static final int FATAL_ERROR_EXCEPTION_IN_USER_PROGRAM = 4001;
    public static final int FATAL_ERROR_INTERNAL_ERROR = 5001;


    /**
     * Meant to hold one of the constants above, but the constructors do not check it against them.
     */
    private int errorCode;
    /**
     * The mapping involved, kept as given; neither constructor checks it, so it may be null.
     */
    private InlineXBRLMapping mapping;

    public InlineXBRLGeneratorException(int errorCode, String msg, InlineXBRLMapping mapping) {
        super(msg);

        this.errorCode = errorCode;
        this.mapping = mapping;
    }

    /**
     * Works like the other constructor but also keeps nested as the cause, so getCause returns it.
     */
    public InlineXBRLGeneratorException(int errorCode,
            String msg, InlineXBRLMapping mapping, Throwable nested) {
        super(msg, nested);

        this.errorCode = errorCode;
        this.mapping = mapping;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public InlineXBRLMapping getMapping() {
        return this.mapping;
    }
}
