/*
 * Builds a file filter for files ending in .csv.
 */
package com.belnonex.xml.xbrl.swing.file.filter;

/**
 * CSV (*.csv) を選ぶファイルフィルタです。
 */
public class CSVFileFilter extends GeneralFileFilter {

	public CSVFileFilter() {
		super("CSV (*.csv)", "csv");
	}
}
