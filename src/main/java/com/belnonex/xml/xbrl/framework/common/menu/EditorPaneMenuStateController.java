/*
 * Enables menu items only while at least one pane in a set is selected (mode 1) or visible (any
 * other mode). One listener is registered on each pane, and any pane state change calls
 * fireStateChanged so the controlled items re-query isEnabled. Visibility is left to the base
 * class, built with true, so it follows the item's own flag.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * ペインの状態に応じてメニュ項目を有効にするコントローラです。
 * 指定のペインのどれかが、モード 1 では選択されている間、それ以外のモードでは表示されている間だけ有効にします。
 */
public class EditorPaneMenuStateController extends DefaultMenuStateController {

	/**
	 * ペインが選択されている間だけ有効にするモード
	 */
	private static final int MODE_SELECTED = 1;

	private List panes = new ArrayList();

	private int mode;

	private EditorStateListener paneListener = new EditorStateListener() {
		public void stateChanged(EditorCore core) {
			fireStateChanged();
		}
	};

	/**
	 * エディタのペインを ID で指定して作ります。エディタにないペインは無視します。
	 * @param editor エディタ
	 * @param paneIds ペイン ID
	 * @param mode モード(1:選択 それ以外:表示)
	 */
	public EditorPaneMenuStateController(Editor editor, String[] paneIds, int mode) {
		super(true, true);
		this.mode = mode;
		// IDs with no pane in the editor match nothing, and a pane matched twice is added only
		// once by addPane.
		for (int i = 0, n = editor.getPaneCount(); i < n; i++) {
			EditorPane pane = editor.getPane(i);
			for (int j = 0; j < paneIds.length; j++) {
				if (paneIds[j].equals(pane.getId()))
					addPane(pane);
			}
		}
	}

	/**
	 * 一つのペインに応じて有効にするコントローラを作ります。
	 * @param pane ペイン
	 * @param mode モード(1:選択 それ以外:表示)
	 */
	public EditorPaneMenuStateController(EditorPane pane, int mode) {
		super(true, true);
		this.mode = mode;
		addPane(pane);
	}

	private void addPane(EditorPane pane) {
		if (panes.contains(pane))
			return;
		panes.add(pane);
		pane.addStateListener(paneListener);
	}

	public boolean isEnabled(boolean itemEnabled) {
		// The item's own disabled flag wins whatever the panes say; with no panes matched, the
		// result is always false.
		if (! itemEnabled)
			return false;
		for (int i = 0; i < panes.size(); i++) {
			EditorPane pane = (EditorPane) panes.get(i);
			if (mode == MODE_SELECTED ? pane.isSelected() : pane.isVisible())
				return true;
		}
		return false;
	}
}
