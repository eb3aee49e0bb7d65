/*
 * Keeps a static registry from message keys to resource bundles and builds formatted messages from
 * it. Static initialisation registers the XBRLFunctionResource bundle. addResourceBundle loads a
 * bundle for the default locale, ignores bundle names it has already seen, and records every key
 * of that bundle. A key already owned by an earlier bundle throws a RuntimeException.
 * createMessage finds the bundle for a key and formats its text with MessageFormat.
 */
package com.belnonex.xml.xbrl.function.res;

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
 *  XBRLFunction Message Creator
 */
public class XBRLFunctionMessageCreator {

    /**
     * Loads the resource class, which initialises it, caches it in resourceClass, and takes its
     * fully qualified name as the bundle name.
     */
    private static final String resourceBundleName = (XBRLFunctionMessageCreator.resourceClass == null
            ? (XBRLFunctionMessageCreator.resourceClass = loadClass("com.belnonex.xml.xbrl.function.res.XBRLFunctionResource"))
            : XBRLFunctionMessageCreator.resourceClass).getName();

    private static final Object[] NO_ARGS = new Object[] {};

    private static List bundleNames = new ArrayList();
    private static List bundles = new ArrayList(1);
    private static Map keyToBundle = new HashMap();

    static Class resourceClass;
    static Class creatorClass;

    static {
        // This block must stay below the list and map fields, because those are initialised in
        // textual order and addResourceBundle needs them non-null.
        addResourceBundle(resourceBundleName);
    }

    /**
     * Resource BundleにMessageを追加。
     */
    public static void addResourceBundle(String bundleName) {
        // Resolves the bundle through this creator class's own class loader, caching the class in
        // creatorClass.
        addResourceBundle(bundleName,
                (creatorClass == null
                ? (creatorClass = loadClass("com.belnonex.xml.xbrl.function.res.XBRLFunctionMessageCreator"))
                : creatorClass).getClassLoader());
    }

    /**
     * Resource BundleにMessageを追加。
     */
    public static void addResourceBundle(String bundleName, ClassLoader classLoader) {
        // The name check makes adding the same bundle twice a no-op, so registerKeys never sees a
        // bundle's keys a second time.
        if (!bundleNames.contains(bundleName)) {
            // A bundle that cannot be found throws here, before anything is recorded.
            ResourceBundle bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault(), classLoader);
            bundleNames.add(bundleName);
            bundles.add(bundle);
            registerKeys(bundle);
        }

    }

    /**
     * Associate each resource key with its bundle.
     */
    private static void registerKeys(ResourceBundle bundle) {
        Enumeration enumeration = bundle.getKeys();
        while (enumeration.hasMoreElements()) {
            Object key = enumeration.nextElement();
            // The name and bundle are already recorded by the time this throws, and the keys put
            // before the clash stay mapped. A later retry with the same name is therefore skipped.
            if (keyToBundle.containsKey(key)) {
                throw new RuntimeException(
                    "Internal Error: The resource key '"
                    + key + "' is already used.");
            }
            keyToBundle.put(key, bundle);
        }
    }

    public static String createMessage(String key) {
        return createMessage(key, NO_ARGS);
    }

    public static String createMessage(String key, Object[] args) {
        // MessageFormat treats {n} as argument slots, so createMessage("PeriodIsForever") returns
        // "The node is a forever period" unchanged.
        return MessageFormat.format(getString(key), args);
    }

    /**
     * key値に対応する文字列を取得します。
     * @param key key値
     * @return このリソースバンドルから取得した文字列
     */
    public static String getString(String key) {
        ResourceBundle bundle = (ResourceBundle)keyToBundle.get(key);
        // An unregistered key fails with a MissingResourceException whose class name is "Unknown".
        if (bundle == null) {
            throw new MissingResourceException(
                "No resources found for the key '" + key + "'.",
                "Unknown", key);
        }
        try {
            return bundle.getString(key);
        }
        catch (MissingResourceException ex) {
            // Rethrows in the same form as the unregistered-key case, so callers see one message
            // shape.
            throw new MissingResourceException(
                "No resources found for the key '" + key + "'.",
                "Unknown", key);
        }
    }

    /**
     * Loads a class dynamically. This method also initializes the class.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error, so static initialisers can call this
            // without a throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
