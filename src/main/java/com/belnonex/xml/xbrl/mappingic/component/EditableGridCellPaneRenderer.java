package com.belnonex.xml.xbrl.mappingic.component;

import java.awt.Component;

/**
 * {@link EditableGridCellPane} のセルを描く部品を与えるレンダラです。
 */
public interface EditableGridCellPaneRenderer {

	/**
	 * セルを描く部品を返します。グリッドの描画のままにする場合は null です。
	 */
	public Component getCellRenderer(EditableGridCellPane pane, Object value,
			boolean isSelected, boolean hasFocus, int row, int column);
}
