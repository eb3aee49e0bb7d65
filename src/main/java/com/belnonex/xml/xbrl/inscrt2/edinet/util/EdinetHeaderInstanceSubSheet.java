/*
 * Wraps another HeaderInstanceSheet and presents its columns through an index table, so visible
 * column i maps to real column columnIndexes[i]. sheetUpdated rebuilds that table. It is called
 * from the constructor and after delegated changes that can alter the columns: filter, merge
 * strategy, sorting, values, data and structure. At present every real column maps to itself, so
 * the visible count equals the wrapped sheet's column count. Column-addressed reads and
 * addNewField translate through the table, and the remaining calls pass straight through.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.util;

import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultInstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheetDelegate;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetListener;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.MergeStrategy;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.Comparator;

public class EdinetHeaderInstanceSubSheet extends HeaderInstanceSheetDelegate {


    /**
     * Number of entries of columnIndexes in use, counted from the front; getColumnCount reports
     * it.
     */
    private int visibleColumnCount;


    /**
     * Maps a visible column index to a real column index in the wrapped sheet; its length is the
     * real column count.
     */
    private int[] columnIndexes;

    private InstanceItemCreator itemCreator = new DefaultInstanceItemCreator();




    public EdinetHeaderInstanceSubSheet(HeaderInstanceSheet sheet) {
        super(sheet);
        // The table must be built here, before any column lookup, because columnIndexes would
        // otherwise be null.
        sheetUpdated();
    }


    protected void sheetUpdated() {

        visibleColumnCount = 0;

        // Reallocated on each rebuild so its length follows the wrapped sheet's current column
        // count.
        columnIndexes = new int[sheet.getColumnCount()];



        final int columnCount = sheet.getColumnCount();

        for (int i = 0; i < columnCount; i++) {
            // every column is currently treated as visible
            {
                // visibleColumnCount doubles as the write position, so the used entries stay
                // packed at the front of the table.
                columnIndexes[visibleColumnCount++] = i;
            }
        }
    }


    /**
     * Returns -1 for an index at or past the table's length, which callers treat as no column.
     * With three real columns, index 1 gives 1 and index 3 gives -1.
     */
    protected int getRealColumnIndex(int columnIndex) {
        if (columnIndex >= columnIndexes.length) {
            return -1;
        }
        return columnIndexes[columnIndex];
    }




    public InstanceSheetHeader getColumnHeader(int columnIndex) {
        int realIndex = getRealColumnIndex(columnIndex);
        // An out-of-range column yields null rather than an exception.
        if (realIndex == -1) {
            return null;
        }
        return sheet.getColumnHeader(realIndex);
    }


    public int getColumnCount() {
        return visibleColumnCount;
    }


    public InstanceSheetValue getValue(int rowIndex, int columnIndex) {
        int realIndex = getRealColumnIndex(columnIndex);
        if (realIndex == -1) {
            return null;
        }
        return sheet.getValue(rowIndex, realIndex);
    }




    public void setFilter(InstanceSheetFilter filter) {
        sheet.setFilter(filter);
        sheetUpdated();
    }


    public void setMergeStrategy(MergeStrategy mergeStrategy) {
        sheet.setMergeStrategy(mergeStrategy);
        sheetUpdated();
    }


    public void setNeedToUpdate(boolean needToUpdate) {
        sheet.setNeedToUpdate(needToUpdate);
        // The table is rebuilt only when an update is requested; clearing the flag leaves it as it
        // is.
        if (needToUpdate) {
            sheetUpdated();
        }
    }


    public void setSorter(Comparator sorter) {
        // Sorting goes through the superclass rather than straight to the wrapped sheet, and the
        // table is then rebuilt.
        super.setSorter(sorter);
        sheetUpdated();
    }


    public void setValue(int row, int column, InstanceSheetValue value) {
        sheet.setValue(row, column, value);
        sheetUpdated();
    }


    public void updateData() {
        sheet.updateData();
        sheetUpdated();
    }


    public void updateStructure() {
        sheet.updateStructure();
        sheetUpdated();
    }




    public void addInstanceSheetListener(InstanceSheetListener listener) {
        sheet.addInstanceSheetListener(listener);
    }


    public void addNewField(int row, int column) {
        // The visible column index is translated to the real one before delegating.
        sheet.addNewField(row, getRealColumnIndex(column));
    }


    public void addUserElement(UserElement userElement) {
        sheet.addUserElement(userElement);
    }


    public void changeUserElement(UserElement userElement) {
        sheet.changeUserElement(userElement);
    }


    public void removeInstanceSheetListener(InstanceSheetListener listener) {
        sheet.removeInstanceSheetListener(listener);
    }


    public void removeUserElement(InstanceElement deletedElement,
                                  UserElement userElement) {
        sheet.removeUserElement(deletedElement, userElement);
    }

    public void setEmptyColumnHidden(boolean b) {
        sheet.setEmptyColumnHidden(b);
    }




}
