package com.belnonex.xml.xbrl.swing.grid;

/**
 * <p>
 * これは描画のために専用のレンダラを必要とする特別なセルを表します。
 * 各インスタンスは自分の描画に使用する{@link GridCellRenderer}を持ちます。
 * </p>
 */

public interface ComponentGridCell extends GridCell {

	/**
	 * このセルの描画に使用する<code>GridCellRenderer</code>を返却します。
	 * 
	 * @return このセルの描画に使用する<code>GridCellRenderer</code>
	 */
	GridCellRenderer getRenderer();
}
