/*
 * Builds user-facing messages from resource bundles kept in static lists, plus a map from each key
 * to the bundle that defines it. Bundles are added by name, loaded once for the default locale,
 * and their keys must be unique across all bundles; createMessage looks the key up in that map and
 * fills placeholders with MessageFormat.
 */
package com.belnonex.xml.xbrl.app.report.res;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class InstanceReporterMessageCreator {

	private static final String resourceName = InstanceReporterResourceKeys.RESOURCE_NAME;

	private static final Object[] emptyArgs = new Object[0];

	private static List loadedBundleNames = new ArrayList();

	private static List loadedBundles = new ArrayList(1);
	
	private static Map keyBundles = new HashMap();

	static {
		addResourceBundle(resourceName);
	}
	
	public static void addResourceBundle(String bundleName) {
		// This class's loader is used to find the bundle.
		addResourceBundle(bundleName, InstanceReporterMessageCreator.class.getClassLoader());
	}

	public static void addResourceBundle(String bundleName, ClassLoader classLoader) {
		// Adding the same bundle name again does nothing.
		if (!loadedBundleNames.contains(bundleName)) {
			ResourceBundle bundle=ResourceBundle.getBundle(bundleName, Locale.getDefault(), classLoader);
			loadedBundleNames.add(bundleName);
			loadedBundles.add(bundle);
			registerKeys(bundle);
		}
	}
	
	private static void registerKeys(ResourceBundle bundle) {
		Enumeration keys=bundle.getKeys();
		while (keys.hasMoreElements()) {
			Object key=keys.nextElement();
			// A key defined by two bundles fails at once instead of one bundle silently shadowing
			// the other.
			if (keyBundles.containsKey(key)) {
				throw new RuntimeException("Internal Error: The resource key '"+key+"' is already used.");
			}
			keyBundles.put(key, bundle);
		}
	}

	public static String createMessage(String key) {
		return createMessage(key, emptyArgs);
	}

	public static String createMessage(String key, Object[] args) {
		// MessageFormat rules apply to every text: doubled single quotes print as one, so
		// "Processing table ''{0}''" with argument Summary gives Processing table 'Summary'.
		return MessageFormat.format(lookupMessage(key), args);
	}

	private static String lookupMessage(String key) {
		ResourceBundle bundle=(ResourceBundle)keyBundles.get(key);
		// A key from no registered bundle raises MissingResourceException rather than returning
		// null.
		if (bundle==null) {
			throw new MissingResourceException("No resources found for the key '"+key+"'.", "Unknown", key);
		}
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			throw new MissingResourceException("No resources found for the key '"+key+"'.", "Unknown", key);
		}
	}
}
