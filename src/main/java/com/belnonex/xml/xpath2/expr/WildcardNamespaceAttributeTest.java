/*
 * Pattern matching attribute nodes by local name in any namespace. An item matches only if it is a
 * node of type ATTRIBUTE whose local part equals localName exactly, and isNode is checked before
 * any cast.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;

final class WildcardNamespaceAttributeTest extends Pattern {
	private final String localName;

	WildcardNamespaceAttributeTest(String localName) {
		this.localName = localName;
	}

	public short getPatternType() {
		return 7;
	}

	public AtomicBooleanValue matches(Item item, ExprContext context) {
		return AtomicBooleanValue.valueOf(item.isNode()
				&& ((Node) item).getType() == Node.ATTRIBUTE
				&& localName.equals(((Node) item).getName().getLocalPart()));
	}
}
