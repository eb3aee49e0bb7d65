/*
 * Turns class names into plugin factories: a subclass supplies the names and the class loading,
 * and loadPluginFactories creates one instance per loaded class. Instances that are not
 * PluginFactory, and classes that cannot be instantiated, are reported on standard error and
 * skipped.
 */
package com.belnonex.xml.xbrl.framework.common.plugin.loader;

import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * プラグインファクトリのクラス名からファクトリを生成するローダの基底抽象クラスです。
 */
public abstract class AbstractPluginFactoryLoader implements PluginFactoryLoader {

	/**
	 * プラグインファクトリのクラス名を取得します。
	 */
	protected abstract String[] getPluginClassNames();

	/**
	 * クラスを読み込みます。読み込めない場合は null を返します。
	 */
	protected abstract Class loadClass(String name);

	public PluginFactory[] loadPluginFactories() {
		String[] names = getPluginClassNames();
		List factories = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			Class cls = loadClass(names[i]);
			// A null class is skipped without a message here; any report is up to loadClass.
			if (cls == null)
				continue;
			try {
				// newInstance needs a public no-argument constructor. Catching Throwable means a
				// failing constructor, even one throwing an Error, skips only that factory.
				Object instance = cls.newInstance();
				if (instance instanceof PluginFactory)
					factories.add(instance);
				else
					System.err.println("Plugin factory '" + names[i] + "' is not a PluginFactory");
			} catch (Throwable e) {
				// 生成できないファクトリは報告して飛ばす
				System.err.println("Plugin factory '" + names[i] + "' cannot be created: " + e);
			}
		}
		// The array keeps the order of the class names.
		return (PluginFactory[]) factories.toArray(new PluginFactory[factories.size()]);
	}
}
