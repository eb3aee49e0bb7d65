package com.belnonex.xml.xbrl.mapping.processor.xbrl;

import com.belnonex.xml.xbrl.xwand.instance.Item;

/**
 * XBRLインスタンスのResourceの新規追加、変更、削除を為した際に通知を受け取るインターフェースです。
 *
 */
public interface XBRLItemModificationHandler {
	
	/**
	 * The three codes are distinct values passed as the first argument of itemModified to tell an
	 * addition, a change and a removal apart.
	 */
	int TYPE_ADDED = 1;
	
	int TYPE_CHANGED = 2;
	
	int TYPE_REMOVED = 3;
	
	/**
	 * Itemの変更通知を受け取ります。
	 * 
	 * @param type 変更種類。 {@link #TYPE_ADDED} または {@link #TYPE_CHANGED} または {@link #TYPE_REMOVED}
	 * @param oldItem 変更前Item
	 * @param newItem 変更後Item
	 */
	void itemModified(int type, Item oldItem, Item newItem);
	
}
