/*
 * Table model that keeps two lists aligned by index. rows holds, for each entry, a two-element
 * list with its language and role, shown under "Lang" and "Role". rowsDetail holds the
 * TableLabelInformation itself, so panels can get the object back for a row. Each add and remove
 * changes both lists at the same index and fires the matching row event.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui.component;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Table model showing the language and role of table label information.
 */
public final class TableLabelSettingTableModel extends ScalableTableModel
{
   /**
    * getColumnCount is taken from this array, so it and columnClasses must keep the same length.
    */
   private static final String[] columnNames = new String[] {"Lang", "Role"}; //$NON-NLS-1$ // $NON-NLS-2$
   private static final Class[] columnClasses = new Class[] {String.class, String.class};
   /**
    * Each element is an ArrayList of language then role, built in addLabelInformation(int,
    * TableLabelInformation).
    */
   private List rows  = new ArrayList();
   private List<TableLabelInformation> rowsDetail = new ArrayList<TableLabelInformation>();

   static
   {
      // Runs once when the class loads, registering the resource bundle with MessageCreator.
      MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
   }

   public int getColumnCount()
   {
      return columnNames.length;
   }

   public String getColumnName(int columnIndex)
   {
      return columnNames[columnIndex];
   }

   public TableLabelInformation getValueDetail(int rowIndex)
   {
      return this.rowsDetail.get(rowIndex);
   }

   public Object getValueAt(int rowIndex, int columnIndex)
   {
      // The cast holds because addLabelInformation always stores an ArrayList; column 0 is the
      // language and column 1 the role.
      List row = (ArrayList) this.rows.get(rowIndex);
      return row.get(columnIndex) ;
   }

   public int getRowCount()
   {
      return this.rows.size();
   }

   public Class getColumnClass(int columnIndex)
   {
      return columnClasses[columnIndex];
   }

   private int m_oldRow ;
   private int m_oldCol ;
   private Object m_oldValue ;

   public void rollBack()
   {
     this.setValueAt(m_oldValue, m_oldRow, m_oldCol);
   }

   public void addLabelInformation(TableLabelInformation info)
   {
	   // Appends after the last row.
	   this.addLabelInformation(this.getRowCount(), info);
   }

   public void addLabelInformation(int index, TableLabelInformation info)
   {
     // Language and role are read once here, when the row is inserted, and stored for display.
     List dataList = new ArrayList();
     dataList.add(info.getLang());
     dataList.add(info.getResRole());
     this.rows.add(index, dataList);
     this.rowsDetail.add(index, info);
     // The event fires only after both lists hold the entry, so listeners see them in step.
     this.fireTableRowsInserted(index, index);
   }

   public boolean removeLabelInformation(int index)
   {
	 boolean result = false;
	 // ArrayList.remove throws IndexOutOfBoundsException for an index outside 0 to size-1.
	 if(this.rows.remove(index) != null)
	 {
         this.rowsDetail.remove(index);
         this.fireTableRowsDeleted(index, index);
         result = true;
	 }
     return result;
   }

   public void removeLabelInformation(int[] indexes)
   {
	   // Removing from the end keeps earlier indexes valid when the array is ascending. With
	   // [1,3], row 3 goes first, then row 1.
	   for(int i = indexes.length -1; i >= 0; i--)
	   {
           int index = indexes[i];
           this.rows.remove(index); 
           this.rowsDetail.remove(index);
           this.fireTableRowsDeleted(index, index);
	   }
   }

   public void removeAll()
   {
	   int first = 0;
	   int last = this.rows.size();
       // Removes from the end so no element shifts before it is removed.
       for(int i = this.rows.size() -1; i >= 0; i--)
       {
    	   this.rows.remove(i); 
           this.rowsDetail.remove(i);
       }
       this.fireTableRowsDeleted(first, last);
   }
   
}
