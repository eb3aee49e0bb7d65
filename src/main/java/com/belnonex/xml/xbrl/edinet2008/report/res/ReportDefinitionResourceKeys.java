/*
 * Gathers the resource keys as constants, so callers pass these to ReportDefinitionMessageCreator
 * instead of raw strings. Each value has to equal a row key in ReportDefinitionResource exactly. A
 * value with no matching row makes the creator throw MissingResourceException when that message is
 * built, not when this class loads.
 */
package com.belnonex.xml.xbrl.edinet2008.report.res;

/**
 * Holds only static String constants; being final, it cannot be subclassed.
 */
public final class ReportDefinitionResourceKeys
{
    /**
     * The fully qualified class name of the bundle, which is the same base name that
     * ReportDefinitionMessageCreator builds from its package name plus ReportDefinitionResource.
     */
    public static final String RESOURCE_NAME =  ReportDefinitionResource.class.getName();

    /**
     * None of the six progress patterns has a placeholder, so calling createMessage with the key
     * alone gives the full text.
     */
    public static final String MESSAGE_PROCESSING_DOCINFO = "edinetReport.MESSAGE_PROCESSING_DOCINFO";
    public static final String MESSAGE_PROCESSING_PRESINFO = "edinetReport.MESSAGE_PROCESSING_PRESINFO";
    public static final String MESSAGE_PROCESSING_REPORTDEF = "edinetReport.MESSAGE_PROCESSING_REPORTDEF";
    public static final String MESSAGE_CREATED_DISPINFO = "edinetReport.MESSAGE_CREATED_DISPINFO";
    public static final String MESSAGE_CREATED_PRESINFO = "edinetReport.MESSAGE_CREATED_PRESINFO";
    public static final String MESSAGE_CREATED_REPORTDEF = "edinetReport.MESSAGE_CREATED_REPORTDEF";
    /**
     * The pattern takes three arguments, and the third is printed between single quotes.
     */
    public static final String WARNING_DOCINFO_UNDEFINED_ROLE_SPECIFIED = "edinetReport.WARNING_DOCINFO_UNDEFINED_ROLE_SPECIFIED";
    /**
     * Takes four arguments, with only the last one quoted: a, b, c and d give Undefined context ID
     * is specified. : a, b, c, 'd'.
     */
    public static final String WARNING_DOCINFO_UNDEFINED_CONTEXT_SPECIFIED = "edinetReport.WARNING_DOCINFO_UNDEFINED_CONTEXT_SPECIFIED";
    public static final String WARNING_DOCINFO_MORE_THAN_ONE_VALUES_FOUND = "edinetReport.WARNING_DOCINFO_MORE_THAN_ONE_VALUES_FOUND";
    public static final String WARNING_PRESINFO_UNMATCHED_INSTANCE_COUNT = "edinetReport.WARNING_PRESINFO_UNMATCHED_INSTANCE_COUNT";
    /**
     * This value must keep the table's spelling exactly, including the doubled underscore, or the
     * lookup finds no row.
     */
    public static final String WARNING_REPORTDEF_INCONSISTENT_STATEMENT_ID = "edinetReport.ERROR_REPORTDEF__INCONSISTENT_STATEMENT_ID";
    public static final String WARNING_REPORTDEF_UNMATCHED_COLUMN_COUNT = "edinetReport.WARNING_REPORTDEF_UNMATCHED_COLUMN_COUNT";
    public static final String WARNING_REPORTDEF_STATEMENT_INFORMATION_NOT_FOUND = "edinetReport.WARNING_REPORTDEF_STATEMENT_INFORMATION_NOT_FOUND";
	public static final String ERROR_DOCINFO_LABEL_LINK_ROLE_NOT_SPECIFIED = "edinetReport.ERROR_DOCINFO_LABEL_LINK_ROLE_NOT_SPECIFIED";
	public static final String ERROR_DOCINFO_PRESENTATION_LINK_ROLE_NOT_SPECIFIED = "edinetReport.ERROR_DOCINFO_PRESENTATION_LINK_ROLE_NOT_SPECIFIED";
	public static final String ERROR_DOCINFO_CALCULATION_LINK_ROLE_NOT_SPECIFIED = "edinetReport.ERROR_DOCINFO_CALCULATION_LINK_ROLE_NOT_SPECIFIED";
    public static final String ERROR_DOCINFO_NO_COLUMNS = "edinetReport.ERROR_DOCINFO_NO_COLUMNS";
    public static final String ERROR_DOCINFO_INVALID_COLUMN_VALUES = "edinetReport.ERROR_DOCINFO_INVALID_COLUMN_VALUES";
    public static final String ERROR_DOCINFO_NO_CONTEXTS = "edinetReport.ERROR_DOCINFO_NO_CONTEXTS";
    public static final String ERROR_PRESINFO_INVALID_ELEMENT = "edinetReport.ERROR_PRESINFO_INVALID_ELEMENT";
    public static final String ERROR_PRESINFO_ELEMENT_NOT_FOUND = "edinetReport.ERROR_PRESINFO_ELEMENT_NOT_FOUND";
    public static final String ERROR_PRESINFO_TOO_MANY_ELEMENTS = "edinetReport.ERROR_PRESINFO_TOO_MANY_ELEMENTS";
    public static final String ERROR_PRESINFO_EMPTY_ELEMENT_CONTENT = "edinetReport.ERROR_PRESINFO_EMPTY_ELEMENT_CONTENT";
    /**
     * Takes two arguments, and the second appears between single quotes because the pattern
     * doubles its apostrophes.
     */
    public static final String ERROR_PRESINFO_TOO_LONG_ELEMENT_CONTENT = "edinetReport.ERROR_PRESINFO_TOO_LONG_ELEMENT_CONTENT";
    public static final String ERROR_PRESINFO_INVALID_ELEMENT_CONTENT = "edinetReport.ERROR_PRESINFO_INVALID_ELEMENT_CONTENT";
    public static final String ERROR_PRESINFO_DUPLICATE_HTML_FILENAME = "edinetReport.ERROR_PRESINFO_DUPLICATE_HTML_FILENAME";
    public static final String ERROR_PRESINFO_INVALID_SPLIT_MAX_SIZE = "edinetReport.ERROR_PRESINFO_INVALID_SPLIT_MAX_SIZE";

    /**
     * None of the fatal patterns has a placeholder, so any arguments passed with these keys leave
     * the text unchanged.
     */
    public static final String FATAL_ERROR_DOCINFO_ERROR_FOUND = "edinetReport.FATAL_ERROR_DOCINFO_ERROR_FOUND";
    public static final String FATAL_ERROR_PRESINFO_ERROR_FOUND = "edinetReport.FATAL_ERROR_PRESINFO_ERROR_FOUND";
    public static final String FATAL_ERROR_PRESINFO_FAILED_TO_LOAD = "edinetReport.FATAL_ERROR_PRESINFO_FAILED_TO_LOAD";
    public static final String FATAL_ERROR_REPORTDEF_NO_OUTPUT_STATEMENTS = "edinetReport.FATAL_ERROR_REPORTDEF_NO_OUTPUT_STATEMENTS";
    public static final String FATAL_ERROR_REPORTDEF_ERROR_FOUND = "edinetReport.FATAL_ERROR_REPORTDEF_ERROR_FOUND";
    public static final String FATAL_ERROR_EXCEPTION_OCCURRED_IN_USER_PROGRAM = "edinetReport.FATAL_ERROR_EXCEPTION_OCCURRED_IN_USER_PROGRAM";
    /**
     * Points to the row keyed ERROR_INTERNAL, whose pattern takes one argument printed after the
     * colon.
     */
    public static final String FATAL_ERROR_INTERNAL = "edinetReport.ERROR_INTERNAL";

}
