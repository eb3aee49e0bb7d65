/*
 * Wraps an existing node so it can be placed in an element tree built in memory: naming,
 * attributes, typed value, ordering and document data come from the wrapped node, while parent and
 * children come from the wrapper. appendChildElement links parent and child in both directions,
 * and once a wrapper has appended children they replace the wrapped node's own children in
 * getChildren, getFirstChild and the sibling scan. A wrapper never appended anywhere has a null
 * parent and no following siblings.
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
	private final Node node;
	/**
	 * Set only through appendChildElement on the parent; stays null for a root wrapper.
	 */
	private XFIElement parent;
	/**
	 * Null until the first append; while null, children come from the wrapped node.
	 */
	private List elementChildren = null;

	public XFIElement(Node node) {
		this.node = node;
	}

	// implements Item
	public String getPublicId() {
		return node.getPublicId();
	}

	public String getSystemId() {
		return node.getSystemId();
	}

	public int getLineNumber() {
		return node.getLineNumber();
	}

	public int getColumnNumber() {
		return node.getColumnNumber();
	}

	public boolean isNode() {
		return node.isNode();
	}

	public String getStringValue() {
		return node.getStringValue();
	}

	/**
	 * Iterates this wrapper rather than the inner node, so XPath steps see the rebuilt parent and
	 * children.
	 */
	public SafeItemIterator toItemIterator() {
		return new XPath2SingleItemIteratorImpl(this);
	}

	// implements Node
	public byte getType() {
		return node.getType();
	}

	public Name getName() {
		return node.getName();
	}

	public SafeItemIterator getTypedValue() {
		return node.getTypedValue();
	}

	/**
	 * Returns the wrapper parent, not the wrapped node's parent, so navigation stays inside the
	 * wrapper tree.
	 */
	public Node getParent() {
		return parent;
	}

	public SafeItemIterator getChildren() {
		if (elementChildren != null) {
			// The list is copied to an array on each call, so an iterator already handed out is
			// not changed by later appends.
			return XPath2Utils.createXPath2ItemIterator((Item[])elementChildren.toArray(new Item[elementChildren.size()]));
		} else {
			return node.getChildren();
		}
	}

	public Node getFirstChild() {
		// Only the first item is taken; a first child that is not a node yields null.
		Item result = getChildren().next();
		if (result != null && result.isNode()) {
			return (Node)result;
		} else {
			return null;
		}
	}

	/**
	 * True only after appendChildElement, not when the wrapped node has element children of its
	 * own.
	 */
	public boolean hasElementChild() {
		return elementChildren != null;
	}

	public SafeItemIterator getFollowingSiblings() {
		Node parent = getParent();
		if (parent != null) {
			// Advances past this wrapper by reference identity and returns the rest: with parent
			// children a, this, b the iterator yields only b; if this is not found the iterator is
			// already exhausted and yields nothing.
			SafeItemIterator iterator = parent.getChildren();
			Item item;
			while ((item = iterator.next()) != null) {
				if (item == this) {
					break;
				}
			}
			return iterator;
		} else {
			return NullItemIterator.getInstance();
		}
	}

	public Node getFollowingSibling() {
		Item result = getFollowingSiblings().next();
		if (result != null && result.isNode()) {
			return (Node)result;
		} else {
			return null;
		}
	}

	public URI getURI() {
		return node.getURI();
	}

	public URI getDocumentURI() {
		return node.getDocumentURI();
	}

	public NamespacePrefixMap getNamespacePrefixMap() {
		return node.getNamespacePrefixMap();
	}

	public int compareTo(Node other) {
		return node.compareTo(other);
	}

	public boolean matchesId(String id) {
		return node.matchesId(id);
	}

	public boolean isId() {
		return node.isId();
	}

	public boolean isIdRefs() {
		return node.isIdRefs();
	}

	public String getAttributeValue(Name name) {
		return node.getAttributeValue(name);
	}

	public Node getAttribute(Name name) {
		return node.getAttribute(name);
	}

	public SafeItemIterator getAttributes() {
		return node.getAttributes();
	}

	public String getGeneratedId() {
		return node.getGeneratedId();
	}

	public String getUnparsedEntityURI(String qName) {
		return node.getUnparsedEntityURI(qName);
	}

	public RootNode getRoot() {
		return node.getRoot();
	}

	public SchemaCorpus getSchemaCorpus() {
		return node.getSchemaCorpus();
	}

	public int getSchemaNode() {
		return node.getSchemaNode();
	}

	public int getSchemaTypeNode() {
		return node.getSchemaTypeNode();
	}

	public AtomicBooleanValue isNilled() {
		return node.isNilled();
	}

	public boolean isSameAs(Node other) {
		return node.isSameAs(other);
	}

	/**
	 * Private, so a parent can only be set through appendChildElement.
	 */
	private void setParent(XFIElement parent) {
		this.parent = parent;
	}

	public void appendChildElement(XFIElement child) {
		// The back link is set before the add, so the child can scan its following siblings
		// through this parent.
		child.setParent(this);
		if (elementChildren == null) {
			elementChildren = new ArrayList(2);
		}
		elementChildren.add(child);
	}
}
