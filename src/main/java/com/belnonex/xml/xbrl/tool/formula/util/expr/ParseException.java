/*
 * Signals that XPath2Parser could not read or split an expression; most messages name a character
 * offset in the source.
 */
package com.belnonex.xml.xbrl.tool.formula.util.expr;

/**
 * {@link XPath2Parser} が式を解析できないときの例外。
 */
public class ParseException extends Exception {

	public ParseException() {
		super();
	}

	public ParseException(String message) {
		super(message);
	}
}
