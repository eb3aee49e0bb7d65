/*
 * A sequence type that accepts any node, returning it as a one-item sequence. Any other item is
 * rejected by throwing error 15 with the item attached.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

final class NodeOnlyMatcher extends SequenceType {
  public short getSequenceTypeVariety() {
    return 6;
  }

  ItemIterator atomize(Item item, ExprContext context)
    throws XPathException
  {
    if (item.isNode())
      return item.toItemIterator();
    throw new XPathExprException(15, null,
				 item.toItemIterator(), null);
  }
}
