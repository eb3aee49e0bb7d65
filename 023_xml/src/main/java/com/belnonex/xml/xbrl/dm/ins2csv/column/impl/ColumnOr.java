/*
 * Returns the first non-null value among its argument columns, in the order they were added, or
 * null when every one gives null.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.column.Column;

import java.util.ArrayList;
import java.util.List;

/**
 * OR列
 **/
public final class ColumnOr
	extends AbstractColumn
	implements VariableArgumentList {
	private List m_argList = new ArrayList();

	public String getString(Object sourceObject)
		throws MappingProcessorException {
		int size = m_argList.size();

		for (int i = 0; i < size; i++) {
			Column column = (Column) m_argList.get(i);
			// Later columns are not evaluated once one yields a value, and an empty string counts
			// as a value.
			String value = column.getString(sourceObject);

			if (value != null) {
				return value;
			}
		}

		return null;
	}

	protected List getArguments() {
		return m_argList;
	}

	public void addArgument(Column column) {
		// Null columns are rejected at once, so getString never meets one.
		if (column == null) {
			throw new NullPointerException();
		}

		m_argList.add(column);
	}

	/**
	 * Reports that this variable list expects at least two arguments.
	 */
	public int getMinSize() {
		return 2;
	}
}
