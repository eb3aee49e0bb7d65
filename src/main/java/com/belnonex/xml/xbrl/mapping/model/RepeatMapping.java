/*
 * Container mapping with a repeat location for each side, chosen by the fromSide flag.
 */
package com.belnonex.xml.xbrl.mapping.model;

public interface RepeatMapping  extends MappingContainer {
	public RepeatMapLocation getRepeatMapLocation(boolean fromSide);
	public void setRepeatMapLocation(boolean fromSide, RepeatMapLocation repeatMapLocation);
}
