package com.belnonex.xml.xbrl.access.util;

import java.math.BigDecimal;

/**
 * A fraction value.
 */
public class FractionValue {
    /**
     * Pairs the text shown by convertToString and toString with the number used for numeric
     * conversion and comparison in BeanQueryTableColumn. Either may be null; nothing here checks.
     */
    private String stringValue;
    private BigDecimal numericValue;

    /**
     * A constructor.
     * 
     * @param stringValue
     *            a string value.
     * @param numericValue
     *            a numeric value.
     */
    public FractionValue(String stringValue, BigDecimal numericValue) {
        this.stringValue = stringValue;
        this.numericValue = numericValue;
    }

    /**
     * Returns a string value.
     * 
     * @return a string value.
     */
    public String getStringValue() {
        return this.stringValue;
    }

    /**
     * Returns a numeric value.
     * 
     * @return a numeric value.
     */
    public BigDecimal getNumericValue() {
        return this.numericValue;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return this.stringValue;
    }

}
