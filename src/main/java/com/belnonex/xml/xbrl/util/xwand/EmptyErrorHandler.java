package com.belnonex.xml.xbrl.util.xwand;

import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

/**
 * 何も報告しない XBRLErrorHandler。
 */
public class EmptyErrorHandler implements XBRLErrorHandler {
	public void error(XBRLProcessorException e) throws XBRLProcessorException {
	}

	public void fatalError(XBRLProcessorException e) throws XBRLProcessorException {
	}

	public void warning(XBRLProcessorException e) throws XBRLProcessorException {
	}

	public void message(XBRLProcessorException e) throws XBRLProcessorException {
	}
}
