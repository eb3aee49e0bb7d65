package com.belnonex.xml.xbrl.swing.list;

/**
 * Decides what selecting or unselecting an item does to the panel.
 */
public interface ListItemSelectionStrategy {

	/**
	 * アイテムの選択を行う
	 * @param selectPanel 選択パネルコンポーネント
	 * @param item 選択対象
	 */
	public void selectItem(ListSelectionPanel selectPanel,Object item);

	/**
	 *	アイテムの選択解除を行う
	 * @param selectPanel 選択パネルコンポーネント
	 * @param item 選択対象
	 */
	public void unselectItem(ListSelectionPanel selectPanel,Object item);
}
