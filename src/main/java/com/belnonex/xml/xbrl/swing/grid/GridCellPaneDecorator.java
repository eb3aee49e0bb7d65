package com.belnonex.xml.xbrl.swing.grid;

import java.awt.Graphics;

/**
 * グリッドセルペインのセルを描画した後に、その上へ追加の描画を行います。
 */
public interface GridCellPaneDecorator {

	/**
	 * 描画した範囲(両端を含む)に対して追加の描画を行います。
	 * @param pane グリッドセルペイン
	 * @param g 描画に使用するグラフィックス
	 * @param topRow 最初の行
	 * @param leftColumn 最初の列
	 * @param bottomRow 最後の行
	 * @param rightColumn 最後の列
	 */
	void decorate(GridCellPane pane, Graphics g, int topRow, int leftColumn,
			int bottomRow, int rightColumn);

	/**
	 * セルの範囲(両端を含む)に対するツールチップのテキストを返却します。
	 * 表示しない場合は<code>null</code>を返却します。
	 */
	String getTooltipText(GridCellPane pane, int topRow, int leftColumn,
			int bottomRow, int rightColumn);
}
