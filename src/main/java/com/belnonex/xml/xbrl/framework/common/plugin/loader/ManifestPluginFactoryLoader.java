/*
 * Gathers plugin factory class names once, in the constructor, from one main attribute of every
 * MANIFEST.MF the class loader can see, and loads those classes later through the same loader.
 * Manifests that become visible after construction are not read.
 */
package com.belnonex.xml.xbrl.framework.common.plugin.loader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * クラスローダから見えるマニフェスト(META-INF/MANIFEST.MF)の属性に書かれた
 * プラグインファクトリのクラス名を読み込むローダです。
 * 属性の値には空白またはカンマで区切ってクラス名を並べます。
 */
public class ManifestPluginFactoryLoader extends AbstractPluginFactoryLoader {

	private ClassLoader classLoader;

	private List pluginNames = new ArrayList();

	/**
	 * コンストラクタ
	 * @param loader クラスローダ
	 * @param attributeName クラス名を書いたマニフェストのメイン属性名
	 */
	public ManifestPluginFactoryLoader(ClassLoader loader, String attributeName) {
		this.classLoader = loader;
		try {
			// getResources returns the manifest of each jar or directory on the loader, and names
			// from all of them are appended in that order. Duplicates are kept, so a name listed
			// in two manifests yields two factory instances.
			Enumeration urls = loader.getResources("META-INF/MANIFEST.MF");
			while (urls.hasMoreElements()) {
				URL url = (URL) urls.nextElement();
				InputStream in = null;
				try {
					in = url.openStream();
					Manifest manifest = new Manifest(in);
					String value = manifest.getMainAttributes().getValue(new Attributes.Name(attributeName));
					if (value != null) {
						// The delimiters are space, comma, tab, CR and LF. For example "a.F1,
						// a.F2" gives "a.F1" and "a.F2", since runs of delimiters produce no empty
						// tokens.
						StringTokenizer st = new StringTokenizer(value, " ,\t\r\n");
						while (st.hasMoreTokens())
							pluginNames.add(st.nextToken());
					}
				} catch (IOException e) {
					// A manifest that cannot be read is reported, and the loop goes on to the next
					// one.
					e.printStackTrace();
				} finally {
					if (in != null)
						in.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected String[] getPluginClassNames() {
		return (String[]) pluginNames.toArray(new String[pluginNames.size()]);
	}

	protected Class loadClass(String name) {
		try {
			return classLoader.loadClass(name);
		} catch (ClassNotFoundException e) {
			// Returning null makes loadPluginFactories skip this name.
			System.err.println("Plugin factory '" + name + "' not found");
		}
		return null;
	}

	public ClassLoader getClassLoader() {
		return classLoader;
	}
}
