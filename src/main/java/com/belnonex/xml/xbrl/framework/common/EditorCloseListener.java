package com.belnonex.xml.xbrl.framework.common;

/**
 * エディタを閉じる前に呼び出されるリスナです。
 */
public interface EditorCloseListener {

	/**
	 * エディタを閉じようとしています。
	 * @param editor エディタ
	 * @return 閉じてよい場合 true
	 */
	boolean editorClosing(Editor editor);
}
