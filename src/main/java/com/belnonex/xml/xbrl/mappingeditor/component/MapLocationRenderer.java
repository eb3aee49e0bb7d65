/*
 * Contract for displaying map locations. An implementation tests whether it supports a location,
 * describes it as text, and supplies a display component, with isGoal selecting the goal side.
 */
package com.belnonex.xml.xbrl.mappingeditor.component;

import com.belnonex.xml.xbrl.mapping.model.MapLocation;
import com.belnonex.xml.xbrl.mapping.model.Mapping;

import java.awt.Component;

public interface MapLocationRenderer {
    public boolean isSupportedMapLocation(MapLocation mapLocation);
    public String getDescription(Mapping m, MapLocation mapLocation, boolean isGoal);
    public Component getRendererComponent(Component c, Mapping mapping, MapLocation mapLocation, boolean isGoal);
}
