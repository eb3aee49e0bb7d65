package com.belnonex.xml.xbrl.framework.common.model;

/**
 * モデルの選択変更をリスナに通知するマネージャです。
 */
public interface ModelSelectionManager {

	void addModelSelectionListener(ModelSelectionListener listener);

	void removeModelSelectionListener(ModelSelectionListener listener);

	/**
	 * 選択変更をリスナに通知します。通知が無効の間は何もしません。
	 * @param source 発行元
	 * @param model 選択されたモデル
	 */
	void fireModelSelectionChanged(Object source, Model model);

	/**
	 * 選択変更の通知の有効・無効を設定します。
	 * @param enabled 有効の場合 true
	 */
	void setSelectionEventEnabled(boolean enabled);
}
