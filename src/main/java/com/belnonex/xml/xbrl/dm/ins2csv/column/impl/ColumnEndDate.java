/*
 * Yields the end date of a duration context, taking the context from the object's Item when there
 * is one and from the object otherwise. Instant or missing periods produce null.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;

/**
 * コンテキスト期間の終了日を表すコンポーネントです。 <br>
 */
public final class ColumnEndDate extends AbstractColumn {

	public ColumnEndDate() {
	}

	public String getString(Object object) throws MappingProcessorException {
		Item item = DMUtils.getItem(object);
		Context context = null;
		if (item != null) {
			context = item.getContext();
		} else {
			context = DMUtils.getContext(object);
		}

		String endDate = null;
		if (context != null) {
			Period period = context.getPeriod();
			// Periods that are not durations, including a null period, return null at once and
			// bypass checkString.
			if (!(period instanceof Duration)) {
				return null;
			}

			// With no context at all, endDate stays null but still goes through checkString
			// together with the item and context.
			endDate = ((Duration) period).getEndDate();
		}

		return checkString(item, context, endDate);
	}
}
