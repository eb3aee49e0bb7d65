package com.belnonex.xml.xbrl.framework.common.model;

/**
 * モデルイベントをリスナに配信するマネージャです。
 */
public interface ModelEventManager {

	void addModelEventListener(ModelEventListener listener);

	void removeModelEventListener(ModelEventListener listener);

	/**
	 * 登録されたすべてのリスナにモデルイベントを配信します。
	 * @param source 発行元
	 * @param model 対象のモデル
	 * @param type イベント種類
	 */
	void dispatchModelEvent(Object source, Model model, ModelEventType type);
}
