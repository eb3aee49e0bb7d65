package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * The filter for unit object.
 */
public interface UnitFilter {
	/**
	 * Return whether the unit should be used.
	 *
	 * @param unit A unit object.
	 * @param cell A ValueCell.
	 * @return false If the unit should be filtered (not be used).
	 * Return true in other case (no filtering).
	 */
	public boolean filter(Unit unit, ValueCell cell);
}
