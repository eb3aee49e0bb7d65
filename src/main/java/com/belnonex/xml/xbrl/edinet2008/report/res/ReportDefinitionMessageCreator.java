/*
 * Turns a resource key and optional arguments into a formatted message. At class load a static
 * block fetches the ReportDefinitionResource bundle for the default locale and maps each of its
 * keys to that bundle. Lookups then go from key to bundle to pattern, and MessageFormat fills in
 * the arguments.
 */
package com.belnonex.xml.xbrl.edinet2008.report.res;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ReportDefinitionMessageCreator
{
    private static final Object[] NO_ARGS = new Object[0];

    /**
     * Maps each key to the bundle that holds it; it is filled during class initialization and only
     * read afterwards.
     */
    private static Map bundlesByKey = new HashMap();
    static {
        Class cls = ReportDefinitionMessageCreator.class;
        Package pkg = cls.getPackage();
        String resourceName = pkg.getName() + "." + "ReportDefinitionResource";
        ResourceBundle bundle = ResourceBundle.getBundle(resourceName,Locale.getDefault());
        registerBundle(bundle);
    }

    private static void registerBundle(ResourceBundle bundle) {
    	Enumeration keys = bundle.getKeys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            // A repeated key aborts registration, and since this runs inside the static block, the
            // class then fails to initialize.
            if (bundlesByKey.containsKey(key)) {
                throw new RuntimeException("Internal Error: The resource key '" + key + "' is already used.");
            }
            bundlesByKey.put(key, bundle);
        }
    }

    public static String createMessage(String key) {
        return createMessage(key, NO_ARGS);
    }

    /**
     * The pattern follows MessageFormat rules, so a placeholder with no matching argument stays as
     * literal text such as {1}.
     */
    public static String createMessage(String key, Object[] args) {
        return MessageFormat.format(lookupMessage(key), args);
    }

    private static String lookupMessage(String key) {
        ResourceBundle bundle = (ResourceBundle)bundlesByKey.get(key);
        if (bundle == null) {
            throw new MissingResourceException
                ("No resources found for the key '" + key + "'.", "Unknown", key);
        }
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
        	throw new MissingResourceException
            ("No resources found for the key '" + key + "'.", "Unknown", key);
        }
    }
}
