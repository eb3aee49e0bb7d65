/*
 * Supplies the fixed English texts for report parse and processing messages as key and pattern
 * pairs, read through the standard ListResourceBundle lookup.
 */
package com.belnonex.xml.xbrl.app.report.res;

import java.util.ListResourceBundle;

public class InstanceReporterResource extends ListResourceBundle {

    /**
     * Keys start with report.parse_ or report.process_ and must not appear in any other bundle
     * registered with InstanceReporterMessageCreator, which rejects duplicates. Patterns go
     * through MessageFormat, so {0} and {1} take arguments in order and a literal quote must be
     * written twice; report.parse_nodeAndValue with arguments a and 5 gives node : a , value : 5.
     * Texts such as the load, save and internal error entries end in a colon and space, so any
     * text appended to them follows directly.
     */
    static final Object[][] contents = {
        { "report.parse_duplicateTableName",
            "Duplicate value is specified in the name attribute of the tableDefinition element."},
        { "report.parse_duplicateId","Duplicate id"},
        { "report.parse_invalidValue","Invalid value"},
        { "report.parse_invalidRegexp", "Invalid regular expression"},
        { "report.parse_contextGroupingRuleNotFound", "The contextGroupingRule element with the specified ID was not found"},
        { "report.parse_invalidXPathExpression", "Invalid XPath expression"},
        { "report.parse_undeclaredPrefix", "Undeclared prefix : {0}"},
        { "report.parse_xlinkRoleNotSpecified", "Column(s) without the extended link role of the presentation link : table {0}"},
        { "report.parse_loadError", "Load error : "},
        { "report.parse_loadReportDefinition", "Loading report definition"},
        { "report.process_processTable", "Processing table ''{0}''"},
        { "report.process_completed", "Completed"},
        { "report.process_warningXLinkRoleNotFound", "Matched extended link roles not found.  Table output has been skipped"},
        { "report.process_warningContextNotFound", "Matched context groups not found. Some columns will not be reported"},
        { "report.process_warningStartOrEndItemNotFound", "The facts of period start or period end not found. The column of context group {0} will not be reported"},
        { "report.process_warningLabelNotFound", "Label of element {0} not found"},
        { "report.process_warningValueNotFound", "There are some columns that contains no facts. The column of context group {0} will not be reported"},
        { "report.process_warningNoOutputColumns", "There are no output columns. Table output has been skipped"},
        { "report.process_warningContextIdNotFound", "Context with id {0} not found"},
        { "report.process_errorParameterProviderNotSpecified", "ParameterProvider for resolving the external parameter ''{0}'' is not specified. "},
        { "report.process_errorInvalidScale", "Invalid scale value : {0}"},
        { "report.process_errorInvalidRegexp", "Invalid regular expression : {0}"},
        { "report.process_errorInvalidFormat", "Invalid format string : {0}"},
        { "report.process_errorFailedToLoadCSS", "Failed to load CSS file : {0}"},
        { "report.process_errorExceptionOccurredInUserProgram", "Exception occurred in the user program"},
        { "report.process_errorSaveError", "Save error : "},
        { "report.process_errorInternalError", "Internal Error : "},
        { "report.parse_nodeAndValue", "node : {0} , value : {1}"},
        { "report.process_tableName", "Table"},
    };

    /**
     * ListResourceBundle builds its key table from this array; the shared static array itself is
     * returned each time.
     */
    protected Object[][] getContents() {
        return contents;
    }

}
