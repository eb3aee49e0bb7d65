/*
 * Prints each reported dimension error, warning, fatal error or message as one line on standard
 * error, prefixed with its severity in brackets.
 */
package com.belnonex.xml.xbrl.dimension;

class ConsoleErrorHandler implements XBRLDimensionErrorHandler {
	public void error(XBRLDimensionException ex) {
		System.err.println("[ERROR] " + ex.getMessage());
	}

	public void warning(XBRLDimensionException ex) {
		System.err.println("[WARNING] " + ex.getMessage());
	}

	public void fatalError(XBRLDimensionException ex) {
		System.err.println("[FATAL ERROR] " + ex.getMessage());
	}

	public void message(String str) {
		System.err.println("[MESSAGE] " + str);
	}
}
