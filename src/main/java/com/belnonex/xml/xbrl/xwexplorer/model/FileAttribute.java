package com.belnonex.xml.xbrl.xwexplorer.model;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Key-value pair of file attribute.
 *
 *
 */
public class FileAttribute implements Serializable {
	private static final long serialVersionUID = -7843667431609623297L;

	/** The key for title of file. */
	public static final String KEY_TITLE = "title";

	/** The key for link of file. */
	public static final String KEY_LINK = "link";

	/** The key for description of file. */
	public static final String KEY_DESCRIPTION = "description";

	/** The key for publication date of file. */
	public static final String KEY_PUB_DATE = "pubDate";

	/** The key for type of file. */
	public static final String KEY_TYPE = "type";

	/** The key for size of file. */
	public static final String KEY_SIZE = "size";

	/** The key for additional information of file. */
	public static final String KEY_ADDITIONAL_INFO = "additionalInfo";

	/**
	 * A LinkedHashMap, so keys() iterates in first-insertion order. Putting an existing key
	 * replaces its value without moving it. Keys are not limited to the KEY_ constants.
	 */
	private Map m_attrs;

	/**
	 * Create an instance of <code>FileAttribute</code>.
	 */
	public FileAttribute() {
		m_attrs = new LinkedHashMap();
	}

	/**
	 * Get the keys of attributes of file.
	 *
	 * @return an Iterator over the keys of attributes of file.
	 */
	public Iterator keys() {
		return m_attrs.keySet().iterator();
	}

	/**
	 * Get the value for specified key of attribute of file.
	 * 
	 * @param key
	 *            the specified key.
	 *
	 * @return the value for specified key of attribute of file. If there is no
	 *         value for specified key, <code>null</code> will be returned.
	 */
	public Object get(String key) {
		// Returns null both for an absent key and for a key stored with a null value.
		return m_attrs.get(key);
	}

	/**
	 * Set the value for specified key of attribute of file.
	 * 
	 * @param key
	 *            the specified key.
	 * @param value
	 *            the value for specified key of attribute of file.
	 */
	public void put(String key, Object value) {
		m_attrs.put(key, value);
	}
}
