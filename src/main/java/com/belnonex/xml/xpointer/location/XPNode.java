package com.belnonex.xml.xpointer.location;

import org.w3c.dom.Node;

/**
 * XPNODE is interface to access Node - valid construction component such as 
 * element type node in XML document.
 */
public interface XPNode extends Location {

    /**
     * Returns the DOM node held by this location.
     * @return Node.
     */
    public Node getRawNode();
}
