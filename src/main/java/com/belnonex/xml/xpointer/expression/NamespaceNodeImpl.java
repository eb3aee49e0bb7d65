/*
 * Represents one namespace node of the XPath data model as a DOM Node, so node tests and
 * string-value code can handle it like other nodes. Its only state is the owner element, the
 * namespace URI (returned as the node value and the namespace URI) and a local name (returned as
 * the node name and the local name). It sits outside the tree: every navigation and child-mutation
 * method returns null or false, and it reports type 13 so the node() test accepts it.
 */
package com.belnonex.xml.xpointer.expression;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// NamespaceNodeImpl: XPathNode for namespace node of XPath Data Model.
public class NamespaceNodeImpl implements NamespaceNode {

    private Element		ownerElement ;
	private String		namespaceURI ;
	private String		localName ;


	private NamespaceNodeImpl() { // Constructor
		// Must never be invoked. Use the next customized constructor.	
	}
	
	/**
	 * Package-private, so only the expression package creates these; the owner is stored as given,
	 * and getOwnerDocument needs it to be non-null.
	 */
	NamespaceNodeImpl( Element owner, String ns, String name ) {
		ownerElement = owner ;
        namespaceURI = ns ;
        localName    = name ;
	}
	
	public String getNodeName() {
		return localName ;
	}

	public String getNodeValue() throws DOMException {
		return namespaceURI ;
	}

	/**
	 * Replacing the value replaces the namespace URI, so getNamespaceURI and getTextContent report
	 * the new value afterwards.
	 */
	public void setNodeValue(String nodeValue) throws DOMException {
		namespaceURI = nodeValue ;
	}

	public short getNodeType() {
		return NAMESPACE_NODE ;
	}

	public Node getParentNode() {
		return (Node)null ;
	}
	
	public NodeList getChildNodes() {
		return (NodeList)null ;
	}

	public Node getFirstChild() {
		return (Node)null ;
	}

	public Node getLastChild() {
		return (Node)null ;
	}

	public Node getPreviousSibling() {
		return (Node)null ;
	}

	public Node getNextSibling() {
		return (Node)null ;
	}

	public NamedNodeMap getAttributes() {
		return (NamedNodeMap)null ;
	}

	/**
	 * Delegates to the owner element, since this node keeps no parent link of its own.
	 */
	public Document getOwnerDocument() {
		return ownerElement.getOwnerDocument() ;
	}

	/**
	 * Child-mutation calls leave the node unchanged and return null, not the child and not an
	 * exception.
	 */
	public Node insertBefore(Node newChild, Node refChild) throws DOMException {
		return (Node)null ;
	}

	public Node replaceChild(Node newChild, Node oldChild) throws DOMException {
		return (Node)null ;
	}

	public Node removeChild(Node oldChild) throws DOMException {
		return (Node)null ;
	}

	public Node appendChild(Node newChild) throws DOMException {
		return (Node)null ;
	}

	public boolean hasChildNodes() {
		return false ;
	}

	/**
	 * Returns null, not a copy; callers that clone nodes must handle that.
	 */
	public Node cloneNode(boolean deep) {
		return (Node)null ;
	}

	public void normalize() {
	}

	public boolean isSupported(String feature, String version) {
		return false ;
	}

	public String getNamespaceURI() {
		return namespaceURI ;
	}

	public String getPrefix() {
		return (String)null ;
	}

	public void setPrefix(String prefix) throws DOMException {
	}

	public String getLocalName() {
		return localName ;
	}

	public boolean hasAttributes() {
		return false ;
	}

	public Element getOwnerElement() {
		return ownerElement ;
	}

	// DOM Level 3 methods of org.w3c.dom.Node: this leaf node has no base URI, text or user data.
	public String getBaseURI() {
		return null;
	}
	public short compareDocumentPosition(Node other) throws DOMException {
		return 0;
	}
	public String getTextContent() throws DOMException {
		return getNodeValue();
	}
	public void setTextContent(String textContent) throws DOMException {
	}
	/**
	 * Identity only: two instances with the same owner, URI and name are neither the same node nor
	 * equal nodes.
	 */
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
