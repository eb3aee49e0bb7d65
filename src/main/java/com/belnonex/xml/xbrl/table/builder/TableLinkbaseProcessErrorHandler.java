package com.belnonex.xml.xbrl.table.builder;

/**
 * This interface provides functions for error messages occurring during
 * building Table Linkbase Layout Model.
 */
public interface TableLinkbaseProcessErrorHandler {
	/** report error message exception to your favorite place. */
	void error(TableLinkbaseProcessException exception);

	/** report fatal error message exception to your favorite place. */
	void fatalError(TableLinkbaseProcessException exception);

	/** report warning message exception to your favorite place. */
	void warning(TableLinkbaseProcessException exception);

	/** report message string. */
	void message(String message);
}
