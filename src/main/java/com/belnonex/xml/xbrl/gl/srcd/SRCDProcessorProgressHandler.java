/*
 * Callback receiving progress notifications as a numeric step plus a text message.
 */
package com.belnonex.xml.xbrl.gl.srcd;

public interface SRCDProcessorProgressHandler {

	public void process(int step, String message);

}
