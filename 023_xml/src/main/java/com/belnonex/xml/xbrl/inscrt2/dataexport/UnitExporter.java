/*
 * Exports the units of an Instance as a sheet with two columns, unit id and unit content. It
 * writes one row per unit in list order, using the header-then-rows export of the base class.
 */
package com.belnonex.xml.xbrl.inscrt2.dataexport;

import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.StringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.UnitContentStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.UnitIdStringConverter;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;

import java.util.Iterator;

public class UnitExporter extends StringConverterExporter{
  private Instance instance;

  public UnitExporter(Instance instance) {
    this.instance = instance;
  }

  /**
   * The array is static and shared by every UnitExporter, and its order sets the column order of
   * the sheet.
   */
  private final static StringConverter[] converters
        = new StringConverter[] {new UnitIdStringConverter(),
                                  new UnitContentStringConverter()};

  protected StringConverter[] getStringConverters() {
    return converters;
  }

  public Iterator getExportValues() {
    return new Iterator() {
      private int index = 0;
      // The unit list is fetched once, when the iterator is created, and hasNext reads its size
      // again on each call.
      private UnitList units = instance.getUnits();

      public void remove() {
      }
      public boolean hasNext() {
        return index < units.size();
      }
      public Object next() {
        return units.get(index++);
      }
    };
  }
}
