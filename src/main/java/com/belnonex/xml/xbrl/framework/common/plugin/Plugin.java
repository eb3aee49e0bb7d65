/*
 * A plugin adds its features to an editor component in initialize and releases them in dispose.
 */
package com.belnonex.xml.xbrl.framework.common.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;

/**
 * エディタやプラットフォームに機能を加えるプラグインです。
 */
public interface Plugin {

	/**
	 * 対象の構成要素に機能を加えます。
	 */
	void initialize(EditorComponent component);

	void dispose();
}
