/*
 * Sequence type that accepts only text nodes: atomize passes a text node through as a one-item
 * iterator and throws otherwise.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

///
/// Represents SequenceType whose variety is text.
///
final class TextSequenceType extends SequenceType {
	public short getSequenceTypeVariety() {
		return SEQUENCE_TYPE_TEXT;
	}

	ItemIterator atomize(Item testee, ExprContext ctx) throws XPathException {
		// Any non-node item or other node kind falls to the throw, whose exception carries the
		// rejected item.
		if (testee.isNode()  &&  ((Node)testee).getType() == Node.TEXT) {
			return testee.toItemIterator();
		}
		else {
			// The Item is not a text node.
			throw new XPathExprException(20, (String[]) null, 
					testee.toItemIterator(), null);
		}
	}
}
