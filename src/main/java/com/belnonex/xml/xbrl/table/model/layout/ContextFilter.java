package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.xwand.instance.Context;

/**
 * The filter for context object.
 */
public interface ContextFilter {
	/**
	 * Return whether the context should be used.
	 *
	 * @param ctx A context object.
	 * @param cell A ValueCell.
	 * @return false If the context should be filtered (not be used).
	 * Return true in other case (no filtering).
	 */
	public boolean filter(Context ctx, ValueCell cell);
}
