/*
 * A factory with an ID and a name that tells whether it applies to a component and creates plugin
 * instances.
 */
package com.belnonex.xml.xbrl.framework.common.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;

/**
 * プラグインを生成するファクトリです。プラットフォームが読み込みます。
 */
public interface PluginFactory {

	String getId();

	String getName();

	/**
	 * 指定の構成要素にプラグインを加えられるかどうかを判定します。
	 */
	boolean isAvailable(EditorComponent component);

	Plugin createPlugin();
}
