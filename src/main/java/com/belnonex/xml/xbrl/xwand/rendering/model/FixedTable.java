/*
 * A titled table with a fixed grid; callers read the rows through getRowConut and getRow, and each
 * row holds its own cells.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface FixedTable extends TitledComponent {
  int getRowConut();

  FixedTableRow getRow(int index);
}
