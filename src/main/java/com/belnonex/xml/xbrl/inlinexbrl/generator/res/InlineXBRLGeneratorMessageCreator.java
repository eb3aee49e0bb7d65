/*
 * Loads message resource bundles by name and indexes every key in a shared static map, so each
 * message key resolves to exactly one bundle. The static block loads the default bundle before any
 * other call, so its keys are usable right away and further bundles can be added later.
 * createMessage looks the key up through getString and fills the pattern's {n} placeholders with
 * MessageFormat. All state is static and shared by every caller.
 */
package com.belnonex.xml.xbrl.inlinexbrl.generator.res;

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
 * メッセージを生成・提供するためのクラス。
 * 
 */
public class InlineXBRLGeneratorMessageCreator {

	/**
	 * Base name of the default bundle; getBundle chooses the locale variant, for example
	 * InlineXBRLGeneratorResource_ja under a Japanese default locale.
	 */
	private static final String RESOURCE_NAME = InlineXBRLGeneratorResource.class.getName();

	private static final Object[] EMPTY_ARGS = {};

	/**
	 * Holds names already added, used only to skip repeated additions; resourceBundleList keeps
	 * the loaded bundles in the same order.
	 */
	private static List resourceBundleNameList = new ArrayList();
	private static List resourceBundleList = new ArrayList(1);
	/**
	 * Maps each message key to the one bundle that defines it, and is what getString consults.
	 */
	private static Map m_keyBundleMap = new HashMap();
	
	static {		
		// デフォルトのリソースバンドルの読み込みを行う。
		addResourceBundle(RESOURCE_NAME);
	}
	
	/**
	 * 新たなリソースバンドルを追加する。
	 * 
	 * パラメータとして指定されたクラス名のリソースバンドルを読み込む。
	 * リソースバンドルを読み込む際に、このクラスのクラスローダーを利用する。
	 * 
	 * @param bundleName リソースバンドルクラスの名前。
	 */
	public static void addResourceBundle(String bundleName) {
		addResourceBundle(bundleName, InlineXBRLGeneratorMessageCreator.class.getClassLoader());
	}

	/**
	 * 新たなリソースバンドルを追加する。
	 * 
	 * パラメータとして指定されたクラス名のリソースバンドルを読み込む。
	 * リソースバンドルを読み込む際に、引数に指定されたクラスローダーを利用する。
	 * 
	 * @param bundleName リソースバンドルクラスの名前。
	 * @param loader リソースバンドルを読み込むクラスローダー。
	 */
	public static void addResourceBundle(String bundleName, ClassLoader loader) {
		
		// Re-adding a name returns here, before registKeys would reject the bundle's own keys as
		// duplicates.
		if (resourceBundleNameList.contains(bundleName)) {
			return;
		}

		// リソースの読み込み
		ResourceBundle bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault(), loader);

		// getBundle has already succeeded, so a bundle that cannot be found leaves both lists
		// unchanged.
		resourceBundleNameList.add(bundleName);
		resourceBundleList.add(bundle);

		// リソースキーの重複チェック
		registKeys(bundle);
	}
	
	/**
	 * ロードされたリソースバンドルのキーを登録する。
	 * 登録されるキーが重複する場合、実行時例外を送出する。
	 * 
	 * @param bundle ロードされたリソースバンドル。
	 */
	private static void registKeys(ResourceBundle bundle) {
		// A key already registered by an earlier bundle stops the loop with an exception, even
		// though this bundle has already been added to both lists.
		for (Enumeration keys = bundle.getKeys(); keys.hasMoreElements();) {
			Object o = keys.nextElement();
			if (m_keyBundleMap.containsKey(o)) {
				throw new RuntimeException("Internal Error: The resource key '" + o + "' is already used.");
			}
			
			m_keyBundleMap.put(o, bundle);
		}
	}

	/**
	 * 指定されたキーに対応するメッセージを生成する。
	 * 
	 * @param key メッセージキー
	 * @return メッセージ。
	 */
	public static String createMessage(String key) {
		// With empty arguments the pattern still goes through MessageFormat, so a placeholder such
		// as {0} stays in the text as "{0}".
		return createMessage(key, EMPTY_ARGS);
	}

	/**
	 * 指定されたキーとメッセージの引数に指定された値をもとに、メッセージを生成する。
	 * @param key メッセージキー。
	 * @param args メッセージに埋め込む引数。
	 * @return メッセージ。
	 */
	public static String createMessage(String key, Object[] args) {
		String msg = getString(key);
		// For example, key "1003" with args {7} gives "...mapping index number:[7]"; numeric
		// arguments are formatted with locale grouping, so 1234 becomes "1,234".
		return MessageFormat.format(msg, args);
	}

	/**
	 * 指定されたキーに対応するリソース文字列を、登録済みのリソースバンドルから取得する。
	 */
	static String getString(String key) {
		ResourceBundle bundle = (ResourceBundle) m_keyBundleMap.get(key);
		if (bundle == null) {
			// An unregistered key fails here, before any bundle is read.
			throw new MissingResourceException("No resources found for the key '" + key + "'.", "Unknown", key);
		}

		try {
			return bundle.getString(key);
		} catch (MissingResourceException mre) {
			throw new MissingResourceException("No resources found for the key '" + key + "'.", "Unknown", key);
		}
	}
}
