/*
 * Checked exception for XPath handling; each constructor only passes its message and cause on to
 * Exception.
 */
package com.belnonex.xml.xbrl.app.report.model;

public class XPathException extends Exception {

	public XPathException() {
		super();
	}

	public XPathException(String message, Throwable cause) {
		super(message, cause);
	}

	public XPathException(String message) {
		super(message);
	}

	public XPathException(Throwable cause) {
		super(cause);
	}
}
