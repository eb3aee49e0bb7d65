/*
 * Shared base for the verrep table models. It supplies the label lookup behind their Label columns
 * and makes every cell read-only.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.model;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.gnl.GenericLabel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.util.VersioningReportPluginUtils;

public abstract class TableModelBase
    extends ScalableTableModel {
  private static final long serialVersionUID = 3592600917019468459L;

  protected GenericLabel[] getLabels(VersioningComponent component) {
    return VersioningReportPluginUtils.getLabels(component);
  }

  /**
   * Declared final so no subclass can turn editing back on, and any edit is dropped.
   */
  public final void setValueAt(Object aValue,
                               int rowIndex,
                               int columnIndex) {
    // NOP: table values are read-only
  }
}
