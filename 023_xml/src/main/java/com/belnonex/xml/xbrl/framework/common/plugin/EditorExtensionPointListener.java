package com.belnonex.xml.xbrl.framework.common.plugin;

/**
 * エディタの拡張点の変更のリスナです。
 */
public interface EditorExtensionPointListener {

	void extensionPointChanged(EditorExtensionPoint point);
}
