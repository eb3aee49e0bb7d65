/*
 * Two shared instances, NORMAL and BEGINNING, name the conditions that context filters receive.
 * The constructor is private and equals is not overridden, so conditions are compared by identity.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.FilterCondition;

/**
 * Condition of Context filter.
 * 
 */
public class ContextFilterCondition implements FilterCondition {

    /**　Normal condition */
    public static ContextFilterCondition NORMAL = new ContextFilterCondition("normal");

    /**　Beginning condition */
    public static ContextFilterCondition BEGINNING = new ContextFilterCondition("beginning");

    private String value;

    private ContextFilterCondition(String value) {
        this.value = value;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Returns the name given at construction, "normal" or "beginning".
        return value;
    }

}
