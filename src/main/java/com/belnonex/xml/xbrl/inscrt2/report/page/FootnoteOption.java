/*
 * Plain mutable bean that holds the footnote output settings for financial statements, read and
 * written through its getters and setters.
 */
package com.belnonex.xml.xbrl.inscrt2.report.page;

/**
 * 財務諸表の脚注表示オプション
 */
public class FootnoteOption {
    /**
     * Footnote output and list-style footnote content both start switched on, role synchronization
     * starts off, and the three pattern strings stay null until their setters are called.
     */
    private boolean outputFootnote = true;
    private boolean outputFootnoteContentAsList = true;
    private boolean synchronizeXLinkRole = false;    // 脚注リンクのxlink:roleに対応するロケータのxlink:roleに同期させるか
    private String rolePattern; //出力する脚注グループのlink:footnoteLink@xlink:role条件(正規表現)
    private String periodStartRolePattern; //脚注本文の期間開始部分
    private String periodEndRolePattern; //脚注本文の期間終了部分

    public boolean isOutputFootnote() {
        return outputFootnote;
    }
    public void setOutputFootnote(boolean outputFootnote) {
        this.outputFootnote = outputFootnote;
    }
    public boolean isOutputFootnoteContentAsList() {
        return outputFootnoteContentAsList;
    }
    public void setOutputFootnoteContentAsList(boolean outputFootnoteContentAsList) {
        this.outputFootnoteContentAsList = outputFootnoteContentAsList;
    }
    public String getPeriodEndRolePattern() {
        return periodEndRolePattern;
    }
    public void setPeriodEndRolePattern(String periodEndRolePattern) {
        this.periodEndRolePattern = periodEndRolePattern;
    }
    public String getPeriodStartRolePattern() {
        return periodStartRolePattern;
    }
    public void setPeriodStartRolePattern(String periodStartRolePattern) {
        this.periodStartRolePattern = periodStartRolePattern;
    }
    public String getRolePattern() {
        return rolePattern;
    }
    public void setRolePattern(String rolePattern) {
        this.rolePattern = rolePattern;
    }
    public boolean isSynchronizeXLinkRole() {
        return synchronizeXLinkRole;
    }
    public void setSynchronizeXLinkRole(boolean synchronizeXLinkRole) {
        this.synchronizeXLinkRole = synchronizeXLinkRole;
    }
}
