/*
 * Turns a sequence of objects into a sheet. Row 0 holds each column's label. Every object from the
 * iterator then becomes one row, with one value per column in the array's order.
 */
package com.belnonex.xml.xbrl.util.csv;

import java.util.Iterator;

public class LabeledColumnSequentialSheetCreator {
  LabeledColumn[] columns;
  
  public LabeledColumnSequentialSheetCreator(LabeledColumn[] columns) {
    this.columns = columns;
  }

  public Sheet createSheet(Iterator iterator) {
    SequentialSheet s = new SequentialSheet();

    for (int i = 0, n = columns.length; i < n; ++i) {
      s.addValue(columns[i].getLabel());
    }
    s.nextRow();
    
    while (iterator.hasNext()) {
      Object o = iterator.next();
      for (int i = 0, n = columns.length; i < n; ++i) {
        s.addValue(columns[i].getValue(o));
      }
      s.nextRow();
    }
      
    return s;
  }
}
