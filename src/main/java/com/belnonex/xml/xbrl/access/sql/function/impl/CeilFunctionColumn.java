/*
 * Supplies the ceil rounding mode by sign: away from zero for non-negative values and toward zero
 * for negative ones, so both directions move toward positive infinity.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl;

import java.math.BigDecimal;

/**
 * Ceil関数カラム
 * 
 */
public class CeilFunctionColumn extends RoundFunctionColumnBase {
	// 関数名
	public static final String NAME = "ceil";


	// 関数名の取得
	public String getFunctionName() {
		return NAME;
	}


	/**
	 * 丸めモードの取得
	 * 
	 * @param source
	 *            変換元値
	 * @return 丸めモード
	 */
	protected int getRoundMode(BigDecimal source) {
		if (source.signum() >= 0) {
			return BigDecimal.ROUND_UP;
		} else {
			return BigDecimal.ROUND_DOWN;
		}
	}
}
