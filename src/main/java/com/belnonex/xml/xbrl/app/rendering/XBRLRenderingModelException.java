/*
 * Checked exception for rendering-model failures; each constructor hands its message, cause or
 * both straight to Exception.
 */
package com.belnonex.xml.xbrl.app.rendering;

public class XBRLRenderingModelException extends Exception {
	public XBRLRenderingModelException(String message, Throwable cause) {
		super(message, cause);
	}

	public XBRLRenderingModelException(String message) {
		super(message);
	}

	public XBRLRenderingModelException(Throwable cause) {
		super(cause);
	}
}
