/*
 * Derives display names for versioning components. The runtime class name, without its package and
 * any trailing "Impl", is the key into a resource bundle. When the bundle lacks that key, the key
 * itself is returned.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.res.ComponentNameResource;

import java.util.MissingResourceException;

public abstract class ComponentNameUtils {


	// Resource bundle holding the display names of the components
	private static final String resourceName = ComponentNameResource.class.getName();
	private static final MessageCreator messageCreator = new MessageCreator(resourceName);
	private static final String[] emptyArgs = new String[0];


	/**
	 * Example: a class named x.y.ConceptRenameImpl gives ConceptRenameImpl after the last dot,
	 * then ConceptRename once the four-letter suffix is dropped.
	 */
	public static <T extends VersioningComponent> String getName(Class<T> cls) {
		String simpleName = cls.getName();
		int pos = simpleName.lastIndexOf('.');
		if (pos >= 0)
			simpleName = simpleName.substring(pos + 1);
		if (simpleName.endsWith("Impl"))
			simpleName = simpleName.substring(0, simpleName.length() - 4);
		return simpleName;
	}


	public final static String getName(VersioningComponent o) {
		String key = getRawName(o);
		try {
			return messageCreator.createMessage(key, emptyArgs);
		} catch (java.util.MissingResourceException e) {
			return key;
		}
	}


	public final static String getRawName(VersioningComponent o) {
		return getName(o.getClass());
	}
}
