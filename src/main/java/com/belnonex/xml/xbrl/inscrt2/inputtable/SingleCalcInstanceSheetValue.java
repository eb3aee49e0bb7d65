/*
 * Holds a sheet value for a single user element together with a numeric result and an error flag,
 * both fixed at construction with no setters.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * 1要素だけが対象の計算済み値を表すクラス
 *
 */
public class SingleCalcInstanceSheetValue extends UserElementInstanceSheetValue{

	/**
	 * 計算済み値
	 */
	private NumericValue calculatedValue;

	/**
	 * 計算エラーが発生したか。
	 */
	private boolean calculationError;

	public SingleCalcInstanceSheetValue(UserElement userElement, NumericValue calculatedValue, NamedFilter similarOrSubsumeFilter,
			Object similarValueSource,boolean calculationError) {
		// The superclass receives null for its fourth argument; the calculated value is kept only
		// in this class.
		super(userElement, similarOrSubsumeFilter, similarValueSource, null);
		this.calculatedValue = calculatedValue;
		this.calculationError = calculationError;
	}

	public NumericValue getCalculatedValue() {
		return calculatedValue;
	}

	public boolean hasCalculationError() {
		return calculationError;
	}

	/**
	 * 計算ルールエラーを持つかを調べる。親クラスの判定結果を返す。
	 * @param rule　ルール名（判定には使用しない）
	 * @return　親クラスの hasCalculationError() の結果
	 */
	public boolean hasCalculationError(String rule) {
		// Calls the superclass version directly, so the calculationError flag passed to this
		// constructor, which the no-argument method returns, plays no part here.
		return super.hasCalculationError();
	}


}
