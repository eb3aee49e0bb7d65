/*
 * Checked exception for mapping failures; the processor hands it to its error handler instead of
 * rethrowing it.
 */
package com.belnonex.xml.xbrl.mapping.processor;

public class MappingException extends Exception {

	public MappingException() {
		super();
	}

	public MappingException(String message) {
		super(message);
	}

	public MappingException(Throwable cause) {
		super(cause);
	}

	public MappingException(String message, Throwable cause) {
		super(message, cause);
	}
}
