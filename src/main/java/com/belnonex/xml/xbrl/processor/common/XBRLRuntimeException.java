/*
 * Lets a checked XBRLProcessorException pass through code that cannot declare it; callers unwrap
 * it again with getException.
 */
package com.belnonex.xml.xbrl.processor.common;

import com.belnonex.xml.xbrl.processor.XBRLProcessorException;

/**
 * A runtime wrapper for an XBRLProcessorException.
 */
public class XBRLRuntimeException extends RuntimeException {
	private XBRLProcessorException exception = null;
	
	public XBRLRuntimeException(XBRLProcessorException e) {
		exception = e;
	}
	
	public XBRLProcessorException getException() {
		return exception;
	}
}
