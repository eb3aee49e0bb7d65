package com.belnonex.xml.xbrl.fragmentation.swing.table;

import com.belnonex.xml.xbrl.swing.table.TableSorter;

import javax.swing.table.TableModel;

/**
 * Wraps a table model so that its rows are sorted by a click on the column header (the toolkit's
 * TableSorter, under the name the fragmentation tables use).
 */
public class SortingWrapperForTableModel extends TableSorter {

  public SortingWrapperForTableModel(TableModel model) {
    super(model);
  }
}
