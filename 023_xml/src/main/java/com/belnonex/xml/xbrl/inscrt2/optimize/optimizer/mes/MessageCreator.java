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
 * The class to support application to manage message resource bundles. This class support messages
 * in several resource bundles. When a resource bundle is registered to this class, the key strings
 * in the bundle are also registered. The key strings must be unique among the registered resource
 * bundles.
 * 
 */
public class MessageCreator {

    private final static Object[] emptyArgs = new Object[0];

    /**
     * The names of the registered resource bundle.
     */
    private static List loadedBundleNames = new ArrayList();

    /**
     * The list of the resource bundles registered to this class.
     */
    private static List bundles = new ArrayList();

    /**
     * The map between key strings and resource bundles.
     */
    private static Map keyBundles = new HashMap();

    static Class ownClass;

    /**
     * Add a resource bundle to this class. When the name of a resource bundle is registered to this
     * class, the resource bundle name can not be added to this class again. If the name of the
     * resource bundle to be added is the same as one of the registered resource bundles, this
     * method does not add the resource bundle to this class, but returns successfully.
     *
     * @param resourceBundleName the resource bundle name to be added to this class
     */
    public static void addResourceBundle(String resourceBundleName) {
        ClassLoader cl;
        if (ownClass == null) {
            ownClass = loadClass("com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.mes.MessageCreator");
        }
        cl = ownClass.getClassLoader();
        addResourceBundle(resourceBundleName, cl);
    }

    public static void addResourceBundle(String resourceBundleName, ClassLoader parentClassLoader) {
        // A repeated name returns at once, even with another class loader, so the first loaded
        // bundle stays in use.
        if (loadedBundleNames.contains(resourceBundleName)) {
            // If the same bundle is loaded, return
            return;
        }

        // Uses the current default locale. If no bundle is found this throws, and nothing is
        // recorded.
        ResourceBundle bundle = ResourceBundle.getBundle(resourceBundleName, Locale.getDefault(),
                                                         parentClassLoader);

        // The name and bundle are recorded before the keys are checked. If registerKeys throws, a
        // later call with the same name returns without retrying.
        loadedBundleNames.add(resourceBundleName);
        bundles.add(bundle);
        registerKeys(bundle);
    }

    private static void registerKeys(ResourceBundle bundle) {

        // getKeys also yields keys inherited from parent bundles, so those keys must be unique
        // too.
        Enumeration keys = bundle.getKeys();

        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();

            // Keys are unique across all bundles. A clash stops this bundle midway, and the keys
            // added before it stay registered.
            if (keyBundles.containsKey(key)) {
                throw new RuntimeException("Internal Error: The resource key '" + key +
                                           "' is already used.");
            }

            keyBundles.put(key, bundle);
        }
    }

    /**
     * Create a message with the specified key string.
     * 
     * @param key the key string of the message to be created
     * @return the message
     */
    public static String createMessage(String key) {
        return createMessage(key, emptyArgs);
    }

    /**
     * Create a message with the specified key string and arguments.
     * 
     * @param key the key string of the message to be created
     * @param args the arguments of the message to be created
     * @return the message
     */
    public static String createMessage(String key, Object[] args) {
        // MessageFormat treats single quotes and braces in the pattern as syntax. A placeholder
        // with no matching argument, such as "{0}", stays as written.
        return MessageFormat.format(lookupString(key), args);
    }

    private static String lookupString(String key) {
        ResourceBundle bundle = (ResourceBundle)keyBundles.get(key);
        // If the resource bundle is not found, throw MissingResourceException.
        if (bundle == null) {
            throw new MissingResourceException("No resources found for the key '" + key + "'.",
                                               "Unknown", key);
        }
        // A key that is mapped but absent from its bundle gets the same exception as an unknown
        // key.
        try {
            return bundle.getString(key);
        } catch (MissingResourceException ex) {
            throw new MissingResourceException("No resources found for the key '" + key + "'.",
                                               "Unknown", key);
        }
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
