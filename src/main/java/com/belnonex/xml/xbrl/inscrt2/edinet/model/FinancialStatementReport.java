/*
 * Describes one submitted report: its category ID, a submitted flag and a fixed array of
 * FinancialStatementType built from the ID. The category constants compose the same strings that
 * EdinetXLinkRoleManager uses as map keys, e.g. "QuarterCon" and "Annual". Quarterly reports get
 * BS, PLTotal, PLAccount and CF, while every other report gets BS, PL, SS and CF. output writes
 * the report line and then each statement type whose flag is set.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.model;

import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.instance.DefaultUtility;

/**
 * 提出された報告書に関する情報を保持するクラスです。<br>
 */
public class FinancialStatementReport {
    public static final String ANNUAL = "Annual";
    public static final String INTERIM = "Interim";
    public static final String QUARTER = "Quarter";

    /**
     * Suffix appended for consolidated reports; the non-consolidated IDs are the bare base words.
     */
    public static final String CONSOLIDATED = "Con";
    public static final String CONSOLIDATED_ANNUAL = ANNUAL + CONSOLIDATED;
    public static final String NONCONSOLIDATED_ANNUAL = ANNUAL;
    public static final String CONSOLIDATED_INTERIM = INTERIM + CONSOLIDATED;
    public static final String NONCONSOLIDATED_INTERIM = INTERIM;
    public static final String CONSOLIDATED_QUARTER = QUARTER + CONSOLIDATED;
    public static final String NONCONSOLIDATED_QUARTER = QUARTER;

    private static final String[] statementTypeCodesStandard = { "BS", "PL", "SS", "CF" };
    private static final String[] statementTypeCodesQuarter = { "BS", "PLTotal", "PLAccount", "CF" };

    private boolean reportFlag;
    private String reportID;
    public FinancialStatementType[] financialStatementType;
    /**
     * Package-private; the type list is chosen by startsWith, so "QuarterCon" and "Quarter" both
     * get the quarterly codes, while an ID merely containing "Quarter" later in the string does
     * not.
     */
    FinancialStatementReport(String type) {
        reportID = type;
        if (type.startsWith(QUARTER)) {
            financialStatementType = new FinancialStatementType[statementTypeCodesQuarter.length];
            for (int i = 0; i < financialStatementType.length; i++) {
                financialStatementType[i] = new FinancialStatementType(statementTypeCodesQuarter[i]);
            }
        } else {
            financialStatementType = new FinancialStatementType[statementTypeCodesStandard.length];
            for (int i = 0; i < financialStatementType.length; i++) {
                financialStatementType[i] = new FinancialStatementType(statementTypeCodesStandard[i]);
            }
        }
    }

    /** 提出された報告書かどうかを返します。 */
    public boolean isReportFlag() {
        return reportFlag;
    }
    /** 提出された報告書かどうかを登録します。 */
    public void setReportFlag(boolean inFlag) {
        reportFlag = inFlag;
    }

    /** 報告書の種別を返します。 */
    public String getReportID() {
        return reportID;
    }
    /** 報告書の種別を登録します。 */
    public void setReportID(String type) {
        // Changing the ID afterwards does not rebuild the statement type array chosen in the
        // constructor.
        reportID = type;
    }

    /** 当該報告書の財務諸表種別数を返します。 */
    public int getFinancialStatementTypeCount() {
        return financialStatementType.length;
    }
    /** 財務諸表種別を返します。 */
    public FinancialStatementType getFinancialStatementType(int no) {
        return financialStatementType[no];
    }
    /**
     * Linear search by exact match; returns null when no type has the ID, e.g. "PL" on a quarterly
     * report, and throws NullPointerException for a null argument.
     */
    public FinancialStatementType getFinancialStatementTypeById(String statementType) {
        final int numberOfStatementTypes = financialStatementType.length;
        for (int i = 0; i < numberOfStatementTypes; i++) {
            final FinancialStatementType fsType = financialStatementType[i];
            if (statementType.equals(fsType.getTypeID())) {
                return fsType;
            }
        }
        return null;
    }

    /**
     * Substring tests: "AnnualCon" is consolidated and annual, "Annual" is annual only.
     */
    public static boolean isConsolidated(String reportType) {
        return reportType.indexOf("Con") != -1;
    }

    public static boolean isAnnual(String reportType) {
        return reportType.indexOf(ANNUAL) != -1;
    }

    public static boolean isInterim(String reportType) {
        return reportType.indexOf(INTERIM) != -1;
    }

    public static boolean isQuarter(String reportType) {
        return reportType.indexOf(QUARTER) != -1;
    }

    public void output() {
        final String[] outputText = new String[1];
        outputText[0] = "報告書," + reportID + "," + reportFlag;
        DefaultUtility.outputFile(outputText, false);
        // Types with their flag unset are skipped entirely.
        for (int i = 0; i < financialStatementType.length; i++) {
            if (financialStatementType[i].isTypeFlag()) {
                financialStatementType[i].output();
            }
        }
    }
}
