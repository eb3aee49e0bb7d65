/*
 * Exposes a one-dimensional table's direction and size as text properties, translating between the
 * strings the editor shows and the model's int values. A size edit is applied only when it parses
 * to a positive integer; anything else leaves the table as it was.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.Table1D;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.Table1DImpl;

public class Table1DPropertyModel extends RenderingResourcePropertyModel {

  public Table1DPropertyModel() {
    addSinglePropertyModel(new DirectionModel());
    addSinglePropertyModel(new SizeModel());
  }
  
  public boolean isSupportedObject(Object object) {
    return object instanceof Table1DImpl;
  }

  private static class SizeModel extends SinglePropertyModelBase {
    public String getName() {
      return "size";
    }

    public Object getValue(Object object) {
      Table1D table1D = (Table1D)object;
      return String.valueOf(table1D.getSize());
    }
    
    /**
     * Input that is not an integer or is below 1, such as "abc" or "0", is dropped silently, so
     * the previous size stays and the caller sees no error.
     */
    public void setValue(Object object, String value) {
      Table1DImpl table1D = (Table1DImpl)object;
      try {
        int size = Integer.parseInt(value);
        if (size >= 1) {
          table1D.setSize(size);
        }
      }
      catch (NumberFormatException numberFormatException) {
        // ignore
      }
    }
  }
  
  private static class DirectionModel extends SinglePropertyModelBase {

    public String getName() {
      return "direction";
    }

    // 1: horizontal, 0: vertical
    public Object getValue(Object object) {
      Table1D table1D = (Table1D)object;
      return table1D.getDirection() == Table1D.DIRECTION_HORIZONTAL ? "horizontal" : "vertical";
    }
    
    /**
     * Any text other than exactly "horizontal", including null or "Horizontal", selects 0, so an
     * unexpected string makes the table vertical instead of being rejected.
     */
    public void setValue(Object object, String value) {
      Table1DImpl table1D = (Table1DImpl)object;
      if ("horizontal".equals(value)) {
        table1D.setDirection(1);
      }
      else {
        table1D.setDirection(0);
      }
    }
  }
}
