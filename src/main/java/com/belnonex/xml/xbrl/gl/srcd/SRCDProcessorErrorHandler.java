/*
 * Callback receiving SRCDProcessorException reports at four severity levels: message, warning,
 * error and fatal error.
 */
package com.belnonex.xml.xbrl.gl.srcd;

public interface SRCDProcessorErrorHandler {

	public void message(SRCDProcessorException e);

	public void warning(SRCDProcessorException e);

	public void error(SRCDProcessorException e);

	public void fatalError(SRCDProcessorException e);

}
