/*
 * Writes one CSV line per exported record: the values held by the CSVRecord base are passed to the
 * writer each time.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

/**
 * 出力エレメントをCSVとして出力するクラス
 *
 */

public class CSVExportRecord extends CSVRecord {
	protected CSVWriter	_writer;

	public CSVExportRecord(int lineNo, CSVColumn[] columns, CSVWriter writer) {
			super(lineNo, columns);
			_writer = writer;
	}

	public void clearValues() {
		super.clearValues();
	}

	public boolean setValue(CSVColumn column, String value) {
		return super.setValue(column, value);
	}

	public void exportValues() throws CSVToolException {
		_writer.writeLine(new CSVLine(_values));
		// Advances the record counter only after writeLine returns, so a CSVToolException leaves
		// it unchanged.
		_recordNo++;
	}
}
