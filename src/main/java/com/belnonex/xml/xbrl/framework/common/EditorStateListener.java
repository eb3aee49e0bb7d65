/*
 * Callback that AbstractEditorComponent calls after each setter changes its state.
 */
package com.belnonex.xml.xbrl.framework.common;

/**
 * エディタの構成要素の状態(表示名、選択、表示)の変更のリスナです。
 */
public interface EditorStateListener {

	void stateChanged(EditorCore core);
}
