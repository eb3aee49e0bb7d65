/*
 * Holds one CSV record, identified by a record number, as values matched by index to a column
 * array. Lookups find a column's index by name and then read or write the value at that index.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

public class CSVRecord {
    protected int _recordNo;
    protected CSVColumn[] _columns;
    protected String[] _values;

    public CSVRecord(
	int recordNo,
	CSVColumn[] columns
    ) {
	_recordNo = recordNo;
	_columns = columns;
	_values = new String[_columns.length];
    }

    public CSVRecord(
	int recordNo,
	CSVColumn[] columns,
	String[] values
    ) {
	_recordNo = recordNo;
	_columns = columns;
	_values = values;
    }

    protected void clearValues() {
	_values = new String[_columns.length];
    }

    public int getRecordNo() {
	return _recordNo;
    }

    public CSVColumn[] getCSVColumns() {
	return _columns;
    }

    public String[] getValues() {
	return _values;
    }

    public boolean containsCSVColumn(
	CSVColumn csvCol
    ) {
	return getCSVColumnIndex(csvCol) >= 0;
    }

    /**
     * Linear scan using isSameName; the first match wins when names repeat, and -1 means the
     * column is absent.
     */
    public int getCSVColumnIndex(
	CSVColumn csvCol
    ) {
	for (int i = 0 ; i < _columns.length ; i++) {
	    if (csvCol.isSameName(_columns[i])) {
		return i;
	    }
	}
	return -1;
    }

    public String getValue(
	CSVColumn csvCol
    ) {
	int idx = getCSVColumnIndex(csvCol);
	// The bounds check matters because the three-argument constructor takes a values array whose
	// length may differ from the column count.
	if (idx >= 0 && idx < _values.length) {
	    return _values[idx];
	}
	return null;
    }

    protected boolean setValue(
	CSVColumn csvCol,
	String value
    ) {
	int idx = getCSVColumnIndex(csvCol);
	if (idx >= 0 && idx < _values.length) {
	    _values[idx] = value;
	    return true;
	}
	return false;
    }
}
