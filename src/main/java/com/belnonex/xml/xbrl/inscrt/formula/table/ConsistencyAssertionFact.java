package com.belnonex.xml.xbrl.inscrt.formula.table;

import com.belnonex.xml.xbrl.xwand.instance.Item;

/**
 * This is a class for representing a fact to be handled by consistency assertion.
 */
public class ConsistencyAssertionFact {
    /**
     * Pairs a display name with its instance Item. Neither is checked for null.
     */
    private String factName;
    private Item fact;

    public ConsistencyAssertionFact(String factName, Item fact) {
        this.factName = factName;
        this.fact = fact;
    }

    public Item getFact() {
        return fact;
    }

    public String getFactName() {
        return factName;
    }

}
