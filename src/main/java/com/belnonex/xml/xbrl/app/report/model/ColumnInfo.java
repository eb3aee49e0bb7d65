package com.belnonex.xml.xbrl.app.report.model;

import com.belnonex.xml.xbrl.app.report.model.ss.AdditionalLinkRoleInfo;

/**
 * Per-column settings: the grouping rule that chooses the column's contexts and the role it uses.
 * Every field stays null until it is set.
 */
public class ColumnInfo {

    private AbstractContextGroupingRuleInfo contextGroupingRule = null;

    private RoleInfo roleInfo = null;

    private AdditionalLinkRoleInfo[] additionalRoleInfos = null;

    private String classAttribute = null;

    public ColumnInfo(){}

    /**
     * additionalRoleInfos and classAttribute stay null with this constructor.
     */
    public ColumnInfo(AbstractContextGroupingRuleInfo contextGroupingRule, RoleInfo roleInfo){
        this.contextGroupingRule = contextGroupingRule;
        this.roleInfo = roleInfo;
    }

    public AbstractContextGroupingRuleInfo getContextGroupingRule() {
        return contextGroupingRule;
    }

    public void setContextGroupingRule(AbstractContextGroupingRuleInfo value) {
        this.contextGroupingRule = value;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo value) {
        this.roleInfo = value;
    }

    public AdditionalLinkRoleInfo[] getAdditionalRoleInfos() {
        return additionalRoleInfos;
    }

    public void setAdditionalRoleInfos(AdditionalLinkRoleInfo[] value) {
        this.additionalRoleInfos = value;
    }

    /**
     * Sets value of html class attribute. this values are used in selectable
     * table.
     * 
     * @param classAttribute html class
     */
    public void setClassAttribute(String classAttribute){
        this.classAttribute = classAttribute;
    }
    
    /**
     * Returns value of html class attribute. this values are used in selectable
     * table.
     * 
     * @return html class
     */
    public String getClassAttribute(){
        return classAttribute;
    }
}
