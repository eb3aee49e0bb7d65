/*
 * Tests whether a string exactly equals one of a fixed set of XLink keywords: the type values
 * simple, extended and title; the show values embed, new, none, other and replace; the actuate
 * values onLoad and onRequest; the linkbase arcrole URI; and the XLink namespace URI. Each keyword
 * has its own one-element set, filled once in the static initializer, and each static predicate
 * checks for null and then tests membership in its set. Matching is case-sensitive and exact, so
 * "Simple" or " simple" is rejected. Only static members are defined, and the class is abstract,
 * so it is never instantiated.
 */
package com.belnonex.xml.xbrl.xlink.util;

import java.util.HashSet;
import java.util.Set;

public abstract class XLinkStringChecker {

	/**
	 * These are raw, untyped sets holding one string each. Another accepted spelling could be
	 * added to a set without changing the predicate that reads it.
	 */
	private static final Set simpleValues = new HashSet();
	private static final Set extendedValues = new HashSet();
	private static final Set titleValues = new HashSet();
	private static final Set embedValues = new HashSet();
	private static final Set newValues = new HashSet();
	private static final Set noneValues = new HashSet();
	private static final Set otherValues = new HashSet();
	private static final Set replaceValues = new HashSet();
	private static final Set onLoadValues = new HashSet();
	private static final Set onRequestValues = new HashSet();
	private static final Set linkbaseArcroles = new HashSet();
	private static final Set xlinkNamespaces = new HashSet();

	static {
		// This runs once when the class loads, before any predicate can be called, so every set is
		// filled before its first use.
		simpleValues.add("simple");
		extendedValues.add("extended");
		titleValues.add("title");
		embedValues.add("embed");
		newValues.add("new");
		noneValues.add("none");
		otherValues.add("other");
		replaceValues.add("replace");
		onLoadValues.add("onLoad");
		onRequestValues.add("onRequest");
		linkbaseArcroles.add("http://www.w3.org/1999/xlink/properties/linkbase");
		xlinkNamespaces.add("http://www.w3.org/1999/xlink");
	}

	public static final boolean isSimple(String str) {
		// The null check runs first so that a null argument returns false and never reaches
		// contains. Every predicate below follows the same pattern.
		return str != null && simpleValues.contains(str);
	}

	public static final boolean isExtended(String str) {
		return str != null && extendedValues.contains(str);
	}

	public static final boolean isTitle(String str) {
		return str != null && titleValues.contains(str);
	}

	public static final boolean isEmbed(String str) {
		return str != null && embedValues.contains(str);
	}

	public static final boolean isNew(String str) {
		return str != null && newValues.contains(str);
	}

	public static final boolean isNone(String str) {
		return str != null && noneValues.contains(str);
	}

	public static final boolean isOther(String str) {
		return str != null && otherValues.contains(str);
	}

	public static final boolean isReplace(String str) {
		return str != null && replaceValues.contains(str);
	}

	public static final boolean isOnLoad(String str) {
		return str != null && onLoadValues.contains(str);
	}

	public static final boolean isOnRequest(String str) {
		return str != null && onRequestValues.contains(str);
	}

	public static final boolean isLinkbaseArcrole(String str) {
		return str != null && linkbaseArcroles.contains(str);
	}

	public static final boolean isXLinkNamespace(String str) {
		return str != null && xlinkNamespaces.contains(str);
	}

}
