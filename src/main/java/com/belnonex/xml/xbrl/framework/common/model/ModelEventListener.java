package com.belnonex.xml.xbrl.framework.common.model;

/**
 * モデルイベントのリスナです。
 */
public interface ModelEventListener {

	/**
	 * モデルイベントが発生した時に呼び出されます。
	 * @param source イベントの発行元
	 * @param model 対象のモデル
	 * @param type イベント種類
	 */
	void eventOccurred(Object source, Model model, ModelEventType type);
}
