/*
 * An extension point with an ID that accepts plugin extensions as plain objects and returns them
 * as an array.
 */
package com.belnonex.xml.xbrl.framework.common.plugin;

/**
 * エディタが公開する拡張点です。プラグインは拡張を追加します。
 */
public interface EditorExtensionPoint {

	String getId();

	void addExtension(Object extension);

	Object[] getExtensions();
}
