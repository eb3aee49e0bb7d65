package com.belnonex.xml.xbrl.framework.common.model;

/**
 * モデルの選択変更のリスナです。
 */
public interface ModelSelectionListener {

	/**
	 * 選択されたモデルが変わった時に呼び出されます。
	 * @param source 発行元
	 * @param model 選択されたモデル
	 */
	void modelSelectionChanged(Object source, Model model);
}
