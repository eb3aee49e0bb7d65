package com.belnonex.xml.xbrl.mappingeditor.component.common;

import com.belnonex.xml.xbrl.mapping.model.MapLocation;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.PropertyValueMapLocation;
import com.belnonex.xml.xbrl.mappingeditor.component.MapLocationRenderer;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * SingleMapLocationRenderer acts as a renderer of
 * PropertyValueMapLocation.
 *
 */
public class PropertyValueLocationRenderer implements MapLocationRenderer {

  /**
   * Creates a new PropertyValueLocationRenderer object.
   */
  public PropertyValueLocationRenderer() {
    // One label is reused for every call, so the returned component shows only the most recent
    // location.
    propertyLabel = new JLabel();
    propertyLabel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
  }

  /**
   * Returns renderer Component.
   *
   * @param parent the parent Component
   * @param mapping the Mapping to which the location belongs
   * @param location MapLocation to be drawn
   * @param isFrom indicates "from" or "to"
   * @return a renderer Component
   */
  public Component getRendererComponent(Component parent, Mapping mapping,
      MapLocation location, boolean isFrom) {
    String text = getDescription(mapping, location, isFrom);
    propertyLabel.setText(text);

    return propertyLabel;
  }

  /**
   * Returns description of this location.
   *
   * @param mapping the Mapping to which the location belongs
   * @param location MapLocation to be drawn
   * @param isFrom indicates "from" or "to"
   * @return a description String
   */
  public String getDescription(Mapping mapping, MapLocation location,
      boolean isFrom) {
    // The caller must pass a PropertyValueMapLocation, as checked by isSupportedMapLocation, or
    // this cast throws ClassCastException.
    PropertyValueMapLocation loc = (PropertyValueMapLocation) location;

    // The "Property : " prefix is a literal string, not a MessageCreator message.
    return "Property : " + loc.getPropertyName();
  }

  /**
   * Checks whether this renderer is applicable to specified MapLocation.
   *
   * @param location the MapLocation to be tested
   * @return true if renderer is applicable to the MapLocation.
   */
  public boolean isSupportedMapLocation(MapLocation location) {
    return location instanceof PropertyValueMapLocation;
  }

  /** the label to show location. */
  private JLabel propertyLabel;
}
