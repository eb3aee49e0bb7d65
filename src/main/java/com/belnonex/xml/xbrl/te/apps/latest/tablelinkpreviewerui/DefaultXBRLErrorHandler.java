/*
 * Implements the XBRL processor callbacks with empty bodies, so every error, fatal error, message
 * and warning passed in is dropped and none is rethrown.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui;

import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

// 通知をすべて無視するエラーハンドラ
public class DefaultXBRLErrorHandler implements XBRLErrorHandler {

	public void error(XBRLProcessorException e) throws XBRLProcessorException {
		
	}

	public void fatalError(XBRLProcessorException e) throws XBRLProcessorException {
		
	}

	public void message(XBRLProcessorException e) throws XBRLProcessorException {
		
	}

	public void warning(XBRLProcessorException e) throws XBRLProcessorException {
		
	}

	
}
