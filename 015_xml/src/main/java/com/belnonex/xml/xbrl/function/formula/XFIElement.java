/*
 * Wraps an XPath data-model Node so it can be given a parent and its own list of child elements,
 * building a small tree on top of existing nodes. Most Node methods forward to the wrapped node.
 * Parent, children, first child and following siblings come from the wrapper's own links instead.
 * appendChildElement is the only way to link wrappers: it sets the child's parent and adds the
 * child to this element's list, so child order is append order.
 */
package com.belnonex.xml.xbrl.function.formula;

import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2SingleItemIteratorImpl;
import com.belnonex.xml.xbrl.xwand.xpath2.util.XPath2Utils;
import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NamespacePrefixMap;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.RootNode;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class XFIElement implements Node {
	/**
	 * The wrapped node; every member not about tree structure delegates to it.
	 */
	private final Node node;
	/**
	 * Null until the first appendChildElement call. Once it exists, getChildren uses it instead of
	 * the wrapped node's children.
	 */
	private List elementChildren = null;
	/**
	 * Set only when this element is appended to another wrapper. It stays null for a root wrapper
	 * and is never taken from the wrapped node.
	 */
	private XFIElement parent;

	/**
	 * 指定された node が持つ情報を元にして XFIElement を動的に生成します。
	 * 
	 * @param node ベースとなるノード
	 */
	public XFIElement(Node node) {
		this.node = node;
	}

	public String getPublicId() {
		return this.node.getPublicId();
	}

	public String getSystemId() {
		return this.node.getSystemId();
	}

	public int getLineNumber() {
		return this.node.getLineNumber();
	}

	public int getColumnNumber() {
		return this.node.getColumnNumber();
	}

	public boolean isNode() {
		return this.node.isNode();
	}

	public String getStringValue() {
		return this.node.getStringValue();
	}

	public SafeItemIterator toItemIterator() {
		// Yields this wrapper rather than the wrapped node, so later navigation goes through the
		// wrapper's own parent and child links.
		return new XPath2SingleItemIteratorImpl(this);
	}

	public byte getType() {
		return this.node.getType();
	}

	public Name getName() {
		return this.node.getName();
	}

	public SafeItemIterator getTypedValue() {
		return this.node.getTypedValue();
	}

	/**
	 * ノードの親要素を取得します。
	 * 
	 * @return 親ノードを返します。
	 */
	public Node getParent() {
		// Returns the wrapper parent, not the wrapped node's parent; it is null for an element
		// that was never appended.
		return parent;
	}

	public SafeItemIterator getChildren() {

		if (this.elementChildren != null) {
			// Once any child has been appended, only appended children are returned and the
			// wrapped node's own children are hidden. A new array is built on each call, so a
			// later append does not change an iterator already handed out.
			return XPath2Utils.createXPath2ItemIterator((Item[]) elementChildren.toArray(new Item[elementChildren.size()]));
		} else {
			return node.getChildren();
		}
	}

	public Node getFirstChild() {
		// Uses whichever child list is active, and returns null when it is empty or its first item
		// is not a node.
		Item child = this.getChildren().next();

		if (child != null && child.isNode()) {
			return (Node) child;
		} else {
			return null;
		}
	}

	public boolean hasElementChild() {
		return elementChildren != null;
	}

	public SafeItemIterator getFollowingSiblings() {
		Node parent = getParent();
		if (parent != null) {
			SafeItemIterator siblings = parent.getChildren();
			Item item;
			while ((item = siblings.next()) != null) {
				// Matching is by identity, so only this exact wrapper ends the scan, leaving the
				// iterator just after it. For children [a, this, b], the returned iterator yields
				// b. If this wrapper is not found, the scan uses up the iterator and nothing
				// follows.
				if (item == this) {
					break;
				}
			}
			return siblings;
		} else {
			// An element with no parent wrapper has no following siblings here.
			return NullItemIterator.getInstance();
		}
	}

	public Node getFollowingSibling() {

		Item child = this.getFollowingSiblings().next();

		if (child != null && child.isNode()) {
			return (Node) child;
		} else {
			return null;
		}
	}

	public URI getURI() {
		return this.node.getURI();
	}

	public URI getDocumentURI() {
		return this.node.getDocumentURI();
	}

	public NamespacePrefixMap getNamespacePrefixMap() {
		return this.node.getNamespacePrefixMap();
	}

	public int compareTo(Node other) {
		return this.node.compareTo(other);
	}

	public boolean matchesId(String value) {
		return this.node.matchesId(value);
	}

	public boolean isId() {
		return this.node.isId();
	}

	public boolean isIdRefs() {
		return this.node.isIdRefs();
	}

	public String getAttributeValue(Name name) {
		return this.node.getAttributeValue(name);
	}

	public Node getAttribute(Name name) {
		return this.node.getAttribute(name);
	}

	public SafeItemIterator getAttributes() {
		return this.node.getAttributes();
	}

	public String getGeneratedId() {
		return this.node.getGeneratedId();
	}

	public String getUnparsedEntityURI(String name) {
		return this.node.getUnparsedEntityURI(name);
	}

	public RootNode getRoot() {
		return this.node.getRoot();
	}

	public SchemaCorpus getSchemaCorpus() {
		return this.node.getSchemaCorpus();
	}

	public int getSchemaNode() {
		return this.node.getSchemaNode();
	}

	public int getSchemaTypeNode() {
		return this.node.getSchemaTypeNode();
	}

	public AtomicBooleanValue isNilled() {
		return this.node.isNilled();
	}

	public boolean isSameAs(Node other) {
		return this.node.isSameAs(other);
	}

	private void setParent(XFIElement parent) {
		this.parent = parent;
	}

	public void appendChildElement(XFIElement child) {
		// Duplicates are not checked: appending the same child twice lists it twice. A child
		// appended under a second parent takes that parent but remains in the first parent's list.
		child.setParent(this);
		if (elementChildren == null) {
			// The list is created on the first append, with a small initial capacity.
			elementChildren = new ArrayList(2);
		}
		elementChildren.add(child);
	}
}
