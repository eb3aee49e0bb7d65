/*
 * Value column for EDINET sheets that installs its own EdinetValueTableCellRenderer and forwards
 * row-height queries and the error map to it.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.pane.column;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;

import javax.swing.table.TableCellRenderer;

public class EdinetValueColumn extends ValueColumn {

  public static final String NAME = "値";

  /**
   * Each column owns one renderer, and setErrorMap and getPreferredRowHeight both act on it.
   */
  EdinetValueTableCellRenderer renderer = new EdinetValueTableCellRenderer();

  public TableCellRenderer getRenderer() {
    return renderer;
  }

  public int getPreferredRowHeight(InstanceSheetValue value, int rowHeight) {
    return renderer.getPreferredRowHeight(value, rowHeight);
  }

  public void setErrorMap(ObjectMarkManager errorMap) {
    renderer.setErrorMap(errorMap);
  }

  public String getName() {
    return NAME;
  }

}
