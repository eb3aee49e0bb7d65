/*
 * Wraps long URIs over several lines in table cells, and reports the row height that a given text
 * needs at a given column width.
 */
package com.belnonex.xml.xbrl.swing.xwand.renderer;

import com.belnonex.xml.xbrl.swing.table.MultiLineTableCellRenderer;

/**
 * URIの対応付けの結果のテーブルで、長いURIを折り返して表示するセルレンダラです。
 */
public class URIMapResultTableCellRenderer extends MultiLineTableCellRenderer {

	/**
	 * 指定した幅で文字列を全て表示する行の高さを返却します。
	 */
	public int getPreferredRowHeight(String text, int width) {
		return getPreferredRowHeight(null, text, 0, 0, width);
	}
}
