/*
 * Walks a chain of sibling nodes, returning each node in turn by following its nextSibling link,
 * then null once the chain runs out.
 */
package com.belnonex.xml.xpath2.sax;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;

class SaxChildIterator implements SafeItemIterator
{
  private SaxNode nextNode;

  SaxChildIterator(SaxNode firstChild)
  {
    nextNode = firstChild;
  }

  public Item next()
  {
    SaxNode node = nextNode;
    if (node != null)
      nextNode = node.nextSibling;
    return node;
  }
}
