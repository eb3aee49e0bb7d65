/*
 * Wraps another SQLTableColumn and forwards every comparison, conversion and metadata query to it.
 * Before a value goes to a conversion or comparison, it is passed through the inherited getObject.
 * getObjectSub resolves a CompositeObject row down to the part stored under this delegate's table
 * name. Subclasses keep this forwarding and override only single answers, as the non-group
 * delegate does for isGroupColumn.
 */
package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.CompositeObject;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumnBaseBase;

import java.math.BigDecimal;
import java.util.Date;

abstract public class TableColumnDelegateBase extends SQLTableColumnBaseBase {
	 protected String tableName;
	 protected SQLTableColumn column;
	 
	 /**
	  * The table name is kept apart from the wrapped column, so the same column can be read from a
	  * differently named part of a composite row.
	  */
	 protected TableColumnDelegateBase(String tableName,SQLTableColumn column) {
	  this.tableName = tableName;
	  this.column = column;
	 }
	 
	 /**
	  * Both operands are reduced to this table's part of the row first, so the wrapped column
	  * compares plain values, never whole composite rows.
	  */
	 public int compare(XBRLQueryContext context,Object obj1,Object obj2) {
	  return column.compare(context,getObject(obj1),getObject(obj2));
	 }
	 
	 public BigDecimal convertToBigDecimal(XBRLQueryContext context,
	  Object obj) throws QueryConvertException {
	  return column.convertToBigDecimal(context,getObject(obj));
	 }
	 
	 public boolean convertToBoolean(XBRLQueryContext context,Object obj)
	  throws QueryConvertException {
	  return column.convertToBoolean(context,getObject(obj));
	 }
	 
	 public Date convertToDate(XBRLQueryContext context,Object obj) 
	  throws QueryConvertException {
	  return column.convertToDate(context,getObject(obj));
	 }
	 
	 public int convertToInt(XBRLQueryContext context,Object obj) 
	  throws QueryConvertException {
	  return column.convertToInt(context,getObject(obj));
	 }
	 
	 public Object convertToObject(XBRLQueryContext context,Object obj) {
	  return column.convertToObject(context,getObject(obj));
	 }
	 
	 public String convertToString(XBRLQueryContext context,Object obj) {
	  return column.convertToString(context,getObject(obj));
	 }
	 
	 public Object convertToCompareObject(XBRLQueryContext context,Object obj) {
	  return column.convertToCompareObject(context,getObject(obj));
	 }
	 
	 public String getDescription() {
	  return column.getDescription();
	 }
	 
	 public boolean isSupportedDataClass(Class cls) {
	  return column.isSupportedDataClass(cls);
	 }
	 
	 public boolean isGroupColumn() {
	  return column.isGroupColumn();
	 }
	 
	 public boolean matchesResultObjectClass(Class cls) {
	  return column.matchesResultObjectClass(cls);
	 }
	 
	 /**
	  * If the row is a CompositeObject and the table name is non-null, this returns the part
	  * stored under that name. Otherwise it returns the object itself.
	  */
	 protected Object getObjectSub(Object obj) {
	  if (obj instanceof CompositeObject) {
	   CompositeObject cobj = (CompositeObject)obj;
	   if (getTableName() != null) {
	    Object tobj = cobj.getObject(getTableName());
	    if (tobj != null) return tobj;
	    // When the composite has no entry for this table name, the whole composite is handed to
	    // the wrapped column's own getObject, so a nested delegate can resolve it with its own
	    // table name. If the wrapped column is not a SQLTableColumnBaseBase, the composite is
	    // returned unchanged.
	    if (column instanceof SQLTableColumnBaseBase) {
	     return ((SQLTableColumnBaseBase)column).getObject(obj);
	    }
	   }
	  }
	  return obj;
	 }

	}
