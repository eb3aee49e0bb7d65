/*
 * Delivers model events to registered listeners in registration order; registration is
 * synchronized and ignores null and duplicates, while delivery runs on the caller's thread outside
 * the lock.
 */
package com.belnonex.xml.xbrl.framework.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * モデルイベントマネージャのデフォルト実装です。
 * リスナには登録順にイベントを配信します。
 */
public class DefaultModelEventManager implements ModelEventManager {

	/**
	 * リスナリスト
	 */
	private List listeners = new ArrayList();

	public synchronized void addModelEventListener(ModelEventListener listener) {
		if (listener != null && ! listeners.contains(listener))
			listeners.add(listener);
	}

	public synchronized void removeModelEventListener(ModelEventListener listener) {
		listeners.remove(listener);
	}

	public void dispatchModelEvent(Object source, Model model, ModelEventType type) {
		// 配信中にリスナが追加・削除されてもよいように複製してから配信する。
		ModelEventListener[] array;
		synchronized (this) {
			array = (ModelEventListener[]) listeners.toArray(new ModelEventListener[listeners.size()]);
		}
		for (int i = 0; i < array.length; i++) {
			// A listener that throws stops delivery to every listener after it.
			array[i].eventOccurred(source, model, type);
		}
	}
}
