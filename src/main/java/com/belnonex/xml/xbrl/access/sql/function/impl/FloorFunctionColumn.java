package com.belnonex.xml.xbrl.access.sql.function.impl;

import java.math.BigDecimal;

/**
 * Floor関数カラム
 *
 */
public class FloorFunctionColumn extends RoundFunctionColumnBase {

	//関数名
	public static final String NAME = "floor";


	//関数名の取得
	public String getFunctionName() {
		return NAME;
	}


	/**
	 * 丸めモードの取得
	 *
	 * @param source 変換元値
	 * @return 丸めモード
	 */
	protected int getRoundMode(BigDecimal source) {
		// Rounds toward negative infinity: toward zero for positives, away from zero for
		// negatives, e.g. 1.8 to 1 and -1.2 to -2.
		if (source.signum() >= 0) {
			return BigDecimal.ROUND_DOWN;
		} else {
			return BigDecimal.ROUND_UP;
		}
	}

}
