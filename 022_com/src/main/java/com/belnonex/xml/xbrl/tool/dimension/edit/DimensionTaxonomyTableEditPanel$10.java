/*
 * Row header of the dimension taxonomy table whose cells can be dragged and selected. Header
 * content comes from the model supplied through the scroll pane, read again on every
 * getHeaderProvider call. Each cell pane is a DraggableSelectableGridCellPane over a new
 * DefaultStyledSheet.
 */
package com.belnonex.xml.xbrl.tool.dimension.edit;

import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCellPane;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableHeaderProvider;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableRowHeaderBase;

import javax.swing.JTable;

/**
 * ドラッグ・選択可能なグリッドセルを使うテーブルの行ヘッダです。
 */
class DimensionTaxonomyTableEditPanel$10 extends StructuredTableRowHeaderBase {
    


	DimensionTaxonomyTableEditPanel$10(DimensionTaxonomyTableEditPanel.DimensionTaxonomyTableScrollPane scrollpane,
			JTable viewtable, HeaderStringConverter converter) {
		super(viewtable, converter);
		this.scrollPane = scrollpane;
	}
	/**
	 * Scroll pane the header belongs to; set once in the constructor and used only to reach the
	 * header model.
	 */
	private final DimensionTaxonomyTableEditPanel.DimensionTaxonomyTableScrollPane scrollPane;

	protected StructuredTableHeaderProvider getHeaderProvider() {
		return DimensionTaxonomyTableEditPanel.DimensionTaxonomyTableScrollPane._access$500(scrollPane).model;
	}

	protected GridCellPane createGridCellPane() {
		// A new sheet is created on each call, so cell panes never share one sheet.
		return new DraggableSelectableGridCellPane(
				new DefaultStyledSheet(0, 0));
	}
}
