/*
 * Writes each log message as one line to standard error.
 */
package com.belnonex.xml.xbrl.ooxml.embed;

public class ConsoleLogHandler implements LogHandler {
	public void log(String message) {
		System.err.println(message);
	}
}
