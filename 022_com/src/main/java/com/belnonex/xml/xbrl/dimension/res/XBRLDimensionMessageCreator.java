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

/**
 * It load resource bundles and create messages.
 */
public class XBRLDimensionMessageCreator {

    /** Resource bundle name. */
    private static final String resourceName = XBRLDimensionResourceKeys.RESOURCE_NAME;

    private static final Object[] NO_ARGS = {
    };

    /**
     * Names and bundles are appended together. A name is recorded only after its bundle has
     * loaded.
     */
    private static List loadedBundleNames = new ArrayList();

    private static List loadedBundles = new ArrayList(1);

    /**
     * Each key maps to the single bundle that defines it, and getString looks only here.
     */
    private static Map keyToBundleMap = new HashMap();

    /** Class whose ClassLoader is used to load the default resource bundles. */
    static Class cachedClass;

    // static init.
    static {
        // Static initialisers run in textual order, so this runs after the fields above are set.
        // Moved above them, it would meet null collections.
        addResourceBundle(resourceName);
    }

    /**
     * Load a resource bundle and cache its keys.
     * @param name resource bundle name
     */
    public static void addResourceBundle(String name) {
        ClassLoader cl;
        // The class is looked up by name once and then reused. A failed lookup surfaces as
        // NoClassDefFoundError.
        if (cachedClass == null) {
            cachedClass = loadClass("com.belnonex.xml.xbrl.dimension.res.XBRLDimensionMessageCreator");
        }
        cl = cachedClass.getClassLoader();
        addResourceBundle(name, cl);
    }

    /**
     * Load a resource bundle with the given ClassLoader and cache its keys.
     * @param name resource bundle name
     * @param cl ClassLoader
     */
    public static void addResourceBundle(String name, ClassLoader cl) {
        // Adding the same bundle name again does nothing, so its keys are not reported as
        // duplicates.
        if (!loadedBundleNames.contains(name)) {
            // The bundle is resolved for the locale current at load time. A missing bundle throws
            // here, before its name is recorded.
            ResourceBundle rb = ResourceBundle.getBundle(name, Locale.getDefault(), cl);
            loadedBundleNames.add(name);
            loadedBundles.add(rb);
            registerKeys(rb);
        }
    }

    /**
     * Register keys into cache.
     * @param rb resource bundle
     */
    private static void registerKeys(ResourceBundle rb) {
        Enumeration e = rb.getKeys();
        while (e.hasMoreElements()) {
            Object key = e.nextElement();
            // A key may be defined in only one loaded bundle. ResourceBundle.getKeys also returns
            // the keys of parent bundles, so those count too.
            if (keyToBundleMap.containsKey(key)) {
                throw new RuntimeException(new StringBuffer().append("Internal Error: The resource key '")
                        .append(key)
                        .append("' is already used.")
                        .toString());
            }
            keyToBundleMap.put(key, rb);
        }
    }

    /**
     * Create message.
     * @param key message key
     * @return message
     */
    public static String createMessage(String key) {
        return createMessage(key, NO_ARGS);
    }

    /**
     * Create message.
     * @param msgKey message key
     * @param args argument
     * @return message
     */
    public static String createMessage(String msgKey, Object[] args) {
        // MessageFormat rules apply. A single quote in the text starts quoting and must be
        // doubled, and a placeholder with no matching argument is left as written.
        return MessageFormat.format(getString(msgKey), args);
    }

    /**
     * Get string message.
     * @param msgKey message key
     * @return message
     */
    public static String getString(String msgKey) {
        ResourceBundle rb = (ResourceBundle) keyToBundleMap.get(msgKey);
        if (rb == null) {
            throw new MissingResourceException(new StringBuffer().append("No resources found for the key '")
                    .append(msgKey)
                    .append("'.")
                    .toString(), "Unknown", msgKey);
        }
        // An unregistered key and a key the bundle cannot resolve both end in the same
        // MissingResourceException.
        try {
            return rb.getString(msgKey);
        } catch (MissingResourceException mre) {
            throw new MissingResourceException(new StringBuffer().append("No resources found for the key '")
                    .append(msgKey)
                    .append("'.")
                    .toString(), "Unknown", msgKey);
        }
    }

    /**
     * Load class by name.
     * @param className class to load
     * @return Class
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
