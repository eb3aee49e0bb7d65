package com.belnonex.xml.xbrl.app.rendering.datamodel.table;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableCell;

/**
 * StaticTablePart is the static representation of dynamic table part.
 * It gives static information of table such as number of cells in this
 * table part, readable cells and merged cells, index for each cell to identify
 * in a static table and contents for each cell
 */
public interface StaticTablePart extends DynamicTablePart {
  /**
   * @return the number of row of the current table part.
   */
  int getRowCount();
  /**
   * @return the number of column of the current table part.
   */
  int getColumnCount();

  /**
   * @param row index of row to identify cell in a table part.
   * @param col index of column to identify cell in a table part.
   * @return Content of the cell at (row, col).
   */
  DynamicTableCell getCell(int row, int col);

  /**
   * @param row index of row to identify cell in a table part.
   * @param col index of column to identify cell in a table part.
   * @return true if this cell is a merged cell, otherwise false
   */
  boolean isMergedCell(int row, int col);

  /**
   * Updates the size of this table part.
   */
  public void updateSize();

  /**
   * Updates the column span of this table part.
   * @param index new column span
   */
  public void updateColSpan(int index);

  /**
   * Updates the row span of this table part.
   * @param index new row span
   */
  public void updateRowSpan(int index);

  /**
   * Returns true if there is no difference in getCell() regardless
   * of the filter given to resolve().
   * @return true or false
   */
  public boolean isStaticElement();

}
