/*
 * A sequence type that matches processing-instruction nodes, by target local name when one is
 * given or any such node when the name is null; every other item makes atomize throw error 17.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

final class NamedNodeSequenceType extends SequenceType
{
    private final String localName;


    NamedNodeSequenceType( String localName )
    {
	this.localName = localName;
    }


    public short getSequenceTypeVariety()
    {
	return 8;
    }


    ItemIterator atomize( Item item, ExprContext estatus )
	throws XPathException
    {
	if (item.isNode() == false)
	    throw new XPathExprException( 17, (String[]) null, item.toItemIterator(), null );
	
	Node node = (Node) item;

	// Because of short-circuiting, the node's name is read only for processing-instruction nodes
	// and only when a name is set.
	if (node.getType() == Node.PROCESSING_INSTRUCTION && (localName == null || localName.equals(node.getName().getLocalPart())))
	    return item.toItemIterator();

	throw new XPathExprException( 17, (String[]) null, item.toItemIterator(), null );
    }
}
