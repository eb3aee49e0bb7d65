/*
 * A scroll pane for instance-entry tables that plugs in the instance-specific column and row
 * header views through the base class's factory methods. It uses a PredefinedHeaderStringConverter
 * by default. It also forwards the column header's sheet-or-model switch.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.instance;

import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTable;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.header.PredefinedHeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.swing.DimensionTableScrollPaneBase;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableColumnHeaderBase;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableRowHeaderBase;

import javax.swing.JTable;

/**
 * DimensionTableScrollPaneBaseのインスタンス作成用サブクラス<br>
 * @see com.belnonex.xml.xbrl.tool.dimension.swing.DimensionTableScrollPaneBase
 */
public class DimensionTableScrollPane extends DimensionTableScrollPaneBase {
	/**
	 * コンストラクタ<br>
	 * @param table 表示するテーブル<br>
	 */
	public DimensionTableScrollPane(InstanceTable table) {
		// Callers that give no converter get the predefined one.
		this(table, new PredefinedHeaderStringConverter());
	}

	/**
	 * コンストラクタ<br>
	 * @param table 表示するテーブル<br>
	 * @param headerStringConverter ヘッダ文字列コンバータ<br>
	 */
	public DimensionTableScrollPane(InstanceTable table,
			HeaderStringConverter headerStringConverter) {
		super(table, headerStringConverter);
	}

	@Override
	protected StructuredTableColumnHeaderBase createColumnHeader(JTable table,
			HeaderStringConverter headerStringConverter) {
		// Builds the column header whose createColumnHeaderFromSheet switch the two accessors
		// below reach through a cast.
		return new StructuredInstanceTableColumnHeader((InstanceTable) table,
				headerStringConverter);
	}

	@Override
	protected StructuredTableRowHeaderBase createRowHeader(JTable table,
			HeaderStringConverter headerStringConverter) {
		// The row header always reads from the table's sheet; it has no model-based mode.
		return new StructuredInstanceTableRowHeader((InstanceTable) table,
				headerStringConverter);
	}

	/**
	 * The cast depends on the column header having come from createColumnHeader above.
	 */
	public boolean isCreateColumnHeaderFromSheet() {
		return ((StructuredInstanceTableColumnHeader) getStructuredTableColumnHeader())
				.isCreateColumnHeaderFromSheet();
	}

	public void setCreateColumnHeaderFromSheet(
			boolean createColumnHeaderFromSheet) {
		((StructuredInstanceTableColumnHeader) getStructuredTableColumnHeader())
				.setCreateColumnHeaderFromSheet(createColumnHeaderFromSheet);
	}

}
