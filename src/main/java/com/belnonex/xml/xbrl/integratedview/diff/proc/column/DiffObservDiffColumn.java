package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 *検出結果に対するDiffColumn
 */
public class DiffObservDiffColumn extends SingleDiffColumnBase implements DummyDiffColumn {
	/**
	 * 名前の取得　
	 * @return カラムの名称
	 */
	public String getName_sub() {
		// The header text comes from the resource bundle registered in DiffColumnBase.
		return MessageCreator.createMessage("integratedviewdiff.labelObservation");
	}

	/**
	 * カラム幅（px）の取得　
	 * @return カラム幅（px）
	 */
	public int getPreferredWidth() {
		// Wider than the base default of 100 px.
		return 300;
	}

	/**
	 * 値の文字列表現の取得　
	 * @param manager ValueHandlerManager
	 * @param value シートの値
	 * @return null（ブランク）
	 */
	protected String getStringValue_sub(ValueHandlerManager manager, InstanceSheetValue value) {
		// Always blank: getStringValue turns this null into an empty string, and the column never
		// reports a modification.
		return null;
	}

}
