/*
 * Represents a namespace node as a DOM Node that reports node type 13. That is the value the
 * node() test in LTestNodeType accepts as a namespace node. It holds an owner element, a namespace
 * URI and a local name. The name methods return the local name, and the value and text-content
 * methods return the URI. The node acts as a leaf with no parent, children, siblings or
 * attributes. The tree-changing methods return null without changing anything, and setNodeValue is
 * the only method that changes its state.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementation of a 'namespace node'.
 * 
 */
public class NamespaceNodeImpl implements NamespaceNode {
	// owner
	private Element ownerElement;
	// namespace URI
	private String namespaceURI;
	// local name
	private String localName;
	// << constructor >>
	@SuppressWarnings("unused")
	private NamespaceNodeImpl() {
		ownerElement = null;
		namespaceURI = null;
		localName = null;
	}
	/**
	 * getOwnerDocument delegates to ownerElement, so that call needs a non-null owner element
	 * here.
	 */
	NamespaceNodeImpl(Element ownerElement,String namespaceURI,String localName) {
		this.ownerElement = ownerElement;
		this.namespaceURI = namespaceURI;
		this.localName = localName;
	}
	// Implemet extended abstract method (org.w3c.dom.Node)
	/**
	 * get node name
	 * @return node name
	 */
	public String getNodeName() {
		return localName;
	}
	public String getNodeValue() throws DOMException  {
		return namespaceURI;
	}
	/**
	 * Replacing the node value replaces the stored URI, so getNamespaceURI and getTextContent
	 * return the new value too.
	 */
	public void setNodeValue(String nodeValue) throws DOMException  {
		namespaceURI = nodeValue;
	}
	public short getNodeType() {
		// namespace node type
		return 13;
	}
	/**
	 * The owner element is kept, but it is reachable only through getOwnerElement, not as a
	 * parent.
	 */
	public Node getParentNode() {
		return null;
	}
	public NodeList getChildNodes() {
		return null;
	}
	public Node getFirstChild() {
		return null;
	}
	public Node getLastChild() {
		return null;
	}
	public Node getPreviousSibling() {
		return null;
	}
	public Node getNextSibling() {
		return null;
	}
	public NamedNodeMap getAttributes() {
		return null;
	}
	public Document getOwnerDocument() {
		return ownerElement.getOwnerDocument();
	}
	/**
	 * The tree-changing methods throw no DOMException. They just return null and leave the node as
	 * it is.
	 */
	public Node insertBefore(Node a,Node b) throws DOMException {
		return null;
	}
	public Node replaceChild(Node a,Node b) throws DOMException {
		return null;
	}
	public Node removeChild(Node old) throws DOMException {
		return null;
	}
	public Node appendChild(Node a) throws DOMException {
		return null;
	}
	public boolean hasChildNodes() {
		return false;
	}
	/**
	 * Returns null for both deep and shallow copies, so callers can't clone this node.
	 */
	public Node cloneNode(boolean deep) {
		return null;
	}
	public void normalize() {
		/* void */
	}
	public boolean isSupported(String str1,String str2) {
		return false;
	}
	public String getNamespaceURI() {
		return namespaceURI;
	}
	public String getPrefix() {
		return null;
	}
	public void setPrefix(String prefix) throws DOMException {
		/* void */
	}
	public String getLocalName() {
		return localName;
	}
	public boolean hasAttributes() {
		return false;
	}
	/* Identifying "owner" element */
	public Element getOwnerElement() {
		return ownerElement;
	}
	// DOM Level 3 methods of org.w3c.dom.Node: this leaf node has no base URI, text or user data.
	public String getBaseURI() {
		return null;
	}
	/**
	 * Returns 0 for any node, meaning no position flags are set.
	 */
	public short compareDocumentPosition(Node other) throws DOMException {
		return 0;
	}
	public String getTextContent() throws DOMException {
		return namespaceURI;
	}
	public void setTextContent(String textContent) throws DOMException {
		/* void */
	}
	public boolean isSameNode(Node other) {
		return this == other;
	}
	public String lookupPrefix(String namespaceURI) {
		return null;
	}
	public boolean isDefaultNamespace(String namespaceURI) {
		return false;
	}
	public String lookupNamespaceURI(String prefix) {
		return null;
	}
	/**
	 * Equality is identity, so two instances with the same URI and local name are not equal nodes.
	 */
	public boolean isEqualNode(Node arg) {
		return this == arg;
	}
	public Object getFeature(String feature, String version) {
		return null;
	}
	public Object setUserData(String key, Object data, org.w3c.dom.UserDataHandler handler) {
		return null;
	}
	public Object getUserData(String key) {
		return null;
	}
}
