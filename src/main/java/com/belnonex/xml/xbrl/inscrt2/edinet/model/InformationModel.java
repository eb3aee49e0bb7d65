/*
 * Holds the disclosure information for one EDINET document: Japanese and English release names,
 * the quarter period, a report flag, the document properties and an xlink role manager. The
 * constructor creates one FinancialStatementReport for each id in reportIds, and these are looked
 * up by position or by id. setProperties derives both reportFlag and quarterPeriod from the
 * properties, so their own setters only take effect when called after it. getCFIndex and
 * getQuarterlyCount both walk the types of the consolidated or non-consolidated quarterly report
 * and count those whose type flag is set.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.model;

/**
 * 開示項目表項目情報を管理し、提供します。
 */
public class InformationModel {

    /**
     * 単体・連結の財務諸表の識別子
     */
    private static final String[] reportIds = {
        "AnnualCon", "Annual", "InterimCon", "Interim", "QuarterCon", "Quarter"
    };

    // 開示書類種類
    private String releaseNameJp;
    private String releaseNameEn;
    private String releaseGenericNameJp;
    private String releaseGenericNameEn;

    // 四半期である場合の四半期の期
    private int quarterPeriod;

    /**
     * Holds one report per entry of reportIds in the same order, so slot i belongs to
     * reportIds[i]; for example, slot 4 holds the "QuarterCon" report. The field is public, so
     * callers can also reach the array directly.
     */
    public FinancialStatementReport[] financialStatementReport =
        new FinancialStatementReport[reportIds.length];
    /**
     * There is one date object per model, and the getter hands out this same instance, so changes
     * made through it are seen by every caller.
     */
    public FinancialStatementDate financialStatementDate =
        new FinancialStatementDate();

    private boolean reportFlag;

    private boolean specificCompany;

    private EdinetDocumentProperties properties;

    private EdinetXLinkRoleManager xLinkRoleManager;

    /**
     * Every slot is filled here, so the array holds no null after construction; the id lookup and
     * the quarterly counters call methods on each element and depend on this.
     */
    public InformationModel() {
        for (int i = 0; i < reportIds.length; ++i) {
            financialStatementReport[i] =
                new FinancialStatementReport(reportIds[i]);
        }
    }

    /**
     * 	報告書種別が3の場合はtrue
     */
    public boolean isReportFlag() {
        return reportFlag;
    }

    public void setReportFlag(boolean reportFlag) {
        this.reportFlag = reportFlag;
    }

    /**
     * 開示書類種類（日本語）
     */
    public String getReleaseNameJp() {
        return releaseNameJp;
    }

    public void setReleaseNameJp(String releaseNameJp) {
        this.releaseNameJp = releaseNameJp;
    }

    /**
     * 開示書類種類（英語）
     */
    public String getReleaseNameEn() {
        return releaseNameEn;
    }

    public void setReleaseNameEn(String releaseNameEn) {
        this.releaseNameEn = releaseNameEn;
    }

    public String getReleaseGenericNameJp() {
        return releaseGenericNameJp;
    }

    public void setReleaseGenericNameJp(String releaseGenericNameJp) {
        this.releaseGenericNameJp = releaseGenericNameJp;
    }

    public String getReleaseGenericNameEn() {
        return releaseGenericNameEn;
    }

    public void setReleaseGenericNameEn(String releaseGenericNameEn) {
        this.releaseGenericNameEn = releaseGenericNameEn;
    }

    public int getQuarterPeriod() {
        return quarterPeriod;
    }

    public void setQuarterPeriod(int quarterPeriod) {
        this.quarterPeriod = quarterPeriod;
    }

    public int getFinancialStatementReportCount() {
        return financialStatementReport.length;
    }

    /**
     * 	財務諸表種類群の項目を受け渡します。
     *
     * @param index インデックス
     */
    public FinancialStatementReport getFinancialStatementReport(int index) {
        return financialStatementReport[index];
    }

    /**
     * 当該管理単位の日付を受け渡します。
     */
    public FinancialStatementDate getFinancialStatementDate() {
        return financialStatementDate;
    }

    public boolean isSpecificCompany() {
        return specificCompany;
    }

    public void setSpecificCompany(boolean specificCompany) {
        this.specificCompany = specificCompany;
    }

    public EdinetDocumentProperties getProperties() {
        return properties;
    }

    public void setProperties(EdinetDocumentProperties properties) {
        this.properties = properties;
        // Both values are overwritten from the properties, so an earlier setReportFlag or
        // setQuarterPeriod call is lost and a later one wins; properties must be non-null because
        // its getters are called at once.
        this.reportFlag = (properties.getReportType()) == EdinetDocumentProperties.SRS?true:false;
        this.quarterPeriod = properties.getQuarterNumber();
    }

    public EdinetXLinkRoleManager getXLinkRoleManager() {
        return xLinkRoleManager;
    }

    public void setXLinkRoleManager(EdinetXLinkRoleManager xLinkRoleManager) {
        this.xLinkRoleManager = xLinkRoleManager;
    }

    /**
     * Report IDで指定されたReportを返します。
     * 該当しない場合は、nullを返します。
     * @param reportId Report IDを指定します。
     * @return FinancialStatementReport
     */
    public FinancialStatementReport getFinancialStatementReportById(String reportId) {
        // Scans in reportIds order and returns the first match; equals is called on reportId, so
        // it must be non-null, and an unknown id gives null.
        int length = this.getFinancialStatementReportCount();
        for (int i = 0; i < length; ++i) {
            FinancialStatementReport report = this.getFinancialStatementReport(i);
            if (reportId.equals(report.getReportID())) {
                return report;
            }
        }
        return null;
    }

    /**
     * 有効な財務諸表種類の中でのキャッシュ・フロー計算書の順番を返します。
     * 無ければ「0」を返します。
     *
     * @param isConsolidatedJudgement 連結の場合true
     * @return キャッシュ・フロー計算書の順番
     */
    public int getCFIndex(boolean isConsolidatedJudgement) {
        int index = 0;
        boolean isExist = false;
        // Only the two quarterly reports are examined; the flag chooses "QuarterCon" or "Quarter".
        FinancialStatementReport fReport = isConsolidatedJudgement ?
                this.getFinancialStatementReportById("QuarterCon") :
                    this.getFinancialStatementReportById("Quarter");

        // Only flagged types are counted, so index becomes the 1-based position of the first type
        // whose id contains "CF" among enabled types; for flags [BS on, XX off, PL on, CF on] it
        // reaches 3.
        for(int i = 0 ; i < fReport.getFinancialStatementTypeCount() ; i++) {
            if(fReport.financialStatementType[i].isTypeFlag()) {
                index++;
                if(fReport.financialStatementType[i].getTypeID().indexOf("CF") != -1) {
                    isExist = true;
                    break;
                }
            }
        }
        // If no flagged type matched, the counter still holds the count of enabled types, so it is
        // reset to keep 0 meaning "none".
        if (! isExist) index = 0;

        return index;
    }

    /**
     * 四半期の連結・非連結の有効な財務諸表種類の数を返します。
     * @param isConsolidatedJudgement 連結の場合true
     * @return 有効な財務諸表種類の数
     */
    public int getQuarterlyCount(boolean isConsolidatedJudgement) {
        int index = 0;
        FinancialStatementReport fReport = isConsolidatedJudgement ?
            this.getFinancialStatementReportById("QuarterCon") :
                this.getFinancialStatementReportById("Quarter");

        // Uses the same filter as getCFIndex but with no early stop, so the result is the number
        // of enabled types; for example, 3 flagged out of 5 gives 3.
        for(int i = 0 ; i < fReport.getFinancialStatementTypeCount() ; i++) {
            if(fReport.financialStatementType[i].isTypeFlag()) {
                index++;
            }
        }
        return index;
    }
}
