/*
 * Builds an in-memory list of ERXLItem records from an XML document and looks them up by href, by
 * namespace, or by href plus family. parse turns the source into a DOM, reusing the node if it is
 * already a DOMSource. It then makes one item per Loc element from the text of that element's
 * children. Every lookup is a linear scan in list order, so methods that return a single item
 * return the first match.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.util;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class is not thread safe.
 */
public class ERXL {
	/**
	 * Items stay in insertion order, which after parse is document order of the Loc elements;
	 * duplicates are kept.
	 */
	private List items = new ArrayList();

	public int getItemCount() {
		return items.size();
	}

	public ERXLItem getItem(int index) {
		return (ERXLItem) items.get(index);
	}

	public void addItem(ERXLItem item) {
		items.add(item);
	}

	public void removeItem(ERXLItem item) {
		items.remove(item);
	}

	/**
	 * Href matching is exact and case-sensitive; items whose href is null simply never match.
	 */
	public boolean containsSystemId(String systemId) {
		final int size = items.size();
		for (int i = 0; i < size; i++) {
			if (systemId.equals(getItem(i).getHref())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first item with this href, or null when none matches.
	 */
	public ERXLItem getItemBySystemId(String systemId) {
		final int size = items.size();
		for (int i = 0; i < size; i++) {
			ERXLItem item = getItem(i);
			if (systemId.equals(item.getHref())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Return all the items in ERXL by system id.
	 *
	 * Actually if system id is unique, result contains only one item.
	 * But if not, will return all items.
	 */
	public ArrayList getItemsBySystemId(String systemId) {
		ArrayList result = new ArrayList(5);
		final int size = items.size();
		for (int i = 0; i < size; i++) {
			ERXLItem item = getItem(i);
			if (systemId.equals(item.getHref())) {
				result.add(item);
			}
		}
		return result;
	}

	public ERXLItem getItemByTargetNamespace(String targetNamespace) {
		final int size = items.size();
		for (int i = 0; i < size; i++) {
			ERXLItem item = getItem(i);
			if (targetNamespace.equals(item.getNamespace())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Both tests must hold on the same item: href exactly, family ignoring case, so "US-GAAP"
	 * matches "us-gaap".
	 */
	public boolean isSystemIdInFamily(String href, String family) {
		final int size = items.size();
		for (int i = 0; i < size; i++) {
			ERXLItem item = getItem(i);
			if (href.equals(item.getHref())
					&& family.equalsIgnoreCase(item.getFamily())) {
				return true;
			}
		}
		return false;
	}

	public static ERXL parse(Source docSource) throws TransformerException,
			SAXException, IOException {
		ERXL root = new ERXL();

		Document doc;
		if (docSource instanceof DOMSource) {
			// The wrapped node must be a Document, otherwise the cast throws ClassCastException.
			doc = (Document) ((DOMSource) docSource).getNode();
		} else {
			DOMSource source = XMLUtils.getDOMSource(docSource);
			doc = (Document) source.getNode();
		}

		// A null namespace selects only Loc elements in no namespace, at any depth.
		NodeList list = doc.getElementsByTagNameNS(null, "Loc");
		Map map = new HashMap();
		final int len = list.getLength();
		for (int i = 0; i < len; i++) {
			Element loc = (Element) list.item(i);
			// Clearing stops one Loc's values leaking into the next; a missing child leaves that
			// field null.
			map.clear();
			collectChildContent(loc, map);
			ERXLItem item = new ERXLItem((String) map.get("Family"),
					(String) map.get("Version"), (String) map.get("Href"),
					(String) map.get("AttType"), (String) map.get("FileTypeName"),
					(String) map.get("Elements"), (String) map.get("Namespace"),
					(String) map.get("Prefix"));
			root.addItem(item);
		}

		return root;
	}

	private static void collectChildContent(Element parent, Map map) {
		NodeList nodes = parent.getChildNodes();
		for (int i = 0, len = nodes.getLength(); i < len; i++) {
			Node child = nodes.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) child;
				String content = XMLUtils.getElementContent(element);
				// Keys are full node names, so a repeated child keeps its last content and a
				// prefixed name would not be found.
				map.put(element.getNodeName(), content);
			}
		}
	}

}
