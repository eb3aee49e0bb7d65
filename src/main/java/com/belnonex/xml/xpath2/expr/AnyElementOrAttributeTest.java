/*
 * A pattern that matches any element or attribute node. Atomic values and every other kind of node
 * give false.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;

/**
 * 要素ノードまたは属性ノードであれば true 値を返すパターン。
 */
final class AnyElementOrAttributeTest extends Pattern {

	public short getPatternType() { return 0; }
	
	public AtomicBooleanValue matches(Item item, ExprContext context) {
		// This node check must come first, because the cast to Node below is only valid for node
		// items.
		if (!item.isNode())
			return AtomicBooleanValue.FALSE;
		switch(((Node)item).getType()) {
			case Node.ELEMENT:
			case Node.ATTRIBUTE:
				return AtomicBooleanValue.TRUE;
			default:
				return AtomicBooleanValue.FALSE;
		}
	}
}
