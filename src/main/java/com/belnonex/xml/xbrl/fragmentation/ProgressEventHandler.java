/*
 * Callback interface that receives a percentage and a status message as fragmentation advances.
 */
package com.belnonex.xml.xbrl.fragmentation;

public interface ProgressEventHandler {
	public void process(int progress, String message);
}
