package com.belnonex.xml.xbrl.swing.grid;

/**
 * シートの行のグループ(アウトライン)を表します。
 */
public class GridCellGroup {

	private int from;
	private int to;
	private boolean collapse;

	/**
	 * @param from グループの最初の行
	 * @param to グループの最後の行
	 * @param collapse グループを折りたたんで表示する場合<code>true</code>
	 */
	public GridCellGroup(int from, int to, boolean collapse) {
		this.from = from;
		this.to = to;
		this.collapse = collapse;
	}

	public int getFrom() {
		return from;
	}

	public int getTo() {
		return to;
	}

	public boolean isCollapse() {
		return collapse;
	}
}
