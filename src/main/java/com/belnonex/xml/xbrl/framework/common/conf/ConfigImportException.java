/*
 * Checked exception reporting that a configuration import failed; each constructor passes its
 * message and cause straight to Exception.
 */
package com.belnonex.xml.xbrl.framework.common.conf;

public class ConfigImportException extends Exception {

	public ConfigImportException() {
		super();
	}

	public ConfigImportException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConfigImportException(String message) {
		super(message);
	}

	public ConfigImportException(Throwable cause) {
		super(cause);
	}
}
