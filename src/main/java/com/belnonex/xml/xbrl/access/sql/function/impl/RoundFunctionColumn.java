package com.belnonex.xml.xbrl.access.sql.function.impl;

import java.math.BigDecimal;

/**
 * Round関数カラムクラス。
 */
public class RoundFunctionColumn extends RoundFunctionColumnBase {

	/** Round関数名 */
	public static final String NAME = "round";

	/**
	 * Round関数名を取得
	 * @return Round関数名
	 */
	public String getFunctionName() {
		return NAME;
	}

	/**
	 * ラウンディングモードを取得
	 * @param d 値
	 * @return ラウンディングモード
	 */
	protected int getRoundMode(BigDecimal d) {
		// Half-up rounds ties away from zero: 2.5 gives 3 and -2.5 gives -3.
		return BigDecimal.ROUND_HALF_UP;
	}

}
