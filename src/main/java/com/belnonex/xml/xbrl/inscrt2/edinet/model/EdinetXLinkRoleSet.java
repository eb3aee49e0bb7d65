/*
 * Holds the presentation role and up to two calculation roles of one statement, plus whether a
 * "_Prior" presentation role exists; the prior role names are derived by suffix.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.model;

/**
 * 各報告書の種別ごとのXLinkロール情報を保持するクラス. <br>
 */
public class EdinetXLinkRoleSet {
    /**
     * Calculation roles are null when loadXLinkRoles found no summation-item tree for them.
     */
    String presentationXLinkRole;

    String calculationXLinkRole;

    String calculationXLinkRole2;

    private boolean priorDefined;

    public EdinetXLinkRoleSet(String pres, String cal, String cal2, boolean priorDefined) {
        presentationXLinkRole = pres;
        calculationXLinkRole = cal;
        calculationXLinkRole2 = cal2;
        this.priorDefined = priorDefined;
    }

    public boolean isPriorDefined() {
        return priorDefined;
    }

    public String getCalculationXLinkRole() {
        return calculationXLinkRole;
    }

    public String getCalculationXLinkRole2() {
        return calculationXLinkRole2;
    }

    public String getPresentationXLinkRole() {
        return presentationXLinkRole;
    }

    public String getPriorCalculationXLinkRole() {
        // Appends "_Prior" to the stored role, e.g. "rol_X" gives "rol_X_Prior"; a null role stays
        // null. The name is built whether or not that role exists in the taxonomy.
        return (calculationXLinkRole != null ? calculationXLinkRole + "_Prior" : null);
    }

    public String getPriorCalculationXLinkRole2() {
        return (calculationXLinkRole2 != null ? calculationXLinkRole2 + "_Prior" : null);
    }

    public String getPriorPresentationXLinkRole() {
        return (presentationXLinkRole != null ? presentationXLinkRole + "_Prior" : null);
    }
}
//end of class
