/*
 * Looks up variables by Name; getValue yields a Variant, given a base item and the evaluation
 * context.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * 変数集合;
 */
public interface VariableSet {
	boolean contains(Name name);

	Variant getValue(Name name, Item base, ExprContext context)
			throws XPathException;
}
