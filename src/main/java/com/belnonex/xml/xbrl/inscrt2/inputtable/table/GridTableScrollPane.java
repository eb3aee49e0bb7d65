/*
 * Scroll pane for the grid input table. It overrides the header factory of its base class to build
 * a GridTableHeader around the table header.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.table;

import java.awt.Component;

import javax.swing.table.JTableHeader;

/**
 * グリッド表示の入力表のスクロールペインです。列の上にタプルの入れ子を表すヘッダを置きます。
 */
@SuppressWarnings("serial")
public class GridTableScrollPane extends InstanceTableScrollPane {

	public GridTableScrollPane(Component view) {
		super(view);
	}

	protected InstanceTableHeader createTableHeader(JTableHeader tableHeader) {
		// ヘッダのテーブルはGridInstanceTableでなければなりません。
		return new GridTableHeader(tableHeader);
	}
}
