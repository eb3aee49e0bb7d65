/*
 * Base for context grouping rules: on top of the inherited id it holds a role reference, and
 * subclasses report their kind through getGroupingRuleType, matched against the two type
 * constants.
 */
package com.belnonex.xml.xbrl.app.report.model;

public abstract class AbstractContextGroupingRuleInfo extends AbstractIdInfo{

    public static final int TYPE_ID_BASE = 1;

    public static final int TYPE_SEMANTIC_BASE = 2;

    private String roleRef = null;

    public String getRoleRef(){
        return roleRef;
    }

    public void setRoleRef(String value){
        roleRef = value;
    }

    public abstract int getGroupingRuleType();
}
