/*
 * Marks a row break in a column list instead of producing a cell value. isLineSeparator returns
 * true, while getString always throws.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;

/**
 * 行区切りを行うコンポーネントです。 <br>
 */
public final class ColumnLineSeparator extends AbstractColumn {

	public String getString(Object object) throws MappingProcessorException {
		// This column has no value, so evaluating it as a cell raises an exception.
		throw new UnsupportedOperationException();
	}

	public boolean isLineSeparator() { // override methods
		return true;
	}

}
