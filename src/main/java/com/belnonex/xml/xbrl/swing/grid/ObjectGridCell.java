package com.belnonex.xml.xbrl.swing.grid;

/**
 * 任意のオブジェクトを関連付けたセルを表します。
 */
public interface ObjectGridCell extends GridCell {

	/**
	 * このセルに関連付けたオブジェクトを返却します。無い場合は<code>null</code>です。
	 */
	Object getObject();

	/**
	 * このセルにオブジェクトを関連付けます。
	 */
	void setObject(Object object);
}
