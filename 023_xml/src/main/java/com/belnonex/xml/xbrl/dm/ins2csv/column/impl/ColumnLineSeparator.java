/*
 * Marker column that flags a line break through isLineSeparator. It holds no value, and asking it
 * for a string throws UnsupportedOperationException.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;

/**
 * 改行列クラス
 **/
public final class ColumnLineSeparator extends AbstractColumn {
	public String getString(Object sourceObject)
		throws MappingProcessorException {
		throw new UnsupportedOperationException();
	}

	public boolean isLineSeparator() {
		return true;
	}
}
