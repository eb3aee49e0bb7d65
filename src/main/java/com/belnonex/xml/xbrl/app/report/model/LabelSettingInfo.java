/*
 * Settings that pick which labels to use: the extended link role, label role and arcrole, an
 * optional language, and per-depth item numbering.
 */
package com.belnonex.xml.xbrl.app.report.model;

public class LabelSettingInfo {

    /**
     * Defaults are the XBRL 2.1 standard link role, standard label role and concept-label arcrole,
     * kept when the no-argument constructor is used.
     */
    private String xLinkRole = "http://www.xbrl.org/2003/role/link";
    private String labelRole = "http://www.xbrl.org/2003/role/label";
    private String arcrole = "http://www.xbrl.org/2003/arcrole/concept-label";
    /**
     * Null until setLanguage is called.
     */
    private String language = null;
    private ItemNumberInfo[] itemNumberInfos = null;

    public LabelSettingInfo(){}

    /**
     * Replaces all three defaults, so passing null for one leaves that role null rather than
     * falling back to the standard URI.
     */
    public LabelSettingInfo(String xLinkRole, String labelRole, String arcrole){
        this.xLinkRole = xLinkRole;
        this.labelRole = labelRole;
        this.arcrole = arcrole;
    }

    public String getArcrole() {
        return arcrole;
    }
    public void setArcrole(String arcrole) {
        this.arcrole = arcrole;
    }
    public String getLabelRole() {
        return labelRole;
    }
    public void setLabelRole(String labelRole) {
        this.labelRole = labelRole;
    }
    public String getXLinkRole() {
        return xLinkRole;
    }
    public void setXLinkRole(String role) {
        xLinkRole = role;
    }
    public String getLanguage() {
        return language;
    }
    public void setLanguage(String language) {
        this.language = language;
    }

    public ItemNumberInfo[] getItemNumberInfos() {
        return itemNumberInfos;
    }

    public void setItemNumberInfos(ItemNumberInfo[] itemNumberInfos) {
        this.itemNumberInfos = itemNumberInfos;
    }
}
