package com.belnonex.xml.xbrl.xpointer.location;

import org.w3c.dom.Node;

/**
 * The comparators cast every location that is not a point or a range to this type to reach its DOM
 * node.
 */
public interface XPNode extends Location {

	/* acquire the underlying DOM node */
	public Node getRawNode ();
}
