/*
 * Edits a [Content_Types].xml or .rels DOM in place. The three public methods all go through
 * addEntry, which looks up an entry by its key attribute and then leaves it alone, overwrites its
 * other attributes, or appends a new element under root.
 */
package com.belnonex.xml.xbrl.ooxml.embed;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * [Content_Types].xml と .rels の DOM を直接書き換えるユーティリティ。
 */
public class OOXMLUtils {
	
	public static final String CONTENT_TYPE_RELATIONSHIP = "application/vnd.openxmlformats-package.relationships+xml";
	
	public static final String NS_CONTENT_TYPES = "http://schemas.openxmlformats.org/package/2006/content-types";
	
	public static boolean isRelationshipContentType(String contentType) {
		return CONTENT_TYPE_RELATIONSHIP.equals(contentType);
	}
	
	/**
	 * 同じ Extension の Default があれば replace のときだけ置き換える。なければ追加する。
	 */
	public static void addContentTypeDefault(Element root, String extension, String contentType, boolean replace) {
		addEntry(root, NS_CONTENT_TYPES, "Default", "Extension", extension, "ContentType", contentType, null, null, replace);
	}
	
	/**
	 * 同じ PartName の Override があれば replace のときだけ置き換える。なければ追加する。
	 */
	public static void addContentTypeOverride(Element root, String partName, String contentType, boolean replace) {
		addEntry(root, NS_CONTENT_TYPES, "Override", "PartName", partName, "ContentType", contentType, null, null, replace);
	}
	
	/**
	 * 同じ Id の Relationship があれば replace のときだけ置き換える。なければ追加する。
	 */
	public static void addRelationship(Element root, String target, String id, String type, boolean replace) {
		addEntry(root, OOXMLRelationshipFile.NS_RELATIONSHIPS, "Relationship", "Id", id, "Type", type, "Target", target, replace);
	}
	
	private static void addEntry(Element root, String ns, String name, String keyAttr, String key,
			String attr1, String value1, String attr2, String value2, boolean replace) {
		Element elem = null;
		// The search covers all descendants of root and stops at the first match, so later entries
		// with the same key are left untouched. The key must be non-null because it is compared
		// with key.equals.
		NodeList list = root.getElementsByTagNameNS(ns, name);
		for (int i = 0, l = list.getLength(); i < l; i++) {
			if (key.equals(((Element)list.item(i)).getAttributeNS(null, keyAttr))) {
				elem = (Element)list.item(i);
				break;
			}
		}
		if (elem != null && ! replace) {
			return;
		}
		// Only a new element gets the key attribute; a matched element keeps its key, and
		// attributes not passed here stay as they were.
		if (elem == null) {
			elem = root.getOwnerDocument().createElementNS(ns, name);
			root.appendChild(elem);
			elem.setAttributeNS(null, keyAttr, key);
		}
		elem.setAttributeNS(null, attr1, value1);
		// Content-type entries pass null here and set only ContentType.
		if (attr2 != null) {
			elem.setAttributeNS(null, attr2, value2);
		}
	}

}
