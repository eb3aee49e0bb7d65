/*
 * Keeps a process-wide registry of resource bundles, loaded for the default locale, and formats
 * messages from them by key. Each bundle's keys are mapped to that bundle when it is added, so a
 * lookup goes straight to the bundle that owns the key instead of searching the bundles in order.
 * Bundles must be added before any of their keys are requested.
 */
package com.belnonex.xml.xbrl.validation.util.res;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessageCreator {
    private static final Object[] EMPTY_ARGS = new Object[0];

    private static List resourceBundleNameList = new ArrayList();

    private static List resourceBundleList = new ArrayList();

    /**
     * Maps each key to the one bundle that defines it; a key may appear in only one added bundle.
     */
    private static Map m_keyBundleMap = new HashMap();

    /**
     * リソースバンドルを追加する。
     */
    public static void addResourceBundle(String resourceBundleName) {
        // Uses this class's loader.
        addResourceBundle(resourceBundleName, MessageCreator.class.getClassLoader());
    }

    public static void addResourceBundle(String resourceBundleName, ClassLoader classLoader) {
        // A name that was already added is ignored, even when a different class loader is passed.
        if (resourceBundleNameList.contains(resourceBundleName)) {
            return;
        }
        // If no bundle is found, this throws before any list or map is changed.
        ResourceBundle resourceBundle = ResourceBundle.getBundle(
                resourceBundleName, Locale.getDefault(), classLoader);
        resourceBundleNameList.add(resourceBundleName);
        resourceBundleList.add(resourceBundle);
        registKeys(resourceBundle);
    }

    private static void registKeys(ResourceBundle resourceBundle) {
        Enumeration keyEnum = resourceBundle.getKeys();
        while (keyEnum.hasMoreElements()) {
            Object key = keyEnum.nextElement();
            // A key defined by two bundles is rejected rather than letting one bundle shadow the
            // other.
            if (m_keyBundleMap.containsKey(key)) {
                throw new RuntimeException(
                        new StringBuffer()
                                .append("Internal Error: The resource key '")
                                .append(key)
                                .append("' is already used.")
                                .toString());
            } else {
                m_keyBundleMap.put(key, resourceBundle);
            }
        }
    }

    public static String createMessage(String key) {
        return createMessage(key, EMPTY_ARGS);
    }

    public static String createMessage(String key, Object args[]) {
        // For the pattern "Value {0} is invalid" and args {"abc"}, this yields "Value abc is
        // invalid"; with no args, placeholders such as {0} are left as written.
        return MessageFormat.format(getString(key), args);
    }

    private static String getString(String key) {
        ResourceBundle resourceBundle = (ResourceBundle) m_keyBundleMap.get(key);
        // Unknown keys and failed lookups are both reported as MissingResourceException with the
        // same message.
        if (resourceBundle == null) {
            throw new MissingResourceException(new StringBuffer()
                    .append("No resources found for the key '").append(key).append("'.").toString(),
                    "Unknown", key);
        }
        try {
            return resourceBundle.getString(key);
        } catch (MissingResourceException e) {
            throw new MissingResourceException(new StringBuffer()
                    .append("No resources found for the key '").append(key).append("'.").toString(),
                    "Unknown", key);
        }
    }

}
