/*
 * Turns resource keys into formatted, locale-dependent messages. At class load it picks the
 * HTMLReporterResource bundle for the default locale and records which bundle owns each key. Later
 * calls look up a key's text through that record and format it with MessageFormat. An unknown key
 * ends in a MissingResourceException.
 */
package com.belnonex.xml.xbrl.edinet2008.htmlreporter.res;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class HTMLReporterMessageCreator {
   public HTMLReporterMessageCreator() {
   }

    private static final Object[] emptyArguments = new Object[0];

    /**
     * Key-to-bundle map, filled only during class initialization; lookups go through it rather
     * than through the bundle directly.
     */
    private static Map resourceBundles = new HashMap();
    static {
      Package resourcePackage = HTMLReporterMessageCreator.class.getPackage();
      ResourceBundle bundle = ResourceBundle.getBundle(new StringBuffer().append(resourcePackage.getName()).append(".").append("HTMLReporterResource").toString(), Locale.getDefault());
      registerBundle(bundle);
    }

    /**
     * A key already present aborts loading with a RuntimeException, so each key has exactly one
     * owning bundle.
     */
    private static void registerBundle(ResourceBundle bundle) {
        Enumeration keys = bundle.getKeys();
        while (keys.hasMoreElements()) {
          Object key = keys.nextElement();
          if (resourceBundles.containsKey(key)) throw new RuntimeException(new StringBuffer().append("Internal Error: The resource key '").append(key).append("' is already used.").toString());
          resourceBundles.put(key, bundle);
        }
    }

    public static String createMessage(String resourceKey) {
        return createMessage(resourceKey, emptyArguments);
    }

    /**
     * Arguments fill placeholders by index: a pattern "Saved {0}" with {"a.html"} gives "Saved
     * a.html", while an empty array leaves "{0}" as written.
     */
    public static String createMessage(String resourceKey, Object[] arguments) {
        MessageFormat format = new MessageFormat(lookupMessage(resourceKey));
        return format.format(arguments);
    }

    /**
     * A key absent from the map and a bundle that fails to return the key both end in the same
     * exception.
     */
    private static String lookupMessage(String key) {
        try {
            ResourceBundle bundle = (ResourceBundle)resourceBundles.get(key);
            if (bundle == null) throw createException(key);

            return bundle.getString(key);
        } catch (MissingResourceException e) {
            throw createException(key);
        }

    }

    private static MissingResourceException createException(String key) {
        return new MissingResourceException(new StringBuffer().append("No resources found for the key '").append(key).append("'.").toString(), "Unknown", key);
    }
}
