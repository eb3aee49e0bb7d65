package com.belnonex.xml.xbrl.mappingeditor.model;

/**
 * MapLocation用モデル選択変更を通知するリスナー。
 */
public interface MapLocationModelSelectionListener {
	/**
	 * 選択が変更された場合の処理を行う。
	 *
	 * @param model モデル
	 */
	void locationSelected(MapLocationModel model);

	/**
	 * 表示内容が変更された場合の処理を行う。
	 *
	 * @param model モデル
	 */
	void locationChanged(MapLocationModel model);
}
