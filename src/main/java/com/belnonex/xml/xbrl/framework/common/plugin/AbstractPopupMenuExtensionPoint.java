/*
 * Adapts the untyped extension point to popup menu extensions: addExtension(Object) casts and
 * forwards to the typed method, and getExtensions returns the typed array. Storing the extensions
 * is left to subclasses.
 */
package com.belnonex.xml.xbrl.framework.common.plugin;

/**
 * ポップアップメニュ拡張を受け付ける拡張点の基底抽象クラスです。
 */
public abstract class AbstractPopupMenuExtensionPoint implements EditorExtensionPoint {

	/**
	 * ポップアップメニュ拡張を追加します。
	 */
	public abstract void addExtension(PopupMenuExtension extension);

	/**
	 * 追加されたポップアップメニュ拡張を取得します。
	 */
	public abstract PopupMenuExtension[] getPopupMenuExtensions();

	public void addExtension(Object extension) {
		// An argument that is not a PopupMenuExtension throws ClassCastException here.
		addExtension((PopupMenuExtension) extension);
	}

	public Object[] getExtensions() {
		return getPopupMenuExtensions();
	}
}
