/*
 * Wraps a decimal number as an INTEGER literal node. Its text form comes from
 * BigDecimalFormat.convertBigDecimalToString applied to the stored value.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

import com.belnonex.xml.xbrl.util.BigDecimalFormat;

import java.math.BigDecimal;

/**
 * 整数リテラル式を表すクラスです。
 */
public class SQLIntegerLiteral extends SQLExpr {

    /** 値 */
    private BigDecimal value;

    /**
     * コンストラクタです。
     * @param value 値
     */
    public SQLIntegerLiteral(BigDecimal value) {
        // The stored BigDecimal is not checked for a fractional part. Only this kind separates it
        // from SQLFloatLiteral.
        super(INTEGER);
        this.value = value;
    }

    /**
     * 値を取得します。
     * @return 値
     */
    public BigDecimal getValue() {
        return this.value;
    }

    /**
     * {@inheritDoc}
     */
    public String getExprString() {
        return BigDecimalFormat.convertBigDecimalToString(this.value);
    }

}
