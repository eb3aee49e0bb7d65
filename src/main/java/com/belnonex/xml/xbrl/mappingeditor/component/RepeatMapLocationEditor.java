/*
 * Extends the map location editor contract with a check for supported repeat locations and access
 * to the edited results.
 */
package com.belnonex.xml.xbrl.mappingeditor.component;

import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;

public interface RepeatMapLocationEditor extends MapLocationEditor {
    public boolean isSupportedMapLocations(RepeatMapLocation[] mapLocations);
    public RepeatMapLocation[] getEditedMapLocations();
}
