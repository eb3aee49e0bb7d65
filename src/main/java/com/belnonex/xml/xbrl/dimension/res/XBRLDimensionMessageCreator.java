/*
 * Builds readable messages from resource bundles. Each added bundle is loaded once for the default
 * locale, and every key it exposes is mapped to that bundle. createMessage finds a key's bundle
 * through that map and fills the pattern's placeholders with MessageFormat. The static initializer
 * registers the module's own bundle before any lookup, and bundles added later share the same
 * static lists and map, so a key can belong to only one of them.
 */
package com.belnonex.xml.xbrl.dimension.res;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class XBRLDimensionMessageCreator {

    /** テキストリソースのベース名 */
    private static final String RESOURCE_NAME = XBRLDimensionResourceKeys.RESOURCE_NAME;

    /** 空の引数 */
    private static final Object[] EMPTY_ARGS = new Object[0];

    /** addResourceBundle で追加されたリソースバンドルのベース名の List */
    private static List resourceBundleNameList = new ArrayList();

    /** addResourceBundle で追加されたリソースバンドルの List */
    private static List resourceBundleList = new ArrayList(1);

    /** リソースキーと ResourceBundle の対応が記録された Map */
    private static Map m_keyBundleMap = new HashMap();

    static {
        // This runs after the three static collections above are set, because static initializers
        // execute in textual order; placed above them, it would find those lists still null.
        addResourceBundle(RESOURCE_NAME);
    }

    /**
     * メッセージとして使用するリソースバンドルを追加します
     * @param baseName リソースバンドルのベース名
     */
    public static void addResourceBundle(String baseName) {
        addResourceBundle(baseName, XBRLDimensionMessageCreator.class.getClassLoader());
    }

    /**
     * メッセージとして使用するリソースバンドルを追加します
     * @param baseName リソースバンドルのベース名
     * @param loader リソースバンドルをロードするために使用する ClassLoader
     */
    public static void addResourceBundle(String baseName, ClassLoader loader) {
        // A base name that was already added is skipped, even with another loader. The name and
        // bundle are stored before registKeys runs, so if a duplicate key throws, the name stays
        // recorded and some of the keys may already be mapped.
        if (!resourceBundleNameList.contains(baseName)) {
            ResourceBundle bundle = ResourceBundle.getBundle(baseName, Locale.getDefault(), loader);
            resourceBundleNameList.add(baseName);
            resourceBundleList.add(bundle);
            registKeys(bundle);
        }
    }

    /**
     * 与えられたリソースキーと ResourceBundle との対応を記録します。
     * @param bundle リソースバンドル
     */
    private static void registKeys(ResourceBundle bundle) {
        for (Enumeration keys = bundle.getKeys(); keys.hasMoreElements();) {
            Object key = keys.nextElement();
            // Keys must be unique across all added bundles. For a localized bundle, getKeys also
            // yields its parents' keys, each of them once.
            if (m_keyBundleMap.containsKey(key)) {
                // 一意になっていないキーを使用している
                throw new RuntimeException(
                    "Internal Error: The resource key '" + key + "' is already used.");
            } else {
                m_keyBundleMap.put(key, bundle);
            }
        }
    }

    /**
     * リソースキーからメッセージを作成します。
     * @param key リソースキー
     * @return メッセージ
     */
    public static String createMessage(String key) {
        return createMessage(key, EMPTY_ARGS);
    }

    /**
     * リソースキーからメッセージを作成します。
     * @param key リソースキー
     * @param args メッセージ文字列に対するパラメータのリスト
     * @return メッセージ
     */
    public static String createMessage(String key, Object[] args) {
        // MessageFormat treats a single quote as a quote mark. With EMPTY_ARGS, a placeholder such
        // as {0} is left in the text as it is.
        return MessageFormat.format(getString(key), args);
    }

    /**
     * リソースキーに対応する文字列を取得します。
     * @param key キー
     * @return リソース文字列
     */
    public static String getString(String key) {
        ResourceBundle bundle = (ResourceBundle) m_keyBundleMap.get(key);
        if (bundle == null) {
            throw new MissingResourceException(
                "No resources found for the key '" + key + "'.", "Unknown", key);
        } else {
            try {
                return bundle.getString(key);
            } catch (MissingResourceException e) {
                throw new MissingResourceException(
                    "No resources found for the key '" + key + "'.", "Unknown", key);
            }
        }
    }

}
