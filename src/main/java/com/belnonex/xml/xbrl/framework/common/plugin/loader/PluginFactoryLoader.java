/*
 * A source of plugin factories that also exposes the class loader they are loaded through.
 */
package com.belnonex.xml.xbrl.framework.common.plugin.loader;

import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;

/**
 * プラグインファクトリを読み込みます。
 */
public interface PluginFactoryLoader {

	/**
	 * プラグインファクトリを読み込みます。読み込めないものは報告して飛ばします。
	 */
	PluginFactory[] loadPluginFactories();

	ClassLoader getClassLoader();
}
