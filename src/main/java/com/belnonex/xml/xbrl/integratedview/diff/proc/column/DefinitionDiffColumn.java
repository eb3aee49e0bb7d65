/*
 * Shows the title of the rendering page given through setRenderingReportPage, the same text on
 * every row because the row value is ignored.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;

/**
 *ページ説明に対するDiffColumn
 */
public class DefinitionDiffColumn extends SingleDiffColumnBase {
	/**
	 * 名前の取得　
	 * @return カラムの名称
	 */
	public String getName_sub() {
		return "Definition";
	}

	/**
	 * カラム幅（px）の取得　
	 * @return カラム幅（px）
	 */
	public int getPreferredWidth() {
		// Wider than the default of 100 px set in DiffColumnBase.
		return 150;
	}

	/**
	 * 値の文字列表現の取得　
	 * @param manager ValueHandlerManager
	 * @param value シートの値
	 * @return 文字列表現
	 */
	protected String getStringValue_sub(ValueHandlerManager manager, InstanceSheetValue value) {
		RenderingReportPage rpage = getRenderingReportPage();
		String s = null;
		// With no page set the result stays null and shows as a blank cell.
		if (rpage != null)
			s = rpage.getTitle();
		
		return s;
	}

}
