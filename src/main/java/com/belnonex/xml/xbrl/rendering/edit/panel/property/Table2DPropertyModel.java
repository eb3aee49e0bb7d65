/*
 * Exposes a two-dimensional table's priority axis direction and its two empty-line skipping flags
 * as text properties, mapping the editor's strings to the model's values and back. Writes accept
 * any text: input that is not recognized falls back to a default instead of being rejected.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.Table2D;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.Table2DImpl;

public class Table2DPropertyModel extends RenderingResourcePropertyModel {

  public Table2DPropertyModel() {
    addSinglePropertyModel(new PriorityAxisDirectionModel());
    addSinglePropertyModel(new SkipEmptyRowModel());
    addSinglePropertyModel(new SkipEmptyColumnModel());
  }
  
  public boolean isSupportedObject(Object object) {
    return object instanceof Table2DImpl;
  }

  private static class PriorityAxisDirectionModel extends SinglePropertyModelBase {
    public String getName() {
      return "priorityAxisDirection";
    }

    // 1: horizontal, 0: vertical, -1: none
    public Object getValue(Object object) {
      Table2D table2D = (Table2D)object;
      String priorityAxisDirectionText = "";
      switch (table2D.getPriorityAxisDirection()) {
      case Table2D.PRIORITY_AXIS_DIRECTION_HORIZONTAL:
        priorityAxisDirectionText = "horizontal";
        break;
      case Table2D.PRIORITY_AXIS_DIRECTION_VERTICAL:
        priorityAxisDirectionText = "vertical";
        break;
      case Table2D.PRIORITY_AXIS_DIRECTION_NONE:
        priorityAxisDirectionText = "none";
        break;
      }
      return priorityAxisDirectionText;
    }
    
    /**
     * Only the exact strings "horizontal" and "vertical" are recognized; every other string,
     * including "none" and null, maps to -1.
     */
    public void setValue(Object object, String value) {
      Table2DImpl table2D = (Table2DImpl)object;
      if ("horizontal".equals(value)) {
        table2D.setPriorityAxisDirection(1);
      }
      else if ("vertical".equals(value)) {
        table2D.setPriorityAxisDirection(0);
      }
      else {
        table2D.setPriorityAxisDirection(-1);
      }
    }
  }

  private static class SkipEmptyRowModel extends SinglePropertyModelBase {
    public String getName() {
      return "skipEmptyRow";
    }

    /**
     * "skipEmptyRow" is backed by the vertical empty-line flag and is shown as the text "true" or
     * "false".
     */
    public Object getValue(Object object) {
      Table2D table2D = (Table2D)object;
      return String.valueOf(table2D.isSkipVerticalEmptyLine());
    }
    
    /**
     * Only the exact lowercase "true" turns skipping on; "TRUE", "yes" or null all clear the flag.
     */
    public void setValue(Object object, String value) {
      Table2DImpl table2D = (Table2DImpl)object;
      if ("true".equals(value)) {
        table2D.setSkipVerticalEmptyLine(true);
      }
      else {
        table2D.setSkipVerticalEmptyLine(false);
      }
    }
  }

  private static class SkipEmptyColumnModel extends SinglePropertyModelBase {

    public String getName() {
      return "skipEmptyColumn";
    }

    /**
     * "skipEmptyColumn" is backed by the horizontal empty-line flag, the opposite pairing from the
     * row property.
     */
    public Object getValue(Object object) {
      Table2D table2D = (Table2D)object;
      return String.valueOf(table2D.isSkipHorizontalEmptyLine());
    }
    
    /**
     * Parsed the same way as the row flag: only the exact lowercase "true" sets it.
     */
    public void setValue(Object object, String value) {
      Table2DImpl table2D = (Table2DImpl)object;
      if ("true".equals(value)) {
        table2D.setSkipHorizontalEmptyLine(true);
      }
      else {
        table2D.setSkipHorizontalEmptyLine(false);
      }
    }
  }

}
