/*
 * Answers whether a string exactly equals a known namespace URI or element local name, using
 * single-entry static sets filled once at class load. Each predicate returns false for null, and
 * matching is exact and case-sensitive, so "Item" is not an item name.
 */
package com.belnonex.xml.xbrl.util;

import com.belnonex.xml.xbrl.processor.common.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.processor.common.XBRLProcessorWords;

import java.util.HashSet;
import java.util.Set;

/**
 * This class performs string-level handling pertinent to XBRL.
 *
 */
public abstract class XBRLStringManager implements XBRLNamespaceURIs,
                                                   XBRLProcessorWords {
	/**
	 * Each set holds exactly one entry after the static block runs; the predicates only read them.
	 */
	private static final Set xbrlInsNamespaces = new HashSet();
	private static final Set linkbaseNamespaces = new HashSet();
	private static final Set xmlnsNamespaces = new HashSet();
	private static final Set xmlNamespaces = new HashSet();
	private static final Set xmlSchemaNamespaces = new HashSet();
	private static final Set xmlSchemaInsNamespaces = new HashSet();
	private static final Set xlinkNamespaces = new HashSet();
	private static final Set itemNames = new HashSet();
	private static final Set tupleNames = new HashSet();
	private static final Set groupNames = new HashSet();
	private static final Set xbrlNames = new HashSet();

	static {
		// These are filled before any predicate can run, because the static block executes when
		// the class is initialized.
		xbrlInsNamespaces.add("http://www.xbrl.org/2001/instance");
		linkbaseNamespaces.add("http://www.xbrl.org/2001/XLink/xbrllinkbase");
		xmlnsNamespaces.add("http://www.w3.org/2000/xmlns/");
		xmlNamespaces.add("http://www.w3.org/XML/1998/namespace");
		xmlSchemaNamespaces.add("http://www.w3.org/2001/XMLSchema");
		xmlSchemaInsNamespaces.add("http://www.w3.org/2001/XMLSchema-instance");
		xlinkNamespaces.add("http://www.w3.org/1999/xlink");
		// Local-name sets are checked the same way as the namespace sets, by exact string match.
		itemNames.add("item");
		tupleNames.add("tuple");
		groupNames.add("group");
		xbrlNames.add("xbrl");
	}

	/**
	 * The null check comes first, so a null argument never reaches the set lookup.
	 */
	public static final boolean isXbrlInsNsURI(String str) {
		return str != null && xbrlInsNamespaces.contains(str);
	}

	public static final boolean isXbrlLinkbaseNsURI(String str) {
		return str != null && linkbaseNamespaces.contains(str);
	}

	public static final boolean isXmlnsNsURI(String str) {
		return str != null && xmlnsNamespaces.contains(str);
	}

	public static final boolean isXmlNsURI(String str) {
		return str != null && xmlNamespaces.contains(str);
	}

	public static final boolean isXmlSchemaNsURI(String str) {
		return str != null && xmlSchemaNamespaces.contains(str);
	}

	public static final boolean isXmlSchemaInsNsURI(String str) {
		return str != null && xmlSchemaInsNamespaces.contains(str);
	}

	public static final boolean isXLinkNsURI(String str) {
		return str != null && xlinkNamespaces.contains(str);
	}

	/**
	 * For example "item" returns true, while "Item" and " item" return false.
	 */
	public static final boolean isNameItem(String str) {
		return str != null && itemNames.contains(str);
	}

	public static final boolean isNameTuple(String str) {
		return str != null && tupleNames.contains(str);
	}

	public static final boolean isNameGroup(String str) {
		return str != null && groupNames.contains(str);
	}

	public static final boolean isNameXBRL(String str) {
		return str != null && xbrlNames.contains(str);
	}
}
