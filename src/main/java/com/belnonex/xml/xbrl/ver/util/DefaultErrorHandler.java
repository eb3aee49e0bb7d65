/*
 * Error handler that writes each reported exception's message to standard error, prefixed by its
 * severity tag. None of the four methods rethrows despite the throws clause, so fatal errors are
 * only printed too.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.ver.processor.VersioningErrorHandler;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;

public final class DefaultErrorHandler implements VersioningErrorHandler
{
	public void error(VersioningProcessorException e) throws VersioningProcessorException
	{
		System.err.println("[ERROR] " + e.getMessage());
	}


	public void fatalError(VersioningProcessorException e) throws VersioningProcessorException
	{
		System.err.println("[FATAL ERROR] " + e.getMessage());
	}


	public void warning(VersioningProcessorException e) throws VersioningProcessorException
	{
		System.err.println("[WARNING] " + e.getMessage());
	}


	public void message(VersioningProcessorException e) throws VersioningProcessorException
	{
		System.err.println("[MESSAGE] " + e.getMessage());
	}
}
