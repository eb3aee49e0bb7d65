/*
 * Callback that receives per-file progress while metadata indexes are built.
 */
package com.belnonex.xml.xbrl.repository.search.query;

public interface MetadataIndexProcessStatusHandler {

	/**
	 * The XML creator passes index values from 0 to count minus 1.
	 */
	public abstract void metadataIndexProcessing(String message, String fileName, int index, int count);

}
