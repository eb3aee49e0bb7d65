/*
 * Yields the date of an instant context, taking the context from the object's Item when there is
 * one and from the object otherwise. Duration or missing periods produce null.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;

/**
 * コンテキスト期間の即時日付を表すコンポーネントです。 <br>
 */
public final class ColumnInstant extends AbstractColumn {

	public ColumnInstant() {
	}

	public String getString(Object object) throws MappingProcessorException {
		Item item = DMUtils.getItem(object);
		Context context = null;
		if (item != null) {
			context = item.getContext();
		} else {
			context = DMUtils.getContext(object);
		}

		String date = null;
		if (context != null) {
			Period period = context.getPeriod();
			// Any period that is not an Instant, including null, returns null directly and
			// bypasses checkString.
			if (!(period instanceof Instant)) {
				return null;
			}

			// With no context, date stays null but still goes through checkString.
			date = ((Instant) period).getDate();
		}

		return checkString(item, context, date);
	}
}
