package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Name;

/**
 * Receives the qualified names an expression uses while it is parsed.
 */
public interface ExprQNameSink {

	/**
	 * Receive one name.
	 *
	 * @param type  0: function name, 1: reference to a variable not bound in the expression,
	 *              2: variable bound by for/some/every, 3: reference to such a bound variable
	 * @param name  the name
	 * @param index the position of the name in the expression source
	 */
	void qname(short type, Name name, int index);
}
