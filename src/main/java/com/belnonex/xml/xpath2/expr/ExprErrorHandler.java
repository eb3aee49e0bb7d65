package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Receives the errors met while an expression is evaluated. A handler that throws ends the
 * evaluation; one that returns lets it go on.
 */
public interface ExprErrorHandler {

	void error(XPathExprException exception) throws XPathException;
}
