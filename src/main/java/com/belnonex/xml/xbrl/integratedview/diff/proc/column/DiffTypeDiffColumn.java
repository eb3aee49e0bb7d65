/*
 * Supplies the header label of the difference-type column, while its own cell text is always
 * blank.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 *差分種別に対するDiffColumn
 */
public class DiffTypeDiffColumn extends SingleDiffColumnBase implements DummyDiffColumn {
	/**
	 * 名前の取得　
	 * @return カラムの名称
	 */
	public String getName_sub() {
		return MessageCreator.createMessage("integratedviewdiff.labelDiffType");
	}

	/**
	 * 値の文字列表現の取得　
	 * @param manager ValueHandlerManager
	 * @param value シートの値
	 * @return null（ブランク）
	 */
	protected String getStringValue_sub(ValueHandlerManager manager, InstanceSheetValue value) {
		// Always null, which getStringValue in DiffColumnBase turns into an empty string.
		return null;
	}

}
