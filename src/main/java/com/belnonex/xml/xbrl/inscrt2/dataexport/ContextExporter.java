/*
 * Exports the contexts of an Instance as a sheet, one row per context in list order. It has six
 * columns: context id, period, identifier, scheme, segment and scenario. The header row and the
 * cell text both come from these converters through the base class export.
 */
package com.belnonex.xml.xbrl.inscrt2.dataexport;

import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.ContextIdStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.IdentifierStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.PeriodStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.ScenarioStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.SchemeStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.SegmentStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.StringConverter;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.Iterator;

public class ContextExporter extends StringConverterExporter{
  private Instance instance;

  public ContextExporter(Instance instance) {
    this.instance = instance;
  }
  /**
   * The array is static and shared by every ContextExporter. Its order is the column order of the
   * sheet, so reordering it moves both the header names and the cells of every row.
   */
  private final static StringConverter[] converters
        = new StringConverter[] { new ContextIdStringConverter(),
                                  new PeriodStringConverter(),
                                  new IdentifierStringConverter(),
                                  new SchemeStringConverter(),
                                  new SegmentStringConverter(),
                                  new ScenarioStringConverter()};

  protected StringConverter[] getStringConverters() {
    return converters;
  }

  public Iterator getExportValues() {
    return new Iterator() {
      private int index = 0;
      // Contexts are fetched once per iterator, so each call to getExportValues starts a new pass
      // from index 0 over the list current at that moment.
      private ContextList contexts = instance.getContexts();

      public void remove() {
      }
      public boolean hasNext() {
        return index < contexts.size();
      }
      public Object next() {
        return contexts.get(index++);
      }
    };
  }
}
