/*
 * Static message registry: addResourceBundle loads a bundle for the default locale once per base
 * name. It then records which bundle owns each key, and createMessage finds the owning bundle and
 * formats the pattern with MessageFormat. Bundles must be registered before createMessage is
 * called, or the lookup fails with MissingResourceException. The state is held in static fields,
 * so every caller in the class loader shares one registry.
 */
package com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.mes;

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
 * <p>
 * MessageCreator.javaは、Optimizerのメッセージを生成するユーティリティクラスです。
 * Optimizerのメッセージはリソース・バンドルにより国際化対応されています。
 * デフォルトのリソース（英語）は
 * InstanceOptimizerResourceです。
 * 日本語のリソースは
 * InstanceOptimizerResource_jaです。
 * </p>
 * <p>
 * addResourceBundleでリソース・バンドルを登録した後、
 * 以下のようにメッセージ・コードを指定して、文字列を作成してください。
 * </p>
 * <ul>
 * <li>InstanceOptimizerResourceKeys.javaに予め列挙されているメッセージ・コードの中
 * から、作成したいメッセージに対応しているメッセージ・コードをつかみ出し、
 * <li>MessageCreator.createMessageに、メッセージ・コードを渡します。
 * </ul>
 * <br>
 * <pre>
 * 例。
 * final String message = MessageCreator.createMessage(String.valueOf(InstanceOptimizerResourceKeys.ERR_1001));
 * </pre>
 */
public class MessageCreator {

    private static final Object[] EMPTY_ARGS = new Object[0];
    private static List resourceBundleNameList = new ArrayList();
    private static List resourceBundleList = new ArrayList();
    /**
     * Key-to-bundle index; each key may belong to only one registered bundle.
     */
    private static Map m_keyBundleMap = new HashMap();

    public static void addResourceBundle(String baseName){
    	addResourceBundle(baseName,MessageCreator.class.getClassLoader());
    }

    public static void addResourceBundle(String baseName, ClassLoader clazzLoader){
        // Registering the same base name again is ignored and causes no error.
        if (!resourceBundleNameList.contains(baseName)) {
            // The locale is fixed when the bundle is loaded; changing the default locale
            // afterwards does not switch bundles.
            ResourceBundle bundle = ResourceBundle.getBundle(baseName,Locale.getDefault(),clazzLoader);
            // Name and bundle are stored before registKeys runs, so a key clash still leaves this
            // base name recorded.
            resourceBundleNameList.add(baseName);
            resourceBundleList.add(bundle);
            registKeys(bundle);
        }
    }

    /**
     * getKeys also returns keys inherited from parent bundles, so two base names sharing any key
     * make registration throw.
     */
    private static void registKeys(ResourceBundle bundle) {
        Enumeration keys = bundle.getKeys();
        while(keys.hasMoreElements()) {
            Object key = keys.nextElement();
            if (m_keyBundleMap.containsKey(key)) {
                throw new RuntimeException("Internal Error: The resource key '" + key + "' is already used.");
            }
            m_keyBundleMap.put(key,bundle);
        }
    }

    public static String createMessage(String key) {
        return createMessage(key,EMPTY_ARGS);
    }

    /**
     * Fills placeholders by index. For example, key "3002" with arguments {"u1", "a.xbrl"} gives
     * the unused-unit text with Unit ID="u1" and System ID="a.xbrl". With no arguments, a
     * pattern's {0} is left in the text.
     */
    public static String createMessage(String key, Object[] params) {
        return (MessageFormat.format(getString(key),params));
    }

    private static String getString(String key) {

        ResourceBundle bundle = (ResourceBundle) m_keyBundleMap.get(key);

        // A key never registered by any bundle fails here, before the bundle is consulted.
        if (bundle == null) {
            throw
                    (new MissingResourceException(
						"No resources found for the key '" + key + "'.", 
						"Unknown", 
						key));
        }

        // A lookup that fails inside the bundle is rethrown with the same message and key as an
        // unregistered key.
        try{
            return (bundle.getString(key));
        } catch(MissingResourceException e){
            throw 
                (new MissingResourceException(
                    "No resources found for the key '" + key + "'.", 
                    "Unknown", 
                    key));
        }
    }
}
