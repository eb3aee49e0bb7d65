/*
 * Holds the Japanese strings for the same fifteen keys as the default bundle. The _ja suffix on
 * the base name makes ResourceBundle choose this class for Japanese locales, and any key absent
 * here falls back to the default class. The completion message keeps the {0} slot, which receives
 * the elapsed milliseconds the tasks pass in.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.res;

import java.util.ListResourceBundle;

/**
 * This class is resouce bundle for {@link VersioningReportPlugin}.
 */
public class VersioningReportPluginResource_ja extends ListResourceBundle {
    
    /**
     * Contents.
     */
    static final Object[][] contents = {
        
        {VersioningReportPluginResourceKeys.PANEL_VIEW_VERSIONING_REPORT,"バージョニングレポートを閲覧する"},
        {VersioningReportPluginResourceKeys.PANEL_VIEW_VERSIONING_REPORT_DESC,"バージョニングレポートを閲覧します"},
        {VersioningReportPluginResourceKeys.PANEL_VALIDATE_VERSIONING_REPORT,"バージョニングレポートを検証する"},
        {VersioningReportPluginResourceKeys.PANEL_VALIDATE_VERSIONING_REPORT_DESC,"バージョニングレポートを検証します"},
        {VersioningReportPluginResourceKeys.PANEL_CONV_VERSIONING_REPORT_TO_EXCEL,"バージョニングレポートをExcelに変換する"},
        {VersioningReportPluginResourceKeys.PANEL_CONV_VERSIONING_REPORT_DESC_TO_EXCEL,"バージョニングレポートをExcelに変換します"},
        {VersioningReportPluginResourceKeys.LABEL_VERSIONING_REPORT,"バージョニングレポート"},
        {VersioningReportPluginResourceKeys.MSG_PROCESSING_DOCUMENTS,"文書を処理しています。"},
        {VersioningReportPluginResourceKeys.MSG_PROCESSING_DOCUMENTS_COMP,"文書の処理が終了しました。({0} ms)"},
        {VersioningReportPluginResourceKeys.MSG_FAILED_TO_PROCESS_DOCUMENTS,"文書の処理に失敗しました。"},
        {VersioningReportPluginResourceKeys.LABEL_VERSIONING_REPORT_DETAILS,"詳細"},
        {VersioningReportPluginResourceKeys.LABEL_VERSIONING_REPORT_OVERVIEW, "概要"},
        {VersioningReportPluginResourceKeys.LABEL_VERSIONING_REPORT_LAST_ERROR,"最後のエラー"},
        {VersioningReportPluginResourceKeys.LABEL_VERSIONING_REPORT_ERRORS,"エラー"},
        {VersioningReportPluginResourceKeys.LABEL_VERSIONING_REPORT_REPORT,"レポート"},
    };
    
    /**
     * Returns the contents.
     * @return the contents
     */
    protected Object[][] getContents(){
        // Hands ListResourceBundle the static table unchanged; the same array is returned on every
        // call.
        return contents;
    }
}
