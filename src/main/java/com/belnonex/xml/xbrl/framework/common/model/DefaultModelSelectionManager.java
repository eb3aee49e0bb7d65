/*
 * Broadcasts model selection changes to listeners in registration order unless notification has
 * been switched off with setSelectionEventEnabled(false). Listener registration is synchronized
 * and ignores null and duplicates.
 */
package com.belnonex.xml.xbrl.framework.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * モデル選択マネージャのデフォルト実装です。
 */
public class DefaultModelSelectionManager implements ModelSelectionManager {

	/**
	 * リスナリスト
	 */
	private List listeners = new ArrayList();

	/**
	 * 通知の有効フラグ
	 */
	private boolean selectionEventEnabled = true;

	public synchronized void addModelSelectionListener(ModelSelectionListener listener) {
		if (listener != null && ! listeners.contains(listener))
			listeners.add(listener);
	}

	public synchronized void removeModelSelectionListener(ModelSelectionListener listener) {
		listeners.remove(listener);
	}

	public void fireModelSelectionChanged(Object source, Model model) {
		if (! selectionEventEnabled)
			return;
		ModelSelectionListener[] array;
		synchronized (this) {
			// Copies the listeners under the lock and notifies outside it, so listeners may
			// register or unregister during notification without blocking or disturbing this loop.
			array = (ModelSelectionListener[]) listeners.toArray(new ModelSelectionListener[listeners.size()]);
		}
		for (int i = 0; i < array.length; i++) {
			array[i].modelSelectionChanged(source, model);
		}
	}

	public void setSelectionEventEnabled(boolean enabled) {
		this.selectionEventEnabled = enabled;
	}
}
