/*
 * Row value for a fact shown under a display name instead of a variable: the name becomes a QName
 * with no namespace, and the Item serves both as the value and, through its specified value, as
 * the text.
 */
package com.belnonex.xml.xbrl.inscrt.formula.table;

import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Item;

/**
 * Bind information of the input fact.
 */
public class NamedFactValue implements InputFact {
    
    private String name;
    private Item item;
    
    public NamedFactValue(String name, Item item) {
        this.name = name;
        this.item = item;
    }
    
    public QName getName() {
        return new QName(null, name);
    }
    
    public Object getValue() {
        return item;
    }
    
    public String getValueAsString() {
        return item.getSpecifiedValue();
    }
    
}
