package com.belnonex.xml.xbrl.xpointer.expression;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

// NamespaceNode: XPathNode for namespace node of XPath Data Model.
public interface NamespaceNode extends Node {

	/**
	 * DOM defines node types 1 to 12, so 13 does not collide with any of them.
	 */
	short NAMESPACE_NODE = 13 ;

	public Element	getOwnerElement() ;
}
