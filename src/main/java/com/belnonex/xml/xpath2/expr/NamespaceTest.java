/*
 * Tests whether the context item is an element node whose namespace equals the stored one. A node
 * with a null namespace never matches, because equals is called on the stored string.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;

/**
 * 名前空間テスト式。
 * 
 */
class NamespaceTest extends AbstractItemPredicate {

	private final String namespace;

	NamespaceTest(String namespace) {
		this.namespace = namespace;
	}

	public AtomicBooleanValue evaluate(Item contextItem, ExprContext context) {
		return AtomicBooleanValue.valueOf(
				contextItem.isNode()
					&& ((Node)contextItem).getType() == Node.ELEMENT
					&& namespace.equals(((Node)contextItem).getName()
						 															 .getNamespace()));
	}

}
