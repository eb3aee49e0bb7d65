/*
 * Maps a report ID to the text that names that report inside a link role, pairing each period
 * (Quarter, Interim, Annual) with a consolidated or non-consolidated form.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.existing;

/**
 * 報告書ID（InformationModelUtils.getReportIdFromXLinkRole の戻り値）を、
 * リンクロールの中でその報告書を表す文字列に変換します。
 */
public class RoleReportIdFormatter {

    /**
     * "QuarterCon" gives "ConsolidatedQuarterly", "Annual" gives "NonConsolidated". An unknown ID
     * is returned as it is.
     */
    public String format(String reportId) {
        // The comparisons call equals on the literals, so a null reportId matches nothing and
        // falls through to return null.
        if ("Quarter".equals(reportId)) {
            return "NonConsolidatedQuarterly";
        } else if ("QuarterCon".equals(reportId)) {
            return "ConsolidatedQuarterly";
        } else if ("Interim".equals(reportId)) {
            return "NonConsolidatedInterim";
        } else if ("InterimCon".equals(reportId)) {
            return "ConsolidatedInterim";
        } else if ("Annual".equals(reportId)) {
            return "NonConsolidated";
        } else if ("AnnualCon".equals(reportId)) {
            return "Consolidated";
        }
        return reportId;
    }
}
