/*
 * Implements TableLinkbaseProcessErrorHandler with empty bodies, so every error, fatal error,
 * warning and message passed to it is silently dropped and nothing is thrown or recorded.
 */
package com.belnonex.xml.xbrl.te.utils;

import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;

public class EmptyTableLinkbaseProcessErrorHandler implements TableLinkbaseProcessErrorHandler {

	@Override
	public void error(TableLinkbaseProcessException e) {
	}

	@Override
	public void fatalError(TableLinkbaseProcessException e) {
	}

	@Override
	public void warning(TableLinkbaseProcessException e) {
	}

	@Override
	public void message(String message) {
	}

}
