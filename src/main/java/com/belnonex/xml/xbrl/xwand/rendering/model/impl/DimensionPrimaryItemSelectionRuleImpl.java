/*
 * A rule of the dimension primary item selection type that pairs a primary item element
 * declaration with an XLink role string. Both fields start null and are filled by the setters,
 * which store the given values without checking them.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.DimensionPrimaryItemSelectionRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class DimensionPrimaryItemSelectionRuleImpl extends RuleImpl
        implements DimensionPrimaryItemSelectionRule {

    /** test concept-name */
    private ElementDecl primaryItem;

    /** XLink role */
    private String xlinkRole;

    /** Getting primary item */
    public ElementDecl getPrimaryItem() {
        return primaryItem;
    }

    /** Getting XLink role */
    public String getXLinkRole() {
        // Null until setXLinkRole is called; an empty string is stored as given.
        return xlinkRole;
    }

    /** Get rule type */
    public short getRuleType() {
        return Rule.RULE_TYPE_DIMENSION_PRIMARY_ITEM_SELECTION;
    }

    /** Setter/Construction methods */
    public void setPrimaryItem(ElementDecl primaryItem) {
        this.primaryItem = primaryItem;
    }

    public void setXLinkRole(String xlinkRole) {
        this.xlinkRole = xlinkRole;
    }
}
