package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Interface for iterators of nodes.
 */
interface INodeIterator extends ItemIterator {
  // Methods
  /** Get the next node from this iterator.
   * @return The next node.
   * @throws XPathException If an error occurs.
   */
  Node nextNode() throws XPathException;
}
