/*
 * Yields the id of the context behind a cell: an Item's own context is preferred, otherwise a
 * context is taken from the object itself. The id, or null when no context is found, is passed
 * through checkString before it is returned.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;

/**
 * コンテキストID値を表すコンポーネントです。 <br>
 */
public final class ColumnContextId extends AbstractColumn {
	public ColumnContextId() {
	}

	public String getString(Object object) throws MappingProcessorException {
		Item item = DMUtils.getItem(object);
		Context context = null;
		if (item != null) {
			context = item.getContext();
		} else {
			context = DMUtils.getContext(object);
		}

		String contextId = null;
		if (context != null) {
			contextId = context.getId();
		}

		return checkString(item, context, contextId);
	}
}
