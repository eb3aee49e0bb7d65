/*
 * Builds a sheet from the converters and values a subclass supplies. The first row holds each
 * converter's name, and each value then adds one row with one cell per converter, in converter
 * order.
 */
package com.belnonex.xml.xbrl.inscrt2.dataexport;

import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.StringConverter;
import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.Sheet;

import java.util.Iterator;

/**
 * Abstract class to export with String converters.
 *
 */
public abstract class StringConverterExporter {

  private StringConverter[] converters;

  protected abstract StringConverter[] getStringConverters();

  public abstract Iterator getExportValues();

  /**
   * The converters are fetched once per call and used for both the header and the data rows, so
   * every row has the same columns, in the same order, as the header.
   */
  public Sheet export() {
    converters = getStringConverters();
    SequentialSheet sheet = new SequentialSheet();

    for (int i = 0; i < converters.length; i++) {
      sheet.addValue(converters[i].getName());
    }
    sheet.nextRow();

    Iterator valueIterator = getExportValues();
    while (valueIterator.hasNext()) {
      Object value = valueIterator.next();
      for (int i = 0; i < converters.length; i++) {
         sheet.addValue(converters[i].convertToString(value));
      }
      sheet.nextRow();
    }
    return sheet;
  }
}
