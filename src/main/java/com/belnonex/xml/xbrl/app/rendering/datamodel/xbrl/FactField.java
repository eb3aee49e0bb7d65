/*
 * A static field bound to one fact, whose numeric display is shaped by a scale, a maximum number
 * of fraction digits and one of the ROUND_MODE constants.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticField;

public interface FactField extends StaticField {
	/**
	 * 切り上げ
	 */
	int ROUND_MODE_UP = 0;
	/**
	 * 切り下げ
	 */
	int ROUND_MODE_DOWN = 1;
	/**
	 * 四捨五入
	 */
	int ROUND_MODE_HALF_UP = 4;

	/**
	 * 事実情報を取得します
	 */
	public FactInfo getFactInfo();
	/**
	 * スケールを取得します
	 * @return
	 */
	public int getScale();
	/**
	 * 小数点以下の最大桁数を取得します
	 * @return
	 */
	public int getMaximumFractionDigits();
	/**
	 * 丸めモードを取得します
	 * @return
	 */
	public int getRoundMode();
}
