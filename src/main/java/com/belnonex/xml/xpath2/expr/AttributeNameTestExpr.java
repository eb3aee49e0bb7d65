/*
 * Predicate that is true only for attribute nodes whose name equals the given name.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;

class AttributeNameTestExpr extends AbstractItemPredicate {

	private final Name name;

	AttributeNameTestExpr(Name name) {
		this.name = name;
	}

	/**
	 * The checks short-circuit left to right, so the Node casts run only on nodes. Any non-node,
	 * non-attribute or differently named item gives false.
	 */
	public AtomicBooleanValue evaluate(Item contextItem,
		ExprContext context) {

		// Node type 2 is an attribute
		return AtomicBooleanValue.valueOf(contextItem.isNode()
			&& ((Node)contextItem).getType() == Node.ATTRIBUTE
			&& name.equals(((Node)contextItem).getName()));
	}
}
