/*
 * Offers the eleven value types a user can pick when a new value is created, each paired with a
 * display label. ValueEditor reads the chosen class and looks up the editor registered for it, so
 * a listed class without a registered editor results in no value being created.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.AxisValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ConditionalValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.CounterValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DimensionLabelValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FactValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FormatTitleValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ImageValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.LabelValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.PeriodValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.StaticValueImpl;

import javax.swing.BorderFactory;

class ValueSelectionPanel extends ObjectSelectionPanel
{
  /**
   * Labels are kept in the same order as CLASSES, so a new value type needs an entry at the same
   * index in both arrays, e.g. index 0 pairs Static Value with StaticValueImpl.
   */
  private static String[] NAMES = {"Static Value", "Fact Value", "Label Value", "Context Value",
                                   "Period Value", "Format Title Value", "Image Value",
                                   "Conditional Value", "Axis Value", "Dimension Label Value",
                                   "Counter Value"};
  private static Class[] CLASSES = {StaticValueImpl.class, FactValueImpl.class, LabelValueImpl.class,
                                    ContextValueImpl.class, PeriodValueImpl.class,
                                    FormatTitleValueImpl.class, ImageValueImpl.class,
                                    ConditionalValueImpl.class, AxisValueImpl.class,
                                    DimensionLabelValueImpl.class, CounterValueImpl.class};

  public ValueSelectionPanel()
  {
    super(NAMES, CLASSES);
    // A titled border names the choice list inside the Select Value dialog.
    setBorder(BorderFactory.createTitledBorder("Value"));
  }

}
