/*
 * Writes the instance's facts as a sheet. The first row holds the names of the export column
 * group's header and value columns, followed by one row for each row of an InstanceSheetImpl. The
 * instance sheet is built by feeding three parts into a TupleMergeStrategy before updateStructure
 * lays out the rows: a list creator over all instance elements, an iterator factory filtered by
 * AllContextFilter, and a schema-order tuple visitor. Each data row takes its header cells from
 * the row header and its value cells from the value in column 0, rendered through the predefined
 * value handler manager.
 */
package com.belnonex.xml.xbrl.inscrt2.dataexport;

import com.belnonex.xml.xbrl.inscrt2.inputtable.AllInstanceElementListCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceElementListCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.MultipleInstanceElementIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.SchemaOrderIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.SchemaTupleVisitor;
import com.belnonex.xml.xbrl.inscrt2.inputtable.TupleMergeStrategy;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroupManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.HeaderColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.HeaderColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.AllContextFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.PredefinedValueHandlerManager;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.ElementDeclListCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

public class ValueExporter {

  private EditorView editorView;
  private Instance instance;
  private ColumnGroup columnGroup;
  private ValueHandlerManager valueHandlerManager;

  public ValueExporter(Instance instance, EditorView editorView) {
    this.instance = instance;
    this.editorView = editorView;
    ColumnGroupManager colgrpmgr = new ColumnGroupManager();
    // The column layout is fixed at construction, and every later export call reuses this same
    // group.
    columnGroup = colgrpmgr.getExportColumnGroup();
    valueHandlerManager = new PredefinedValueHandlerManager();
  }

  public Sheet export() {
    SequentialSheet sheet = new SequentialSheet();
    HeaderColumnGroup headerColgrp = columnGroup.getHeaderColumnGroup();
    InstanceElementColumnGroup valueColgrp
      = columnGroup.getInstanceElementColumnGroup();

    InstanceSheetImpl instanceSheet = new InstanceSheetImpl();
    InstanceElementListCreator listCreator
      = new AllInstanceElementListCreator();
    listCreator.setInstance(instance);
    MultipleInstanceElementIteratorFactory iteratorFactory
      = new MultipleInstanceElementIteratorFactory();
    iteratorFactory.add(new AllContextFilter());
    iteratorFactory.setListCreator(listCreator);
    SchemaTupleVisitor visitor = new SchemaTupleVisitor();
    // Tuples are visited in the element order that ElementDeclListCreator builds from the
    // instance's taxonomy set.
    visitor.setIteratorFactory(
      new SchemaOrderIteratorFactory(new ElementDeclListCreator(
      instance.getTaxonomySet(),  true)));
    TupleMergeStrategy mergeStrategy = new TupleMergeStrategy();
    mergeStrategy.initialize(visitor, iteratorFactory);
    instanceSheet.setMergeStrategy(mergeStrategy);
    // The merge strategy is attached first, so that updateStructure lays out the rows from it, and
    // the row count is read only after this step.
    instanceSheet.updateStructure();

    int headerCount = headerColgrp.size();
    for (int i = 0; i < headerCount; i++) {
      HeaderColumn headerCol = headerColgrp.get(i);
      // The editor view is attached here, before the header row is written. The data loop below
      // reuses the same column objects without setting the view again.
      headerCol.setEditorView(editorView);
      sheet.addValue(headerCol.getName());
    }
    int valueCount = valueColgrp.size();
    for (int i = 0; i < valueCount; i++) {
      sheet.addValue(valueColgrp.get(i).getName());
    }
    sheet.nextRow();

    int rowcount = instanceSheet.getRowCount();
    for (int row = 0; row < rowcount; row++) {
      InstanceSheetHeader sheetHeader = instanceSheet.getRowHeader(row);
      // Counts are read again for each row. If the groups do not change, every data row has as
      // many cells as the header row; for example, 3 header columns and 5 value columns give 8
      // cells.
      headerCount = headerColgrp.size();
      for (int i = 0; i < headerCount; i++) {
        HeaderColumn headerCol = headerColgrp.get(i);
        String value = headerCol.getStringValue(sheetHeader);
        sheet.addValue(value);
      }
      // Only column 0 of the instance sheet is read, and every value column derives its cell from
      // this single InstanceSheetValue.
      InstanceSheetValue sheetValue = instanceSheet.getValue(row, 0);
      valueCount = valueColgrp.size();
      for (int i = 0; i < valueCount; i++) {
        String value = valueColgrp.get(i).getStringValue(valueHandlerManager, sheetValue);
        sheet.addValue(value);
      }
      sheet.nextRow();
    }

    return sheet;
  }
}
