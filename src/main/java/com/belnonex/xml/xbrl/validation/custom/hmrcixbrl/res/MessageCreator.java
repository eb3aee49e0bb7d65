/*
 * Builds message strings from a static registry of resource bundles shared by all callers.
 * addResourceBundle loads a bundle for the default locale and maps each of its keys to that
 * bundle. createMessage then finds the owning bundle through that map and formats the pattern with
 * MessageFormat. A bundle must be added before its keys are requested, or MissingResourceException
 * follows.
 */
package com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.res;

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
 * リソースバンドルからメッセージの生成を行います。
 */
public class MessageCreator {

    /**
     * プレースホルダ未使用時のパラメータです。
     */
    private static final Object[] EMPTY_ARGS = new Object[]{};
    /**
     * リソースバンドルを格納します。
     */
    private static List resourceBundleNameList = new ArrayList();
    /**
     * Filled in step with resourceBundleNameList, so the same index in both lists refers to the
     * same bundle.
     */
    private static List resourceBundleList = new ArrayList();
    /**
     * キーと該当リソースバンドルのマップを保持します。
     */
    private static Map m_keyBundleMap = new HashMap();

    /**
     * リソースバンドルを追加します。
     *
     * @param bundleName クラスパスからのバンドル名
     */
    public static void addResourceBundle(String bundleName) {
        // Uses the class loader that loaded MessageCreator.
        addResourceBundle(bundleName, (MessageCreator.class).getClassLoader());
    }

    /**
     * リソースバンドルを追加します。
     *
     * @param bundleName クラスパスからのバンドル名
     * @param cLoader クラスローダ
     */
    public static void addResourceBundle(String bundleName, ClassLoader cLoader) {
        // Skipping a known name matters, because reloading it would make registKeys find its own
        // keys and throw.
        if (!resourceBundleNameList.contains(bundleName)) {
            // Throws MissingResourceException if no bundle exists, before either list is changed.
            ResourceBundle bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault(), cLoader);
            resourceBundleNameList.add(bundleName);
            resourceBundleList.add(bundle);
            registKeys(bundle);
        }
    }

    /**
     * getKeys also yields keys from parent bundles, so those keys are claimed by this bundle too.
     */
    private static void registKeys(ResourceBundle bundle) {
        Enumeration keys = bundle.getKeys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            if (m_keyBundleMap.containsKey(key)) {
                // A key may belong to only one bundle, so a second bundle that reuses one is
                // rejected.
                throw new RuntimeException("Internal Error: The resource key \'" + key + "\' is already used.");
            } else {
                m_keyBundleMap.put(key, bundle);
            }
        }
    }

    /**
     * キーに該当するメッセージ文字列を生成します。
     *
     * @param key キー
     * @return メッセージ文字列
     */
    public static String createMessage(String key) {
        // The pattern still goes through MessageFormat, so quoting rules apply even with no
        // placeholders.
        return createMessage(key, EMPTY_ARGS);
    }

    /**
     * キーに該当するメッセージ文字列を生成します。
     *
     * @param key キー
     * @param args プレースホルダ値
     * @return メッセージ文字列
     */
    public static String createMessage(String key, Object[] args) {
        // For example, key "10301" with {"a.html"} yields its text ending href="a.html". A
        // placeholder with no matching argument stays as literal text such as {1}.
        return MessageFormat.format(getString(key), args);
    }

    /**
     * リソースバンドルを検索します。
     *
     * @param key キー
     * @return 引数のキーと一致するリソース.
     */
    private static String getString(String key) {
        ResourceBundle bundle = (ResourceBundle) m_keyBundleMap.get(key);
        if (bundle == null) {
            throw new MissingResourceException(
                    "No resources found for the key \'" + key + "\'.",
                    "Unknown", key);
        }
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            // Replaces the bundle's own exception, reporting the class as "Unknown", just as for
            // an unregistered key.
            throw new MissingResourceException(
                    "No resources found for the key \'" + key + "\'.",
                    "Unknown", key);
        }
    }
}
