/*
 * Callbacks through which TEThread reports start, successful finish and thrown Throwables.
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

public interface TEThreadHandler {

	public void started();

	public void finished();

	public void error(Throwable t);

	public void message(String message);

}
