package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

/**
 * タクソノミセット差分を示すパネルにおいて、
 * マップのアイテムに対するフィルターを提供します。
 */
public interface MapItemFilter
{
	/**
	 * マップの内容をフィルタリングします。
	 * @param key マップのキー
	 * @param value マップの値
	 * @return フィルタリング結果
	 */
	public boolean accept(Object key, Object value);
}
