/*
 * Reports rendering-model messages, warnings, errors and fatal errors by printing them to standard
 * error, each prefixed with its severity tag; for exceptions only getMessage() is printed, so
 * stack traces and causes are not shown.
 */
package com.belnonex.xml.xbrl.app.rendering.impl;

import com.belnonex.xml.xbrl.app.rendering.XBRLRenderingModelErrorHandler;
import com.belnonex.xml.xbrl.app.rendering.XBRLRenderingModelException;

public final class ConsoleXBRLRenderingModelErrorHandler
	implements XBRLRenderingModelErrorHandler {
	
	public ConsoleXBRLRenderingModelErrorHandler() {}
	
	public void message(String message) {
		System.err.println("[MESSAGE] " + message);
	}

	public void warning(XBRLRenderingModelException e) {
		System.err.println("[WARNING] " + e.getMessage());
	}

	public void error(XBRLRenderingModelException e) {
		System.err.println("[ERROR] " + e.getMessage());
	}

	public void fatalError(XBRLRenderingModelException e) {
		System.err.println("[FATAL ERROR] " + e.getMessage());
	}

}
