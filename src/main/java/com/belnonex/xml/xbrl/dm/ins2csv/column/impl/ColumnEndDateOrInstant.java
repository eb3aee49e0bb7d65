/*
 * Yields a period's end date, or its instant date when no end date is available. It combines two
 * inner columns, so duration and instant contexts both fill one cell.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.column.Column;

import java.util.List;

/**
 * コンテキスト期間の終了日、または、即時日付を表すコンポーネントです。 <br>
 */
public final class ColumnEndDateOrInstant extends AbstractColumn {
	public final Column COLUMN_END_DATE = new ColumnEndDate();
	public final Column COLUMN_INSTANT = new ColumnInstant();

	public String getString(Object object) throws MappingProcessorException {
		// ColumnEndDate returns null for instant periods, which is what triggers the fallback
		// below.
		String endDate = COLUMN_END_DATE.getString(object);
		if (endDate == null) {
			endDate = COLUMN_INSTANT.getString(object);
		}
		return endDate;
	}

	protected List/* <Column> */getArguments() {
		// Both inner columns are exposed as arguments so they take part in whatever the base class
		// does with arguments.
		return toList(new Column[] { COLUMN_END_DATE, COLUMN_INSTANT });
	}
}
