package com.belnonex.xml.xbrl.swing.grid;

import java.util.EventListener;

/**
 * {@link SelectableGridCellPane}の選択範囲の変更を受け取ります。
 */
public interface GridCellSelectionListener extends EventListener {

	/**
	 * 選択範囲が変更されたときに呼び出されます。
	 * @param pane 選択範囲が変更されたペイン
	 */
	void selectionChanged(SelectableGridCellPane pane);
}
