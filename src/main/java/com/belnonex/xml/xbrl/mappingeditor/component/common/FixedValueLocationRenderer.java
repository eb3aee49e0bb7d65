package com.belnonex.xml.xbrl.mappingeditor.component.common;

import com.belnonex.xml.xbrl.mapping.model.FixedValueMapLocation;
import com.belnonex.xml.xbrl.mapping.model.MapLocation;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mappingeditor.component.MapLocationRenderer;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * SingleMapLocationRenderer acts as a renderer of
 * FixedValueMapLocation.
 *
 */
public class FixedValueLocationRenderer implements MapLocationRenderer {

  /**
   * Creates a new FixedValueLocationRenderer object.
   */
  public FixedValueLocationRenderer() {
    // One label is reused for every call, so the returned component shows only the most recent
    // location until it is called again.
    valueLabel = new JLabel();
    // Two pixels of padding on the left and right keep the text off the cell edges.
    valueLabel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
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
    valueLabel.setText(text);

    return valueLabel;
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
    // The caller must pass a FixedValueMapLocation, as checked by isSupportedMapLocation, or this
    // cast throws ClassCastException.
    FixedValueMapLocation loc = (FixedValueMapLocation) location;

    // The value is wrapped in double quotes, so abc shows as "abc". Quotes inside the value are
    // not escaped.
    return "\"" + loc.getFixedValue() + "\"";
  }

  /**
   * Checks whether this renderer is applicable to the specified MapLocation.
   *
   * @param location the MapLocation to be tested
   * @return true if renderer is applicable to the MapLocation.
   */
  public boolean isSupportedMapLocation(MapLocation location) {
    return location instanceof FixedValueMapLocation;
  }

  /** the label to show location. */
  private JLabel valueLabel;
}
