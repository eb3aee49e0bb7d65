/*
 * Supplies the English message patterns for report processing as a list resource bundle, keyed by
 * the strings that ReportDefinitionResourceKeys defines. ReportDefinitionMessageCreator loads this
 * bundle when its class initializes and formats each pattern with MessageFormat. Placeholders such
 * as {0} take the caller's arguments, and a doubled apostrophe prints as one single quote.
 */
package com.belnonex.xml.xbrl.edinet2008.report.res;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle builds its key lookup from the rows that getContents returns, so each row
 * pairs a key with its message pattern.
 */
public class ReportDefinitionResource extends ListResourceBundle
{
    /**
     * Patterns use MessageFormat syntax: ''{1}'' puts the second argument between single quotes.
     * For example, TOO_LONG_ELEMENT_CONTENT with arguments x and abc yields Too long element
     * content. : x, 'abc'. Rows without placeholders, such as the progress and fatal messages, are
     * formatted with an empty argument array and come out unchanged. Arguments beyond the highest
     * placeholder are ignored. Because the creator registers keys across bundles, a key added here
     * must not also appear in another registered bundle.
     */
    static final Object[][] contents = {
        // Information
    	{"edinetReport.MESSAGE_PROCESSING_DOCINFO", "Creating document information datamodel."},
    	{"edinetReport.MESSAGE_PROCESSING_PRESINFO", "Creating presentation information datamodel."},
    	{"edinetReport.MESSAGE_PROCESSING_REPORTDEF", "Creating report definition."},
    	{"edinetReport.MESSAGE_CREATED_DISPINFO", "Document information datamodel has been created."},
    	{"edinetReport.MESSAGE_CREATED_PRESINFO", "Presentation information datamodel has been created."},
    	{"edinetReport.MESSAGE_CREATED_REPORTDEF", "Report definition has been created."},

    	// Document Information
    	{"edinetReport.ERROR_DOCINFO_LABEL_LINK_ROLE_NOT_SPECIFIED", "Extended link role of label link is not specified. : {0}"},
    	{"edinetReport.ERROR_DOCINFO_NO_COLUMNS", "No output columns. : {0}"},
    	{"edinetReport.ERROR_DOCINFO_INVALID_COLUMN_VALUES", "Invalue column values. : {0}, {1}"},
    	{"edinetReport.ERROR_DOCINFO_PRESENTATION_LINK_ROLE_NOT_SPECIFIED", "Extended link role of presentation link is not specified. : {0}, {1}"},
    	{"edinetReport.ERROR_DOCINFO_CALCULATION_LINK_ROLE_NOT_SPECIFIED", "Extended link role of calculation link is not specified. : {0}, {1}"},
    	{"edinetReport.ERROR_DOCINFO_NO_CONTEXTS", "No contexts specified. : {0}, {1}"},

    	{"edinetReport.WARNING_DOCINFO_UNDEFINED_ROLE_SPECIFIED", "Undefined extended link role is specified. : {0}, {1}, ''{2}''"},
    	{"edinetReport.WARNING_DOCINFO_UNDEFINED_CONTEXT_SPECIFIED", "Undefined context ID is specified. : {0}, {1}, {2}, ''{3}''"},
    	{"edinetReport.WARNING_DOCINFO_MORE_THAN_ONE_VALUES_FOUND", "More than one values are found. : {0}, {1}"},

    	// Presentation Information
    	{"edinetReport.ERROR_PRESINFO_INVALID_ELEMENT", "Invalid element. : {0}"},
    	{"edinetReport.ERROR_PRESINFO_ELEMENT_NOT_FOUND", "Element not found. : {0}"},
    	{"edinetReport.ERROR_PRESINFO_TOO_MANY_ELEMENTS", "Too many elements. : {0}"},
    	{"edinetReport.ERROR_PRESINFO_EMPTY_ELEMENT_CONTENT", "Empty element content. : {0}"},
    	{"edinetReport.ERROR_PRESINFO_TOO_LONG_ELEMENT_CONTENT", "Too long element content. : {0}, ''{1}''"},
    	{"edinetReport.ERROR_PRESINFO_INVALID_ELEMENT_CONTENT", "Invalid element content.. : {0}, ''{1}''"},

    	{"edinetReport.WARNING_PRESINFO_UNMATCHED_INSTANCE_COUNT", "The value of the InstanceCount element and the count of InstanceInformation elements are unmatched."},
    	{"edinetReport.ERROR_PRESINFO_DUPLICATE_HTML_FILENAME", "HTML filenames are duplicated. : ''{0}''"},
    	{"edinetReport.ERROR_PRESINFO_INVALID_SPLIT_MAX_SIZE", "The value of the SplitMaxSize element is less than the value of the SplitMinSize element. : {0}"},

    	// Report Definition
    	{"edinetReport.ERROR_REPORTDEF__INCONSISTENT_STATEMENT_ID", "The statement ID specified in presentation information is specified not to be reported in document information. : ''{0}''"},
    	{"edinetReport.WARNING_REPORTDEF_UNMATCHED_COLUMN_COUNT", "Column size unmatched : {0}"},
    	{"edinetReport.WARNING_REPORTDEF_STATEMENT_INFORMATION_NOT_FOUND", "Statement information not found : {0}"},

    	// Fatal error
    	{"edinetReport.FATAL_ERROR_DOCINFO_ERROR_FOUND", "Errors found. Unable to create document information datemodel."},
    	{"edinetReport.FATAL_ERROR_PRESINFO_ERROR_FOUND", "Errors found. Unable to create presentation information datamodel."},
    	{"edinetReport.FATAL_ERROR_PRESINFO_FAILED_TO_LOAD", "Failed to load the presentation information file."},
    	{"edinetReport.FATAL_ERROR_REPORTDEF_NO_OUTPUT_STATEMENTS", "No output statements. Unable to create report definition."},
    	{"edinetReport.FATAL_ERROR_REPORTDEF_ERROR_FOUND", "Errors found. Unable to create report definition."},
    	{"edinetReport.FATAL_ERROR_EXCEPTION_OCCURRED_IN_USER_PROGRAM", "Exception occurred in the user program."},

    	// Internal error
    	{"edinetReport.ERROR_INTERNAL", "Internal error : {0}"}
    };

    /**
     * Returns the static array itself, not a copy, so a change to one of its rows would show up in
     * every later read of contents.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
