package com.belnonex.xml.xbrl.swing.grid;

import java.awt.Component;
import java.awt.Graphics;

/**
 * {@link ComponentGridCell}を描画するコンポーネントを提供します。
 */
public interface GridCellRenderer {

	/**
	 * 指定したセルの描画に使用するコンポーネントを返却します。
	 * @param pane 描画先のグリッドセルペイン
	 * @param cell 描画するセル
	 * @return 描画に使用するコンポーネント
	 */
	Component getGridCellRendererComponent(GridCellPane pane, GridCell cell);

	/**
	 * 指定したセルを描画するために必要な高さを返却します。
	 */
	int getPreferredHeight(GridCellPane pane, Graphics g, GridCell cell);
}
