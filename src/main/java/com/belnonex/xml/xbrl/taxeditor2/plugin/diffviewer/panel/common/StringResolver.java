package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

/**
 * タクソノミセット差分を示すパネルにおいて、
 * キーに対する文字列化を行います。
 */
public interface StringResolver
{
	/**
	 * 文字列化（アイテムをキーに対する表記値への変換）します。
	 * @param key キーの項目
	 * @return 表記値
	 */
	public String resolve(Object key);
}
