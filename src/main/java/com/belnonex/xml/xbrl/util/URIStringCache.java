/*
 * Memoizes URIUtils conversions per instance, each kind in its own HashMap, so repeated lookups
 * for the same strings skip recomputation. Single-URI results are keyed by the input string, while
 * base-relative results use a two-level map: outer key base URI, inner key target URI. Each method
 * returns null for null input, stores only non-null results and never removes entries, so a cache
 * grows for the life of the instance.
 */
package com.belnonex.xml.xbrl.util;

import java.util.HashMap;
import java.util.Map;

/**
 * This class just wraps com.belnonex.xml.xbrl.util.URIUtils.* , but add cache.
 */
public class URIStringCache {
	private Map absoluteURIStrings;
	/**
	 * Maps a base URI to a Map of target URI to resolved absolute form; relativeURIStrings has the
	 * same shape for relative forms.
	 */
	private Map resolvedURIStrings;
	private Map relativeURIStrings;
	private Map unescapedSystemIds;

	public URIStringCache() {
		absoluteURIStrings = new HashMap();
		resolvedURIStrings = new HashMap();
		relativeURIStrings = new HashMap();
		unescapedSystemIds = new HashMap();
	}

	/** @see com.belnonex.xml.xbrl.util.URIUtils#toEscapedAbsoluteURIStringNE(String) */
	public String toEscapedAbsoluteURIString(String uri) {
		if ( uri == null ) return null;

		String absolute = (String) absoluteURIStrings.get(uri);
		if ( absolute == null ) {
			absolute = URIUtils.toEscapedAbsoluteURIStringNE(uri);
			if ( absolute != null )
				absoluteURIStrings.put(uri, absolute);
		}
		return absolute;
	}

	/** @see com.belnonex.xml.xbrl.util.URIUtils#toEscapedAbsoluteURIStringNE(String,String) */
	public String toEscapedAbsoluteURIString(String baseUri, String uri) {
		if ( uri == null ) return null;
		// A missing base falls back to the single-argument cache instead of the resolved map.
		if ( baseUri == null ) return toEscapedAbsoluteURIString(uri);

		String resolved = null;
		Map cache = (Map) resolvedURIStrings.get(baseUri);
		// The inner map is created on the first miss for a base, even if resolution then yields
		// null.
		if ( cache == null ) {
			cache = new HashMap();
			resolvedURIStrings.put(baseUri, cache);
		}
		else {
			resolved = (String) cache.get(uri);
		}
		if ( resolved == null ) {
			// If escaping throws, URIUtils returns the unescaped absolute string instead, and that
			// is what gets cached.
			resolved = URIUtils.toEscapedAbsoluteURIStringNE(baseUri, uri);
			if ( resolved != null )
				cache.put(uri, resolved);
		}
		return resolved;
	}

	/** @see com.belnonex.xml.xbrl.util.URIUtils#toEscapedRelativeURIStringNE(String,String) */
	public String toEscapedRelativeURIString(String baseUri, String uri) {
		if ( baseUri == null || uri == null ) return null;

		String seek = null;
		Map cache = (Map) relativeURIStrings.get(baseUri);
		if ( cache == null ) {
			cache = new HashMap();
			relativeURIStrings.put(baseUri, cache);
		}
		else {
			seek = (String) cache.get(uri);
		}
		if ( seek == null ) {
			// On failure URIUtils returns the escaped absolute form of uri, so this pair may cache
			// an absolute rather than a relative string.
			seek = URIUtils.toEscapedRelativeURIStringNE(baseUri, uri);
			if ( seek != null )
				cache.put(uri, seek);
		}
		return seek;
	}

	/**
	 * Returns unescaped System ID of the specified URI String.
	 * @param systemId URI String, the System ID
	 * @return Unescaped System ID
	 */
	public String getUnescapedSystemId(String systemId) {
		if ( systemId == null ) return null;

		String unescaped = (String) unescapedSystemIds.get(systemId);
		if ( unescaped == null ) {
			// If unescaping or conversion throws, URIUtils keeps the last value it reached instead
			// of propagating the exception.
			unescaped = URIUtils.getUnescapedSystemId(systemId);
			if ( unescaped != null )
				unescapedSystemIds.put(systemId, unescaped);
		}
		return unescaped;
	}
}
