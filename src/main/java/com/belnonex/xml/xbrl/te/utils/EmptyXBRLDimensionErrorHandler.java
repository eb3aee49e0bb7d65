/*
 * Implements XBRLDimensionErrorHandler with empty bodies, so every error, fatal error, warning and
 * message given to it is discarded without being thrown or recorded.
 */
package com.belnonex.xml.xbrl.te.utils;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;

public class EmptyXBRLDimensionErrorHandler implements XBRLDimensionErrorHandler {

	@Override
	public void error(XBRLDimensionException e) {
	}

	@Override
	public void fatalError(XBRLDimensionException e) {
	}

	@Override
	public void message(String message) {
	}

	@Override
	public void warning(XBRLDimensionException e) {
	}

}
