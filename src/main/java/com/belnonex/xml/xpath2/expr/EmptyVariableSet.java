package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;

/**
 * A variable set holding no variable; it ends a chain of variable sets.
 */
public class EmptyVariableSet implements VariableSet {

	public boolean contains(Name name) {
		return false;
	}

	public Variant getValue(Name name, Item base, ExprContext context) {
		return null;
	}
}
