/*
 * Single-method callback that receives log messages as plain strings.
 */
package com.belnonex.xml.xbrl.ooxml.embed;

public interface LogHandler {
	
	public void log(String message);
	
}
