package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;

/**
 * The name test of an attribute step: matches the attribute nodes of the given name.
 */
final class AttributeTest extends Pattern {
	private final Name name;

	AttributeTest(Name name) {
		this.name = name;
	}

	public short getPatternType() {
		return ATTRIBUTE;
	}

	public Name getName() {
		return name;
	}

	public AtomicBooleanValue matches(Item item, ExprContext context) {
		// node type 2 is an attribute
		return AtomicBooleanValue.valueOf(item.isNode()
				&& ((Node)item).getType() == Node.ATTRIBUTE
				&& name.equals(((Node)item).getName()));
	}
}
