/*
 * Supplies the default English user-interface strings of the versioning report plugin as a Java
 * list resource bundle. Each row pairs a key constant from the keys class with its text, and the
 * standard ResourceBundle lookup finds this class by the base name built there. Locale-specific
 * subclasses such as the Japanese one replace these rows, and any key they lack falls back to this
 * table.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.res;

import java.util.ListResourceBundle;

/**
 * This class is resouce bundle for {@link VersioningReportPlugin}.
 */
public class VersioningReportPluginResource extends ListResourceBundle {
    
    /**
     * Contents.
     */
    static final Object[][] contents = {
        
        {VersioningReportPluginResourceKeys.PANEL_VIEW_VERSIONING_REPORT, "View Versioning Report"},
        {VersioningReportPluginResourceKeys.PANEL_VIEW_VERSIONING_REPORT_DESC, "View a versioning report"},
        {VersioningReportPluginResourceKeys.PANEL_VALIDATE_VERSIONING_REPORT, "Validate Versioning Reports"},
        {VersioningReportPluginResourceKeys.PANEL_VALIDATE_VERSIONING_REPORT_DESC, "Validate versioning reports"},
        {VersioningReportPluginResourceKeys.PANEL_CONV_VERSIONING_REPORT_TO_EXCEL, "Convert Versioning Report to Excel"},
        {VersioningReportPluginResourceKeys.PANEL_CONV_VERSIONING_REPORT_DESC_TO_EXCEL, "Convert a versioning report to an Excel workbook"},
        {VersioningReportPluginResourceKeys.LABEL_VERSIONING_REPORT, "Versioning Report"},
        {VersioningReportPluginResourceKeys.MSG_PROCESSING_DOCUMENTS, "Processing documents."},
        {VersioningReportPluginResourceKeys.MSG_PROCESSING_DOCUMENTS_COMP, "Processing completed.({0} ms)"},
        {VersioningReportPluginResourceKeys.MSG_FAILED_TO_PROCESS_DOCUMENTS, "Failed to process documents."},
        {VersioningReportPluginResourceKeys.LABEL_VERSIONING_REPORT_DETAILS, "Details"},
        {VersioningReportPluginResourceKeys.LABEL_VERSIONING_REPORT_OVERVIEW, "Overview"},
        {VersioningReportPluginResourceKeys.LABEL_VERSIONING_REPORT_LAST_ERROR,"Last Error"},
        {VersioningReportPluginResourceKeys.LABEL_VERSIONING_REPORT_ERRORS, "Errors"},
        {VersioningReportPluginResourceKeys.LABEL_VERSIONING_REPORT_REPORT, "Report"},
    };
    
    /**
     * Returns the contents.
     * @return the contents
     */
    protected Object[][] getContents(){
        // Returns the shared static array itself on every call, and ListResourceBundle reads it
        // into its lookup table. For the completion message, the tasks pass the elapsed
        // milliseconds as the only argument for the {0} slot, so 250 gives "Processing
        // completed.(250 ms)".
        return contents;
    }
}
