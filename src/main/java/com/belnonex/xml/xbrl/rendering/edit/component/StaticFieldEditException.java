/*
 * Checked exception declared by StaticFieldHandler.setValue, carrying a message, a cause, or both
 * when a field edit fails.
 */
package com.belnonex.xml.xbrl.rendering.edit.component;

public class StaticFieldEditException extends Exception {

	public StaticFieldEditException() {
	}

	public StaticFieldEditException(String message, Throwable cause) {
		super(message, cause);
	}

	public StaticFieldEditException(String message) {
		super(message);
	}

	public StaticFieldEditException(Throwable cause) {
		super(cause);
	}
}
