package com.belnonex.xml.xsc;

/**
 * Raised by Regex when the regular expression library fails on a replacement or a tokenizing;
 * the library's exception is the cause and gives the message.
 */
public final class RegexException extends Exception {

	private static final long serialVersionUID = 1L;

	RegexException(com.thaiopensource.datatype.xsd.regex.RegexException cause) {
		super(cause.getMessage(), cause);
	}

	public int getCode() {
		return ((com.thaiopensource.datatype.xsd.regex.RegexException)getCause()).getCode();
	}
}
