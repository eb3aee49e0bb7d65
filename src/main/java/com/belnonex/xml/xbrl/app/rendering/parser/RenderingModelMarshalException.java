/*
 * Checked exception thrown when parsing or marshalling the rendering model meets an element or
 * object it cannot handle.
 */
package com.belnonex.xml.xbrl.app.rendering.parser;

public class RenderingModelMarshalException extends Exception {

	public RenderingModelMarshalException() {
		super();
	}

	public RenderingModelMarshalException(String message, Throwable cause) {
		super(message, cause);
	}

	public RenderingModelMarshalException(String message) {
		super(message);
	}

	public RenderingModelMarshalException(Throwable cause) {
		super(cause);
	}

}
