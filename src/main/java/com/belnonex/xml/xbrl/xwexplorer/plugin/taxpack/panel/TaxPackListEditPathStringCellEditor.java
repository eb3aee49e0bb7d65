/*
 * Checks an edited path cell by passing the value, the table model and the edited row to the
 * shared path validation; the table and the row are held by the base editor.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.panel;

import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.util.TaxPackPluginUtils;

/**
 * TaxPackListEditPanelのタクソノミ一覧の各行におけるタクソノミパスのテキストセルを修正するクラスです。
 * 
 */

public class TaxPackListEditPathStringCellEditor extends TaxPackListEditCellEditorBase {

	// シリアルバージョンID
	private static final long serialVersionUID = -1575943551038369302L;

	/**
	 * 入力チェック処理の実施
	 * 
	 * @param value 入力チェック箇所の値
	 */
	@Override
	protected void validateValue(String value) {

		TaxPackEntryPointTableModel model = (TaxPackEntryPointTableModel)table.getModel();

		if(value == null){
			
			value = model.getName(row);
		}
		
		TaxPackPluginUtils.validatePathString(value, model, row);
	}
}
