/*
 * Looks up columns by name and iterates over all of them.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import java.util.Iterator;

public interface ColumnMap
{
  public SQLTableColumn getColumn(String name);
  public Iterator getAllColumns();
}
