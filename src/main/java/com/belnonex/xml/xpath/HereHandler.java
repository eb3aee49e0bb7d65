package com.belnonex.xml.xpath;

import org.w3c.dom.Node;

/**
 * Implementations decide which nodes here() yields for a given context node.
 */
public interface HereHandler {

  // Returns the node set for the here() function evaluated at the given node.
  //
  public NodeSet here(Node node);
}
