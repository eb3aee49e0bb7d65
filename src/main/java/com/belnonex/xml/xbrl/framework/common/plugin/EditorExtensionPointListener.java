/*
 * A callback that receives the editor whose extension points were added or removed.
 */
package com.belnonex.xml.xbrl.framework.common.plugin;

import com.belnonex.xml.xbrl.framework.common.Editor;

/**
 * エディタの拡張点の追加・削除のリスナです。
 */
public interface EditorExtensionPointListener {

	void extensionPointChanged(Editor editor);
}
