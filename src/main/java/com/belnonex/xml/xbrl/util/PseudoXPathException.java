/*
 * Checked exception that PseudoXPathProcessor throws when a path string is malformed.
 */
package com.belnonex.xml.xbrl.util;

public class PseudoXPathException extends Exception {
	
	public PseudoXPathException() {
	}
	
	public PseudoXPathException(String message) {
		super(message);
	}
	
}
