/*
 * Carries the URI cache map that the archive classes pass to StringUtils when they build their
 * system IDs.
 */
package com.belnonex.xml.xbrl.taxpack.common.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * common class
 */
public class InnerInformation {
	private final Map m_uriCache;

	public InnerInformation() {
		this(null);
	}

	/**
	 * A null map is replaced with a new empty HashMap, so getUriCache never returns null.
	 */
	public InnerInformation(Map uriCache) {
		if (uriCache == null) {
			uriCache = new HashMap();
		}
		m_uriCache = uriCache;
	}

	public Map getUriCache() {
		return m_uriCache;
	}
}
