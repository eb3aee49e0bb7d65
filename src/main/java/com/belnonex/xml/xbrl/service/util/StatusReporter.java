/*
 * Callback contract for signalling a process start, each progress message and the process end.
 */
package com.belnonex.xml.xbrl.service.util;

public interface StatusReporter {

	public void processStart();
	public void update(String msg);
	public void processEnd();
}
