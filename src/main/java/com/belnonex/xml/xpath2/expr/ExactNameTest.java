/*
 * Tests whether the context item is a processing-instruction node whose name equals the stored
 * name; every other item, including an element with that name, gives false.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;

/**
 * 完全名前テスト式。
 * 
 */
class ExactNameTest extends AbstractItemPredicate {

	private final Name name;

	ExactNameTest(Name name) {
		this.name = name;
	}

	public AtomicBooleanValue evaluate(Item contextItem, ExprContext context) {
		return AtomicBooleanValue.valueOf(
				contextItem.isNode() && name.equals(((Node)contextItem).getName())
					&& ((Node)contextItem).getType() == Node.PROCESSING_INSTRUCTION);
	}

}
