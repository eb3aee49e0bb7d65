/*
 * Loads resource bundles for the default locale, records which bundle owns each key, and formats
 * messages by passing that bundle's text through MessageFormat. The static initializer registers
 * the package's DiffResource bundle before any lookup, and later addResourceBundle calls add more.
 * A key defined in two bundles raises RuntimeException, and an unknown key raises
 * MissingResourceException.
 */
package com.belnonex.xml.xbrl.diff.res;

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
 * リソースファイルに格納された文字列を取得するクラス。
 * リソースファイルは、JAVAのクラスファイル、プロパティファイルの何れの
 * 場合も動作する。
 */
public final class MessageCreator {
	
	/**
	 * Shared by the no-argument overload, so those messages still go through MessageFormat, which
	 * still interprets quotes and braces in their text.
	 */
	private final static Object[] emptyArgs = new Object[0];

    private static List bundleNames = new ArrayList();
    private static List bundles = new ArrayList();

	private static Map bundleByKey = new HashMap();

	static {

		Package pkg = MessageCreator.class.getPackage();

	    // The default base name is this package plus DiffResource, giving
	    // com.belnonex.xml.xbrl.diff.res.DiffResource.
	    addResourceBundle(pkg.getName() + "." + "DiffResource");
	}

   /**
	* 指定された名前を持つリソースバンドルを追加する。
	* MessageCreatorクラスと同じクラスローダでリソースバンドルを検索する。
    */
	public static void addResourceBundle(String name) {

		addResourceBundle(name, MessageCreator.class.getClassLoader());
	}

   /**
	* 指定された名前を持つリソースバンドルを追加する。
    */
	public static void addResourceBundle(String name, ClassLoader loader) {

		// Registering the same name twice does nothing, so its keys are not rechecked and reported
		// as duplicates.
		if (!bundleNames.contains(name)) {

			// getBundle throws MissingResourceException if nothing is found, and it does so before
			// either list is changed.
			ResourceBundle bundle = ResourceBundle.getBundle(name, Locale.getDefault(), loader);

			bundleNames.add(name);
			bundles.add(bundle);

			registerKeys(bundle);
		}
	}

	/**
	 * リソースキーが重複していないことをチェックし、キーを格納する。
	 */
	private static void registerKeys(ResourceBundle bundle) {

		Enumeration keys = bundle.getKeys();

		while (keys.hasMoreElements()) {

			Object key = keys.nextElement();

			if (bundleByKey.containsKey(key)) {

				throw new RuntimeException(
					"INTERNAL ERROR: The resource key '" + key + "' is already used.");

			} else {

				bundleByKey.put(key, bundle);
			}
		}
	}

	/**
	 * 指定されたキーの文字列を検索する。
	 */
	public static String createMessage(String key) {
		return createMessage(key, emptyArgs);
	}

	/**
	 * 指定されたキー、パラメータの文字列を検索する。
	 */
	public static String createMessage(String key, Object[] args) {
		// For example, pattern "{0} missing" with args {"a"} yields "a missing".
		return MessageFormat.format(lookupMessage(key), args);
	}

	/**
	 * キーからリソース文字列を検索する。
	 */
	private static String lookupMessage(String key) {

		ResourceBundle bundle = (ResourceBundle)bundleByKey.get(key);

		if (bundle == null) {

			throw new MissingResourceException(
				"No resources found for the key '" + key + "'.", "Unknown", key);

		} else {

			try {

				return bundle.getString(key);

			} catch (MissingResourceException ex) {

				// Rethrown with the same text as an unregistered key, so callers see one error
				// form.
				throw new MissingResourceException(
					"No resources found for the key '" + key + "'.", "Unknown", key);
			}
		}
	}
	
}
