/*
 * Matches a node location when its raw DOM node has the node type stored at construction.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.XPNode;

import org.w3c.dom.Node;

/**
 * Only node locations (type 1) can match. Points and ranges never pass.
 */
class NodeTypeTest2 extends LocationTest2 {
	private short nodeType=Node.ELEMENT_NODE;

	private NodeTypeTest2(){}

	NodeTypeTest2(short nodeType){
		this.nodeType=nodeType;
	}

	public boolean matches(Location location){
		if(Location.NODE_LOCATION != location.getLocationType()) return false;

		// The cast depends on the location-type check above having passed.
		XPNode xpnode=(XPNode)location;
		// For example, a test built with Node.TEXT_NODE accepts text nodes but rejects elements.
		return nodeType==xpnode.getRawNode().getNodeType();
	}
}
