/*
 * Location for a repeated region that builds a RepeatMapValueAccessor from the enclosing accessor,
 * the read and write flags and the mapping context.
 */
package com.belnonex.xml.xbrl.mapping.model;

import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;
import com.belnonex.xml.xbrl.mapping.processor.RepeatMapValueAccessor;

public interface RepeatMapLocation extends MapLocation {
	public RepeatMapValueAccessor getRepeatMapValueAccessor(
		MapValueAccessor accessor,
		boolean readEnabled,
		boolean writeEnabled,
		MappingContext ctx);
}
