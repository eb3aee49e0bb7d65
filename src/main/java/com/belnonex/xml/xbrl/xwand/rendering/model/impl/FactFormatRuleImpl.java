package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.FactFormatRule;

/**
 * Implementation of FactFormatRule.
 */
public abstract class FactFormatRuleImpl extends RuleImpl
    implements FactFormatRule {
    /** Nil replacement string  */
    private String   nilString;
    /** The string for an empty  */
    private String   emptyString;
    /** item-type value namespace */
    String itemTypeNS = null;
    /** item-type value */
    String itemTypeLocal = null;
    private String title;

    public String getNilString(){
        // Null until set. No default replacement text is supplied.
        return nilString;
    }
    public void setNilString(String rhs) {
        nilString = rhs;
    }

    public String getEmptyString(){
        return emptyString;
    }
    public void setEmptyString(String rhs) {
        emptyString = rhs;
    }

    /**
     * Returns namespace-uri of item-type, which this rule is applied.
     */
    public String getItemTypeNamespace() {
        // Null until setItemType is called.
        return itemTypeNS;
    }

    /**
     * Returns local-name of item-type, which this rule is applied.
     */
    public String getItemTypeLocal() {
        return itemTypeLocal;
    }

    public void setItemType(String itemTypeNamespace, String itemTypeLocal) {
        // Namespace and local name are always replaced together, so they come from one call.
        // Either may be null.
        this.itemTypeNS = itemTypeNamespace;
        this.itemTypeLocal = itemTypeLocal;
    }
    public String getTitle() {
        // Null until setTitle is called.
        return title;
    }
    public void setTitle(String rhs) {
        title = rhs;
    }
}
