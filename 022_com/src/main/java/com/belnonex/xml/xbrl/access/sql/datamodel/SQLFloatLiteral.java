/*
 * Wraps a decimal number as a FLOAT literal node. Its text form comes from
 * BigDecimalFormat.convertBigDecimalToString applied to the stored value.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

import com.belnonex.xml.xbrl.util.BigDecimalFormat;

import java.math.BigDecimal;

/**
 * 浮動小数点リテラル式を表すクラスです。
 */
public class SQLFloatLiteral extends SQLExpr {

    /** 値 */
    private BigDecimal value;

    /**
     * コンストラクタです。
     * @param value  値
     */
    public SQLFloatLiteral(BigDecimal value) {
        // SQLIntegerLiteral stores a BigDecimal in the same way, so this kind is what tells the
        // two literals apart.
        super(FLOAT);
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
