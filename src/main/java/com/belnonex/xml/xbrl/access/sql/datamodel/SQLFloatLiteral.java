/*
 * Decimal literal expression holding a BigDecimal, tagged FLOAT; it differs from the integer
 * literal only in that type code.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

import com.belnonex.xml.xbrl.util.BigDecimalFormat;

import java.math.BigDecimal;

/**
 * 浮動少数点数定数データモデル。
 */
public class SQLFloatLiteral extends SQLExpr {

    private BigDecimal value;

    /**
     * @param _value
     */
    public SQLFloatLiteral(BigDecimal _value) {
        super(SQLExpr.FLOAT);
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
        // The text form comes from BigDecimalFormat rather than BigDecimal.toString.
        return BigDecimalFormat.convertBigDecimalToString(value);
    }

}
