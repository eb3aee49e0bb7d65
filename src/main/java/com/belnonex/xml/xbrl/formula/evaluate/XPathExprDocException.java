/*
 * Rewraps an XPathExprException under fixed code 46, keeping its item iterator, with orig as cause
 * and both messages concatenated.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xpath2.expr.XPathExprException;

public class XPathExprDocException extends XPathExprException {

	public XPathExprDocException(XPathExprException exc, Exception orig) {
		super(46, null, exc
				.getItemIterator(), orig);
		m_message = exc.getMessage() + orig.getMessage();
	}

}
