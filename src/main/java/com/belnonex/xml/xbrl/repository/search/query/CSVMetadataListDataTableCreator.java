/*
 * Fills a metadata list table once from CSV text through the base class's createDataFromCSV, using
 * the Reader given at construction. Incremental updates are not offered: isUpdateDataAvailable
 * returns false and updateData does nothing.
 */
package com.belnonex.xml.xbrl.repository.search.query;

import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.Reader;

public class CSVMetadataListDataTableCreator extends MetadataListDataTableCreatorBase {

	private Reader reader;

	public CSVMetadataListDataTableCreator(TaxonomySet taxonomySet, String tableName, Reader reader) {
		super(taxonomySet, tableName);
		this.reader = reader;
	}

	public void createData(MetadataIndexProcessStatusHandler statusHandler) {
		createDataFromCSV(reader);
	}

	public boolean isUpdateDataAvailable() { return false; }

	public void updateData(MetadataIndexProcessStatusHandler statusHandler) { }

}
