/*
 * One row of a fixed table, which gives its cells by count and index.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface FixedTableRow {
  int getCellCount();

  FixedTableCell getCell(int index);
}
