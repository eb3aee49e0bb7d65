/*
 * Identifies one side of a mapping and tests whether an accessor suits it.
 */
package com.belnonex.xml.xbrl.mapping.model;

import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;

public interface MapDataInformation {
	public String getId();
	public boolean isAcceptable(MapValueAccessor accessor);
}
