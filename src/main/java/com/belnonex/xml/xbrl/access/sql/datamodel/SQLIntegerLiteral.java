/*
 * Integer literal expression tagged INTEGER; the value is still held as a BigDecimal, so its size
 * is not bounded by long.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

import com.belnonex.xml.xbrl.util.BigDecimalFormat;

import java.math.BigDecimal;

/**
 * 整数定数データモデル。
 */
public class SQLIntegerLiteral extends SQLExpr {

    private BigDecimal value;

    /**
     * @param _value
     */
    public SQLIntegerLiteral(BigDecimal _value) {
        super(SQLExpr.INTEGER);
        this.value = _value;
    }

    /**
     * @return value を返します。
     */
    public BigDecimal getValue() {
        return this.value;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.datamodel.SQLExpr#getExprString()
     */
    public String getExprString() {
        // Rendered through the same BigDecimalFormat helper as float literals.
        return BigDecimalFormat.convertBigDecimalToString(value);
    }

}
