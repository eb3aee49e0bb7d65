/*
 * Error handler that discards every processor exception. All four callbacks return without logging
 * or rethrowing, so reports of any severity are dropped.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

public final class EmptyErrorHandler implements XBRLErrorHandler
{
	public void error(XBRLProcessorException e) throws XBRLProcessorException
	{
		// do nothing
	}


	public void fatalError(XBRLProcessorException e) throws XBRLProcessorException
	{
		// do nothing
	}


	public void message(XBRLProcessorException e) throws XBRLProcessorException
	{
		// do nothing
	}


	public void warning(XBRLProcessorException e) throws XBRLProcessorException
	{
		// do nothing
	}
}
