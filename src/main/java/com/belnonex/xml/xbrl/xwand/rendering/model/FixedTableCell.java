/*
 * A table cell singleton that can span several rows and columns.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface FixedTableCell extends Singleton {
  int getRowSpan();

  int getColumnSpan();
}
