/*
 * Checks that an item is a document node. When an element type is given, the document must have
 * exactly one element child, and that child is checked against the element type.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

final class DocumentNodeSequenceType extends SequenceType
{
  DocumentNodeSequenceType(SequenceType elementType)
  {
    this.elementType=elementType;
  }

  public short getSequenceTypeVariety()
  {
    return 3;
  }

  ItemIterator atomize(Item item,ExprContext context)
    throws XPathException
  {
    // Non-node items and nodes whose type is not Node.ROOT fail with error code 13.
    if( ! item.isNode() ||
	((Node)item).getType() != Node.ROOT )
      throw new XPathExprException(13,
				   (String[])null,
				   item.toItemIterator(),
				   null);
    else if( elementType != null )
      {
	Node node;
	short nElem=0;
	
	ItemIterator iter=((Node)item).getChildren();
	while( (node=(Node)iter.next()) != null )
	  switch( node.getType() )
	    {
	    case Node.ELEMENT:
	      nElem++;
	      // A second element child fails at once, before it is atomized.
	      if( nElem > 1 )
		throw new XPathExprException(13,
					     (String[])null,
					     item.toItemIterator(),
					     null);
	      // The result of atomizing is discarded, so the element check counts only through a
	      // thrown exception.
	      elementType.atomize(node,context);
	      break;
	    default:
	      //nop
	    }

	if( nElem == 1 )
	  return item.toItemIterator();
	
	// Text and other non-element children are ignored; a document with no element child yields
	// null rather than an iterator.
	return null;
      }

    return item.toItemIterator();
  }
  
  private final SequenceType elementType;
}
