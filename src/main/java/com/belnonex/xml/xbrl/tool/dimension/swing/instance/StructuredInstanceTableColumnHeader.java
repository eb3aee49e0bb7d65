/*
 * Column header view for an instance-entry table that can take its header structure from one of
 * two sources. It can use the model's sheet, when that sheet is a HeaderInstanceSheet, or it can
 * use the table model itself. The choice is read each time getHeaderProvider is called.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.instance;

import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTable;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.swing.InstanceTableModelStructuredTableHeaderProvider;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableColumnHeaderBase;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableHeaderProvider;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableHeaderProviderWrapper;

/**
 * ディメンション情報付きのインスタンス作成用のテーブルのカラムヘッダ表示部を提供する<br>
 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTable
 * @see com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableColumnHeaderBase
 */
public class StructuredInstanceTableColumnHeader extends
		StructuredTableColumnHeaderBase {
	/**
	 * Kept as InstanceTable so the provider methods can reach getInstanceTableModel.
	 */
	private InstanceTable table;

	/**
	 * True by default, so headers come from the sheet unless a caller switches to the model.
	 */
	private boolean createColumnHeaderFromSheet = true;

	/**
	 * コンストラクタ<br>
	 * @param table 処理対象のテーブル<br>
	 * @param headerStringConverter ヘッダ文字列コンバータ<br>
	 */
	public StructuredInstanceTableColumnHeader(InstanceTable table,
			HeaderStringConverter headerStringConverter) {
		super(table, headerStringConverter);
		this.table = table;
	}

	/**
	 * 各行／列ヘッダ情報の構造化処理を行うためのプロバイダを返す<br>
	 * シートまたはテーブルモデルからのデータを返すStructuredTableHeaderProviderを返す<br>
	 * @return StructuredTableHeaderProvider HeaderProviderインタフェースを実装<br>
	 *                                           しているクラス<br>
	 */
	protected StructuredTableHeaderProvider getHeaderProvider() {
		if (createColumnHeaderFromSheet) {
			// A sheet that carries no header data yields no provider at all; the model is not used
			// as a fallback in sheet mode.
			if (!(table.getInstanceTableModel().getSheet() instanceof HeaderInstanceSheet)) {
				return null;
			} else {
				return new StructuredTableHeaderProviderWrapper(
						(HeaderInstanceSheet) table.getInstanceTableModel()
								.getSheet());
			}
		} else {
			// In model mode a provider is built whatever sheet type the model holds.
			return new InstanceTableModelStructuredTableHeaderProvider(
					table.getInstanceTableModel());
		}
	}

	public boolean isCreateColumnHeaderFromSheet() {
		return createColumnHeaderFromSheet;
	}

	/**
	 * The new value takes effect the next time getHeaderProvider is called.
	 */
	public void setCreateColumnHeaderFromSheet(
			boolean createColumnHeaderFromSheet) {
		this.createColumnHeaderFromSheet = createColumnHeaderFromSheet;
	}

}
