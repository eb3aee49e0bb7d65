/*
 * Yields the end date of a period, falling back to the instant when the end date column gives
 * null. Both helper columns are built in the constructor and exposed as public fields.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.column.Column;

import java.util.List;

/**
 * 終了日または時点列クラス
 **/
public final class ColumnEndDateOrInstant extends AbstractColumn {
	public final Column COLUMN_END_DATE;
	public final Column COLUMN_INSTANT;

	public ColumnEndDateOrInstant() {
		this.COLUMN_END_DATE = new ColumnEndDate();
		this.COLUMN_INSTANT = new ColumnInstant();
	}

	public String getString(Object sourceObject)
		throws MappingProcessorException {
		String endDate = COLUMN_END_DATE.getString(sourceObject);

		// Only null triggers the fallback, so an empty end date string is returned as it is.
		if (endDate == null) {
			return COLUMN_INSTANT.getString(sourceObject);
		} else {
			return endDate;
		}
	}

	protected List getArguments() {
		// Exposes both helpers as this column's arguments, end date first.
		return toList(new Column[] { COLUMN_END_DATE, COLUMN_INSTANT });
	}
}
