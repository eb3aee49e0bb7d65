package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Finds the roleRef/arcroleRef elements declared in a linkbase or instance
 * for a given role/arcrole URI. <br>
 * The declarations are cached per root element.
 */
public final class RoleRefChecker {
	/**
	 * This instance is shared across calls and returned for every miss.
	 */
	private static final NodeList emptyNodes = XMLUtils.createEmptyNodeList();

	/**
	 * Entries are keyed by the root element object and stay until clear() is called. DOM changes
	 * made after the first query on a root are therefore not seen.
	 */
	private Map roleRefsCache = new HashMap();

	private Map arcroleRefsCache = new HashMap();

	/**
	 * Creates a new instance.
	 */
	public RoleRefChecker() {
	}

	/**
	 * Looks for roleRef declarations matching the specified role URI in the
	 * linkbase or xbrl element that contains the specified node and returns
	 * the corresponding roleRef elements. <br>
	 * 
	 * @param element
	 *            A node in a linkbase or instance. The nearest linkbase or
	 *            xbrl element among the node and its ancestors is searched.
	 * @param roleURI
	 *            A role URI.
	 * @return list of roleRef elements which contain the specified roleURI as a
	 *         roleURI attribute.
	 */
	public NodeList getRoleRefElements(Node element, final String roleURI) {
		// A node that is not an element, such as an attribute or text node, yields an empty list.
		Element linkbaseElem = findLinkbaseElement(element);
		if (linkbaseElem == null) {
			return emptyNodes;
		}

		Map map = (Map) roleRefsCache.get(linkbaseElem);
		if (map == null) {
			map = indexRoleRefs(linkbaseElem);
			roleRefsCache.put(linkbaseElem, map);
		}
		final List roleRefElements = (List) map.get(roleURI);

		if (roleRefElements == null) {
			return emptyNodes;
		}
		// The returned list is a view over the cached list, not a copy.
		return new NodeList() {
			private final List items = roleRefElements;

			public Node item(int index) {
				return (Node) items.get(index);
			}

			public int getLength() {
				return items.size();
			}
		};
	}

	/**
	 * Looks for arcroleRef declarations matching the specified arcrole URI in
	 * the linkbase or xbrl element that contains the specified node and
	 * returns the corresponding arcroleRef elements. <br>
	 * 
	 * @param element
	 *            A node in a linkbase or instance. The nearest linkbase or
	 *            xbrl element among the node and its ancestors is searched.
	 * @param arcroleURI
	 *            An arcrole URI.
	 * @return list of arcroleRef elements which contain the specified arcroleURI
	 *         as a arcroleURI attribute.
	 */
	public NodeList getArcroleRefElements(Node element, final String arcroleURI) {
		Element linkbaseElem = findLinkbaseElement(element);
		if (linkbaseElem == null) {
			return emptyNodes;
		}

		Map map = (Map) arcroleRefsCache.get(linkbaseElem);
		if (map == null) {
			map = indexArcroleRefs(linkbaseElem);
			arcroleRefsCache.put(linkbaseElem, map);
		}
		final List arcroleRefElements = (List) map.get(arcroleURI);

		if (arcroleRefElements == null) {
			return emptyNodes;
		}
		return new NodeList() {
			private final List items = arcroleRefElements;

			public Node item(int index) {
				return (Node) items.get(index);
			}

			public int getLength() {
				return items.size();
			}
		};
	}

	/**
	 * Releases cached roleRef/arcroleRef declarations. Until this is called,
	 * later queries use the cached declarations.
	 */
	public void clear() {
		roleRefsCache.clear();
		arcroleRefsCache.clear();
	}

	private Element findLinkbaseElement(Node element) {
		Element elem = null;
		if (element.getNodeType() == Node.ELEMENT_NODE) {
			elem = (Element) element;
		}
		// The walk moves up through element ancestors only. It stops at the document node and
		// returns null if no linkbase or xbrl root is found.
		while (elem != null) {
			if ((XBRLStringManager.isXbrlLinkbaseNsURI(elem.getNamespaceURI()) && "linkbase".equals(elem
					.getLocalName()))
					|| (XBRLStringManager.isXbrlInsNsURI(elem.getNamespaceURI()) && "xbrl".equals(elem.getLocalName()))) {
				return elem;
			}
			elem = (elem.getParentNode() != null && elem.getParentNode().getNodeType() == Node.ELEMENT_NODE) ? (Element) elem
					.getParentNode()
					: null;
		}
		return null;
	}

	private Map/* <String, List [Element] > */indexRoleRefs(Element linkbaseElement) {
		Map map = new HashMap();
		// The roleRef namespace is fixed to the 2003 linkbase namespace, even when the root was
		// matched as an instance xbrl element.
		NodeList list = XMLUtils.getChildElementsByTagNameNS(linkbaseElement, "http://www.xbrl.org/2003/linkbase", "roleRef");
		fillRoleRefs(list, map);
		return map;
	}

	private void fillRoleRefs(NodeList nodes, Map/* <String, List [Element] > */map) {
		int i = 0;
		int n = nodes.getLength();
		while (i < n) {
			Element element = (Element) nodes.item(i);
			String roleURI = XMLUtils.getAttribute(element, "roleURI");
			// A missing or empty roleURI is not indexed. Several roleRefs with the same URI are
			// all kept, in list order.
			if (roleURI != null && roleURI.length() != 0) {
				List elements = (List) map.get(roleURI);
				if (elements == null) {
					elements = new ArrayList(2);
					map.put(roleURI, elements);
				}
				elements.add(element);
			}
			i += 1;
		}
	}

	private Map/* <String, List [Element] > */indexArcroleRefs(Element linkbaseElement) {
		Map map = new HashMap();
		NodeList list = XMLUtils.getChildElementsByTagNameNS(linkbaseElement, "http://www.xbrl.org/2003/linkbase", "arcroleRef");
		fillArcroleRefs(list, map);
		return map;
	}

	private void fillArcroleRefs(NodeList nodes, Map/* <String, List [Element] > */map) {
		int i = 0;
		int n = nodes.getLength();
		while (i < n) {
			Element element = (Element) nodes.item(i);
			String arcroleURI = XMLUtils.getAttribute(element, "arcroleURI");
			// The same rules as fillRoleRefs apply, keyed by arcroleURI.
			if (arcroleURI != null && arcroleURI.length() != 0) {
				List elements = (List) map.get(arcroleURI);
				if (elements == null) {
					elements = new ArrayList(2);
					map.put(arcroleURI, elements);
				}
				elements.add(element);
			}
			i += 1;
		}
	}

}
