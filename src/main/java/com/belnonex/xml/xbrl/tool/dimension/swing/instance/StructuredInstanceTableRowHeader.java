/*
 * Row header view for an instance-entry table that takes its header structure only from the table
 * model's sheet. It wraps the sheet in a provider when the sheet is a HeaderInstanceSheet and
 * returns null otherwise. The sheet is checked again on each call.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.instance;

import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTable;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableHeaderProvider;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableHeaderProviderWrapper;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableRowHeaderBase;

/**
 * ディメンション情報付きのインスタンス作成用のテーブルの行ヘッダ表示部を提供する<br>
 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTable
 * @see com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableRowHeaderBase
 */
public class StructuredInstanceTableRowHeader extends
		StructuredTableRowHeaderBase {
	/**
	 * Kept as InstanceTable to reach getInstanceTableModel in getHeaderProvider.
	 */
	private InstanceTable table;

	/**
	 * コンストラクタ<br>
	 * @param table 処理対象のテーブル<br>
	 * @param headerStringConverter ヘッダ文字列コンバータ<br>
	 */
	public StructuredInstanceTableRowHeader(InstanceTable table,
			HeaderStringConverter headerStringConverter) {
		super(table, headerStringConverter);
		this.table = table;
	}

	/**
	 * 各行／列ヘッダ情報の構造化処理を行うためのプロバイダを返す<br>
	 * シートからのデータを返すStructuredTableHeaderProviderを返す<br>
	 * @return StructuredTableHeaderProvider HeaderProviderインタフェースを実装<br>
	 *                                           しているクラス<br>
	 */
	protected StructuredTableHeaderProvider getHeaderProvider() {
		// Unlike the column header, this has no model-based mode; any other sheet type gives null.
		if (!(table.getInstanceTableModel().getSheet() instanceof HeaderInstanceSheet)) {
			return null;
		} else {
			// A new wrapper is made on every call, so a sheet swapped into the model is picked up.
			return new StructuredTableHeaderProviderWrapper(
					(HeaderInstanceSheet) table.getInstanceTableModel()
							.getSheet());
		}
	}
}
