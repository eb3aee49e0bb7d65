/*
 * Holds a text value and offers it as a string, a BigDecimal or a double, and reports its type
 * code as a string.
 */
package com.belnonex.xml.xbrl.mapping.model;

import java.math.BigDecimal;
import java.util.Date;

public class StringMapValue extends AbstractMapValue {
    private String stringValue;

    public StringMapValue(String stringValue){
        this.stringValue = stringValue;
    }
    public String getString(){
        return stringValue;
    }

    /**
     * Parses on every call, so non-numeric text throws NumberFormatException here, whereas
     * getDouble returns NaN for the same text.
     */
    public BigDecimal getBigDecimal(){
        return new BigDecimal(stringValue);
    }
    public Date getDate(){
        return null;
    }

    public double getDouble(){
        try {
            return Double.parseDouble(stringValue);
        } catch (NumberFormatException e) {
             return Double.NaN;
        }
    }
    public int getType(){
        return MapValue.TYPE_STRING;
    }
}
