package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.res;

/**
 * This class keeps keys for resources of the versioning report plugin.
 */
public class VersioningReportPluginResourceKeys {
    
    /**
     * Resource name.
     */
    public static final String RESOURCE_NAME = VersioningReportPluginResourceKeys.class.getPackage().getName()+
        ".VersioningReportPluginResource";
    
    /**
     * PANEL_VIEW_VERSIONING_REPORT.
     */
    public static final String PANEL_VIEW_VERSIONING_REPORT =
        "xwexplorer.plugin.verrep.panel.viewVersioningReport";
        
    /**
     * PANEL_VIEW_VERSIONING_REPORT_DESC.
     */
    public static final String PANEL_VIEW_VERSIONING_REPORT_DESC =
        "xwexplorer.plugin.verrep.panel.viewVersioningReportDesc";
    
    /**
     * PANEL_VALIDATE_VERSIONING_REPORT.
     */
    public static final String PANEL_VALIDATE_VERSIONING_REPORT =
        "xwexplorer.plugin.verrep.panel.validateVersioningReport";
        
    /**
     * PANEL_VALIDATE_VERSIONING_REPORT_DESC.
     */
    public static final String PANEL_VALIDATE_VERSIONING_REPORT_DESC =
        "xwexplorer.plugin.verrep.panel.validateVersioningReportDesc";
    
    /**
     * PANEL_CONV_VERSIONING_REPORT_TO_EXCEL.
     */
    public static final String PANEL_CONV_VERSIONING_REPORT_TO_EXCEL =
        "xwexplorer.plugin.verrep.panel.convVersioningReportToExcel";
    
    /**
     * PANEL_CONV_VERSIONING_REPORT_DESC_TO_EXCEL.
     */
    public static final String PANEL_CONV_VERSIONING_REPORT_DESC_TO_EXCEL =
        "xwexplorer.plugin.verrep.panel.convVersioningReportDescToExcel";
    
    /**
     * LABEL_VERSIONING_REPORT.
     */
    public static final String LABEL_VERSIONING_REPORT =
        "xwexplorer.plugin.verrep.label.versioningReport";
    
    /**
     * MSG_PROCESSING_DOCUMENTS.
     */
    public static final String MSG_PROCESSING_DOCUMENTS =
        "xwexplorer.plugin.verrep.msg.processingDocuments";
    
    /**
     * MSG_PROCESSING_DOCUMENTS_COMP.
     */
    public static final String MSG_PROCESSING_DOCUMENTS_COMP =
        "xwexplorer.plugin.verrep.msg.processingDocumentsComp";
    
    /**
     * MSG_FAILED_TO_PROCESS_DOCUMENTS.
     */
    public static final String MSG_FAILED_TO_PROCESS_DOCUMENTS =
        "xwexplorer.plugin.verrep.msg.failedToProcessDocument";
    
    /**
     * LABEL_VERSIONING_REPORT_DETAILS.
     */
    public static final String LABEL_VERSIONING_REPORT_DETAILS =
        "xwexplorer.plugin.verrep.label.versioningReportDetails";
    
    /**
     * LABEL_VERSIONING_REPORT_OVERVIEW.
     */
    public static final String LABEL_VERSIONING_REPORT_OVERVIEW =
        "xwexplorer.plugin.verrep.label.versioningReportOverview";
    
    /**
     * LABEL_VERSIONING_REPORT_LAST_ERROR.
     */
    public static final String LABEL_VERSIONING_REPORT_LAST_ERROR =
        "xwexplorer.plugin.verrep.label.versioningReportLastError";
    
    /**
     * LABEL_VERSIONING_REPORT_ERRORS.
     */
    public static final String LABEL_VERSIONING_REPORT_ERRORS =
        "xwexplorer.plugin.verrep.label.versioningReportErrors";
    
    /**
     * LABEL_VERSIONING_REPORT_REPORT.
     */
    public static final String LABEL_VERSIONING_REPORT_REPORT =
        "xwexplorer.plugin.verrep.label.versioningReportReport";
    
}
