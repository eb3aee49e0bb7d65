/*
 * Presents the tables of a SQLTableManager as a queryable table named "table", with one row per
 * column of each table. The constructor fixes three string columns and indexes them by lower-cased
 * name. getData pairs each table with each of its columns in a TableAndColumn. Each column
 * subclass reads one field of that pair through ColumnColumnBase. Rows are rebuilt from the
 * manager on every getData call.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.column.StringColumnBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Built-in table with one row per (table, column) pair of every managed table. It has three string
 * columns.
 */
public class DefinedTableSQLTable implements SQLTable {
 /**
  * The manager is asked for table names and tables on each getData call, so rows follow its
  * current contents.
  */
 private SQLTableManager tableManager;
 private List columns;
 private Map columnMap;
 
 public DefinedTableSQLTable(SQLTableManager tableManager) {
  this.tableManager = tableManager;
  columns = new ArrayList(5);
  columns.add(new TableNameColumn());
  columns.add(new ColumnNameColumn());
  columns.add(new ColumnDescriptionColumn());
  // Keys are lower-cased names, so "TableName" is stored under "tablename".
  columnMap = new TreeMap();
  for (Iterator it=columns.iterator();it.hasNext();) {
   SQLTableColumn column = (SQLTableColumn)it.next();
   columnMap.put(column.getName().toLowerCase(),column);
  }
 }
 
 /**
  * Column lookup is case-insensitive because keys are lower-cased.
  */
 public SQLTableColumn getColumn(String name) {
  // The name must not be null because toLowerCase is called on it, and an unknown name returns
  // null.
  return (SQLTableColumn)columnMap.get(name.toLowerCase());
 }

 public Iterator getColumns() {
  return columns.iterator();
 }

 /**
  * Rows come grouped by table name in sorted order. A name listed twice, as a composite manager
  * can do, contributes its columns only once. The table returned for that name supplies the
  * columns.
  */
 public Iterator getData(XBRLQueryContext context) {
  List list = new ArrayList();
  String[] names = tableManager.getTableNames();
  // Sorts the array the manager returned in place.
  Arrays.sort(names);
  Set set = new HashSet();
  for (int i=0;i<names.length;i++) {
   String name = names[i];
   // The set drops repeated names, so names {"b","a","a"} give rows for "a" once, then "b".
   if (set.contains(name)) continue;
   set.add(name);
   SQLTable table = tableManager.getTable(name);
   for (Iterator it = table.getColumns();it.hasNext();) {
    list.add(new TableAndColumn(table,(SQLTableColumn)it.next()));
   }
  }
  return list.iterator();
 }

 public String getName() {
  return "table";
 }

 private abstract static class ColumnColumnBase extends StringColumnBase {

  /**
   * Rows that are not TableAndColumn yield the empty string rather than failing.
   */
  public String convertToString(XBRLQueryContext context,Object obj) {
   // getObject unwraps the row value before the type check.
   Object lobj = getObject(obj);
   if (!(lobj instanceof TableAndColumn)) {
    return "";
   }
   TableAndColumn tc = (TableAndColumn)lobj;
   return convertToString(tc.table,tc.column);
  }
  /**
   * The object value is the string value, so comparison and display agree.
   */
  public Object convertToObject(XBRLQueryContext context,Object obj) {
   return convertToString(context,obj);
  }
  protected abstract String convertToString(SQLTable table,SQLTableColumn column);
  
  public boolean isSupportedDataClass(Class cls) {
   // Only TableAndColumn rows, as built by getData, are accepted.
   return TableAndColumn.class.isAssignableFrom(cls);
 }

 }

 private static class TableAndColumn {
  /**
   * The column classes read these fields directly, which works because all of them are nested in
   * the same outer class.
   */
  private SQLTable table;
  private SQLTableColumn column;

  TableAndColumn(SQLTable table,SQLTableColumn column) {
   this.table = table;
   this.column = column;
  }
 }
 
 private static class TableNameColumn extends ColumnColumnBase {
  protected String convertToString(SQLTable table,SQLTableColumn column) {
   return table.getName();
  }
  public String getName() {
   return "TableName";
  }
  public String getDescription() {
   return "Table Name";
  }
 }

 private static class ColumnNameColumn extends ColumnColumnBase {
  protected String convertToString(SQLTable table,SQLTableColumn column) {
   return column.getName();
  }
  public String getName() {
   return "ColumnName";
  }
  public String getDescription() {
   return "Column Name";
  }
 }

 private static class ColumnDescriptionColumn extends ColumnColumnBase {
  protected String convertToString(SQLTable table,SQLTableColumn column) {
   // Because this table lists its own columns, its rows show the descriptions given below, such as
   // "Column Description".
   return column.getDescription();
  }
  public String getName() {
   return "ColumnDesc";
  }
  public String getDescription() {
   return "Column Description";
  }
 }
}
