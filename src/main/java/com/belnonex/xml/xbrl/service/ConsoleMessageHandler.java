/*
 * Prints every service message to standard output, one line each, with all four severity methods
 * passing their text to output unchanged.
 */
package com.belnonex.xml.xbrl.service;

class ConsoleMessageHandler implements ServiceMessageHandler
{
	public void message (String messageText)
	{
		output (messageText);
	}

	public void warning (String messageText)
	{
		output (messageText);
	}

	public void error (String messageText)
	{
		output (messageText);
	}

	/**
	 * A fatal error is only printed here; nothing in this handler stops processing.
	 */
	public void fatalError (String messageText)
	{
		output (messageText);
	}

	public void output (String messageText)
	{
		System.out.println (messageText);
	}
}
