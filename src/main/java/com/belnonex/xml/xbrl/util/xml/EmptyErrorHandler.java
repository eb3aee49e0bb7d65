/*
 * SAX ErrorHandler whose three callbacks all return without doing anything, so warnings and errors
 * are dropped. XMLUtils installs it on its document builders and SAX parsers.
 */
package com.belnonex.xml.xbrl.util.xml;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * 何も報告しない SAX のエラーハンドラ。
 */
public class EmptyErrorHandler implements ErrorHandler {
	public void warning(SAXParseException exception) throws SAXException {
	}

	public void error(SAXParseException exception) throws SAXException {
	}

	public void fatalError(SAXParseException exception) throws SAXException {
	}
}
