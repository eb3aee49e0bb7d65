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
 * <P>This class looks up the <CODE>roleRef</CODE>s and <CODE>arcroleRef</CODE>s that are
 * children of a <CODE>linkbase</CODE> or <CODE>xbrl</CODE> element, by their role or
 * arcrole URIs, and keeps them per root element.
 */
public final class RoleRefChecker
{



	/**
	 * One shared empty list is returned for every miss: a node outside a root, a root with no
	 * refs, or an unknown URI.
	 */
	private static final NodeList EMPTY_NODE_LIST = XMLUtils.createEmptyNodeList();


////////////////////////////////////////////////////////////////////////////////////////////////////
// Private Objects Start
////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Key: Linkbase Element Node
	 * Value: Map Key: Role URI  Value: List of roleRef elements
	 */
	private Map m_docToRoleURIToNodeListMap = new HashMap();


	/**
	 * Key: Linkbase Element Node
	 * Value: Map Key: Arcrole URI  Value: List of arcroleRef elements
	 */
	private Map m_docToArcroleURIToNodeListMap = new HashMap();

////////////////////////////////////////////////////////////////////////////////////////////////////
// Private Objects End
////////////////////////////////////////////////////////////////////////////////////////////////////



////////////////////////////////////////////////////////////////////////////////////////////////////
// Public Objects Start
////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * This method returns the <CODE>roleRef</CODE> elements with the given
	 * <CODE>roleURI</CODE>. The search covers the <CODE>linkbase</CODE> or
	 * <CODE>xbrl</CODE> element that contains the given node.
	 * <P>[Return] <CODE>NodeList</CODE>
	 * <P>[Arguments] The arguments are <CODE>XML Element</CODE> and
	 * <CODE>roleURI</CODE>
	 */
	public NodeList getRoleRefElements(Node initialNode, String roleURI)
	{
		// 1. Linkbase Element
		Element linkbaseElem = getLinkbaseElement(initialNode);
		// Covers a non-element start node and an element with no linkbase or xbrl ancestor.
		if (linkbaseElem == null) {
			return EMPTY_NODE_LIST;
		}

		// 2. roleRefList
		Map roleURIToNodeListMap = (Map)m_docToRoleURIToNodeListMap.get(linkbaseElem);
		// The map for a root is built once, on the first lookup, and reused until clear(). Changes
		// made to the DOM after that are not seen.
		if (roleURIToNodeListMap == null) {
			roleURIToNodeListMap = getRoleURIToNodeListMap(linkbaseElem);
			m_docToRoleURIToNodeListMap.put(linkbaseElem, roleURIToNodeListMap);
		}

		// 3. Node List
		final List nodeList = (List)roleURIToNodeListMap.get(roleURI);
		if (nodeList == null) {
			return EMPTY_NODE_LIST;
		}

		// The returned view wraps the cached list without copying it. Order is document order.
		NodeList result = new NodeList() {
			public Node item(int index) {
				return (Node)nodeList.get(index);
			}
			public int getLength () {
				return nodeList.size();
			}
		};

		return result;
	}


	/**
	 * This method returns the <CODE>arcroleRef</CODE> elements with the given
	 * <CODE>arcroleURI</CODE>. The search covers the <CODE>linkbase</CODE> or
	 * <CODE>xbrl</CODE> element that contains the given node.
	 * <P>[Return] <CODE>NodeList</CODE>
	 * <P>[Arguments] The arguments are <CODE>XML Element</CODE> and
	 * <CODE>arcroleURI</CODE>
	 */
	public NodeList getArcroleRefElements(Node initialNode, String arcroleURI)
	{
		// 1. Linkbase Element
		Element linkbaseElem = getLinkbaseElement(initialNode);
		if (linkbaseElem == null) {
			return EMPTY_NODE_LIST;
		}

		// 2. arcroleRefList
		Map arcroleURIToNodeListMap = (Map)m_docToArcroleURIToNodeListMap.get(linkbaseElem);
		if (arcroleURIToNodeListMap == null) {
			arcroleURIToNodeListMap = getArcroleURIToNodeListMap(linkbaseElem);
			m_docToArcroleURIToNodeListMap.put(linkbaseElem, arcroleURIToNodeListMap);
		}

		// 3. Node List
		final List nodeList = (List)arcroleURIToNodeListMap.get(arcroleURI);
		if (nodeList == null) {
			return EMPTY_NODE_LIST;
		}

		NodeList result = new NodeList() {
			public Node item(int index) {
				return (Node)nodeList.get(index);
			}
			public int getLength() {
				return nodeList.size();
			}
		};

		return result;
	}


	/**
	 * This method disposes of all XBRL objects that this <CODE>RoleRefChecker</CODE>
   * holds and intends to free to the memory resource.
	 */
	public void clear() {
		// After clear, the next lookup rebuilds the maps from the current DOM.
		m_docToRoleURIToNodeListMap.clear();
		m_docToArcroleURIToNodeListMap.clear();
	}


////////////////////////////////////////////////////////////////////////////////////////////////////
// Public Objects End
////////////////////////////////////////////////////////////////////////////////////////////////////



////////////////////////////////////////////////////////////////////////////////////////////////////
// Private Methods Start
////////////////////////////////////////////////////////////////////////////////////////////////////
	private Element getLinkbaseElement(Node initialNode)
	{
		// 1. Initial Element
		Element ele = null;
		// Only an Element can start the upward search. Text, attribute and document nodes give
		// null at once.
		if (initialNode.getNodeType() == Node.ELEMENT_NODE) {
			ele = (Element)initialNode;
		}
		else {
			return null;
		}

		// 2. Search Parent Element
		while (ele != null) {

			// The start element itself counts if it is a root. String.equals on the literal
			// tolerates a null local name.
			if ((XBRLStringManager.isXbrlLinkbaseNsURI(ele.getNamespaceURI()) && "linkbase".equals(ele.getLocalName())) ||
					(XBRLStringManager.isXbrlInsNsURI(ele.getNamespaceURI())  && "xbrl".equals(ele.getLocalName()))) {
				return ele;
			}

			// no further parent element
			if (ele.getParentNode() == null) {
				return null;
			}
			// The climb stops at the document node or any non-element parent, so a detached
			// subtree gives null.
			if (ele.getParentNode().getNodeType() != Node.ELEMENT_NODE) {
				return null;
			}

			// -> parent element as an object
			ele = (Element)ele.getParentNode();
		}

		return null;
	}


	private Map getRoleURIToNodeListMap(Element linkbase)
	{
		Map result = new HashMap();

		// roleRefList - NodeList
		NodeList roleRefs = XMLUtils.getChildElementsByTagNameNS(linkbase,
				"http://www.xbrl.org/2003/linkbase", "roleRef");
		embedRoleURIToNodeListMap(roleRefs, result);

		return result;
	}


	private void embedRoleURIToNodeListMap(NodeList roleRefs, Map roleURIToNodeListMap)
	{
		int size = roleRefs.getLength();
		for (int i = 0; i < size; i++) {
			// roleRef - Element
			Element currElem  = (Element)roleRefs.item(i);

			// roleURI - String
			String roleURI = XMLUtils.getAttribute(currElem, "roleURI");
			// A roleRef with a missing or empty roleURI is dropped, so no lookup can return it.
			if (roleURI == null || roleURI.length() == 0) {
				continue;
			}

			// roleRefs - List<Node>
			List fetchedNodes = (List)roleURIToNodeListMap.get(roleURI);
			if (fetchedNodes == null) {
				fetchedNodes = new ArrayList();
				roleURIToNodeListMap.put(roleURI, fetchedNodes);
			}
			// Several roleRefs with the same URI are all kept, in the order found.
			fetchedNodes.add(currElem);
		}
	}


	private Map getArcroleURIToNodeListMap(Element linkbase)
	{
		Map result = new HashMap();

		// arcroleRefList - NodeList
		NodeList arcroleRefs = XMLUtils.getChildElementsByTagNameNS(linkbase,
				"http://www.xbrl.org/2003/linkbase", "arcroleRef");
		embedArcroleURIToNodeListMap(arcroleRefs, result);

		return result;
	}


	private void embedArcroleURIToNodeListMap(NodeList arcroleRefs, Map arcroleURIToNodeListMap)
	{
		int size = arcroleRefs.getLength();
		for (int i = 0; i < size; i++) {
			// arcroleRef - Element
			Element currElem  = (Element)arcroleRefs.item(i);

			// arcroleURI - String
			String arcroleURI = XMLUtils.getAttribute(currElem, "arcroleURI");
			// A missing or empty arcroleURI drops the element, as for roleRefs.
			if (arcroleURI == null || arcroleURI.length() == 0) {
				continue;
			}

			// arcroleRefs - List<Node>
			List fetchedNodes = (List)arcroleURIToNodeListMap.get(arcroleURI);
			if (fetchedNodes == null) {
				fetchedNodes = new ArrayList();
				arcroleURIToNodeListMap.put(arcroleURI, fetchedNodes);
			}
			fetchedNodes.add(currElem);
		}
	}


////////////////////////////////////////////////////////////////////////////////////////////////////
// Private Methods End
////////////////////////////////////////////////////////////////////////////////////////////////////




}
