/*
 * Accepts an item only when it is a node whose getType() equals Node.TEXT, returning it as a
 * one-item sequence. For any other item, atomize throws error 20 rather than reporting it through
 * the context.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * The <code>ElementNodeType</code> accepts a node of kind 1
 * and rejects any other item.
 */
final class ElementNodeType
    extends SequenceType
{
    public short getSequenceTypeVariety() {
	return 12;
    }

    ItemIterator atomize(Item item, ExprContext context)
	throws XPathException
    {
	if (item.isNode() && (((Node)item).getType() == Node.TEXT)) {
	    return item.toItemIterator();
	}

	throw new XPathExprException(20, (String[])null,
				     item.toItemIterator(), null);
    }
}
