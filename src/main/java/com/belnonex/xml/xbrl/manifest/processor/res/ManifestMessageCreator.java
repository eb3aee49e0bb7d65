/*
 * Builds localized messages by looking a key up in a static registry of resource bundles and
 * formatting the text with MessageFormat. The static initializer loads the core ManifestResource
 * bundle, and more bundles can be added by name. Each key may belong to only one bundle; a clash
 * raises RuntimeException. Integer keys become their decimal string, which matches how the
 * resource tables store their keys. All state is static and shared by every caller.
 */
package com.belnonex.xml.xbrl.manifest.processor.res;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * マニフェストファイルを処理するクラスに対するメッセージを生成するクラス
 */
public class ManifestMessageCreator {

	/**
	 * ResourceBundle.getBundle uses this class name as the base name, so with a Japanese default
	 * locale it picks ManifestResource_ja.
	 */
	private static final String RESOURCE_NAME = ManifestResource.class.getName();
	private static final Object[] EMPTY_ARGS = new Object[0];

	private static List resourceBundleNameList = new ArrayList();
	private static List resourceBundleList = new ArrayList(1);
	private static Map m_keyBundleMap = new HashMap();

	static {
		// Add the core resource bundle:
		addResourceBundle(RESOURCE_NAME);
	}

	/**
	 * リソースバンドルの登録
	 */
	public static void addResourceBundle(String name) {
		addResourceBundle(name, ManifestMessageCreator.class.getClassLoader());
	}

	/**
	 * リソースバンドルの登録
	 */
	private static void addResourceBundle(String name, ClassLoader loader) {
		if (!resourceBundleNameList.contains(name)) {
			// The bundle is resolved once, for the default locale at the time of registration;
			// changing the default locale later does not change which text is returned.
			ResourceBundle resource = ResourceBundle.getBundle(name, Locale.getDefault(), loader);
			resourceBundleNameList.add(name);
			resourceBundleList.add(resource);

			registKeys(resource);
		}
	}

	/**
	 * キーの登録
	 */
	private static void registKeys(ResourceBundle resource) {
		// Put each key in the table, so we can report duplicates...
		Enumeration keys = resource.getKeys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();

			// A second bundle that reuses a key such as "Section" is rejected here. By then its
			// name and bundle are already in the lists, and any keys read before the clash are
			// already in the map.
			if (m_keyBundleMap.containsKey(key)) {
				throw new RuntimeException(
					"Internal Error: The resource key '"
						+ key
						+ "' is already used.");
			}
			m_keyBundleMap.put(key, resource);
		}
	}

	/**
	 * メッセージ生成の処理
	 */
	public static String createMessage(String key) {
		return createMessage(key, EMPTY_ARGS);
	}

	/**
	 * メッセージ生成の処理
	 */
	public static String createMessage(String key, Object[] args) {
		// In MessageFormat a doubled single quote prints as one quote, so ''{0}'' shows the
		// argument in quotes. With EMPTY_ARGS a placeholder such as {0} is printed unchanged.
		return MessageFormat.format(getString(key), args);
	}

	/**
	 * メッセージ生成の処理
	 */
	public static String createMessage(int key) {
		// For example, 3003 becomes the key "3003", which is the FATAL_ERROR_TOC_TREE_NOT_DEFINED
		// entry.
		return createMessage(String.valueOf(key));
	}

	/**
	 * メッセージ生成の処理
	 */
	public static String createMessage(int key, Object[] args) {
		return createMessage(String.valueOf(key), args);
	}

	/**
	 * 文字列の取得
	 */
	private static String getString(String key) {
		ResourceBundle resource = (ResourceBundle) m_keyBundleMap.get(key);
		// An unregistered key fails here with MissingResourceException instead of returning null.
		if (resource == null) {
			throw new MissingResourceException(
				"No resources found for the key '" + key + "'.", "Unknown", key);
		}
		try {
			return resource.getString(key);
		} catch (MissingResourceException e) {
			throw new MissingResourceException(
				"No resources found for the key '" + key + "'.", "Unknown", key);
		}
	}

}

// end of file
