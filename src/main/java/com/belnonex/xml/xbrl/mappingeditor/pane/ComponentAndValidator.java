package com.belnonex.xml.xbrl.mappingeditor.pane;

import com.belnonex.xml.xbrl.mappingeditor.history.MapDataInfo;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;

/**
 * コンポーネントとフォームバリデータを提供するパネル。
 */
public interface ComponentAndValidator {
	/**
	 * コンポーネントを取得する。
	 *
	 * @return コンポーネント
	 */
	public Component getComponent();

	/**
	 * フォームバリデータを取得する。
	 *
	 * @return フォームバリデータ
	 */
	public FormValidator getFormValidator();

	/**
	 * 勘定科目値ファイル情報を設定する。
	 *
	 * @param mapDataInfo 勘定科目値ファイル情報
	 */
	public void setMapDataInfo(MapDataInfo mapDataInfo);

	/**
	 * 勘定科目値ファイル情報を取得する。
	 *
	 * @return 勘定科目値ファイル情報
	 */
	public MapDataInfo getMapDataInfo();

	/**
	 * 入力状態ならtrue。
	 *
	 * @return true...入力可
	 */
	public boolean isEnabled();

	/**
	 * 入力可否を設定する。
	 *
	 * @param enabled true...入力可
	 */
	public void setEnabled(boolean enabled);

}
