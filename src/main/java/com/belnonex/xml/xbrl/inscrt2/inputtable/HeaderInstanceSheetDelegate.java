/*
 * Base class for wrapping a HeaderInstanceSheet. Every call, including setValue from
 * InstanceSheet, is forwarded unchanged to the wrapped sheet, so a subclass overrides only the
 * calls it needs to change. Listeners, filters, the sorter and the merge strategy are all held by
 * the wrapped sheet, not by this wrapper.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.Comparator;

/**
 * すべての操作を元のシートに委譲するシートです。サブクラスは必要な操作だけを変えます。
 */
public abstract class HeaderInstanceSheetDelegate implements HeaderInstanceSheet {

    /** 委譲先のシートです。 */
    protected HeaderInstanceSheet sheet;

    /**
     * Every method dereferences sheet, so it must be non-null.
     */
    public HeaderInstanceSheetDelegate(HeaderInstanceSheet sheet) {
        this.sheet = sheet;
    }

    public void addInstanceSheetListener(InstanceSheetListener listener) {
        sheet.addInstanceSheetListener(listener);
    }

    public void addNewField(int selectedRow, int selectedColumn) {
        sheet.addNewField(selectedRow, selectedColumn);
    }

    public void addUserElement(UserElement element) {
        sheet.addUserElement(element);
    }

    public void changeUserElement(UserElement element) {
        sheet.changeUserElement(element);
    }

    /**
     * The row and column counts come from the wrapped sheet. A subclass that remaps cell positions
     * in getValue must also override the counts and headers to stay consistent.
     */
    public int getColumnCount() {
        return sheet.getColumnCount();
    }

    public InstanceSheetHeader getColumnHeader(int column) {
        return sheet.getColumnHeader(column);
    }

    public MergeStrategy getMergeStrategy() {
        return sheet.getMergeStrategy();
    }

    public int getRowCount() {
        return sheet.getRowCount();
    }

    public InstanceSheetHeader getRowHeader(int row) {
        return sheet.getRowHeader(row);
    }

    public InstanceSheetValue getValue(int row, int column) {
        // Overriding only getValue leaves setValue writing to the wrapped sheet's cell at the same
        // row and column.
        return sheet.getValue(row, column);
    }

    public void setValue(int row, int column, InstanceSheetValue value) {
        sheet.setValue(row, column, value);
    }

    public boolean isEmptyColumnHidden() {
        return sheet.isEmptyColumnHidden();
    }

    public void removeInstanceSheetListener(InstanceSheetListener listener) {
        sheet.removeInstanceSheetListener(listener);
    }

    public void removeUserElement(InstanceElement parent, UserElement elem) {
        sheet.removeUserElement(parent, elem);
    }

    public void setEmptyColumnHidden(boolean hideEmptyColumns) {
        sheet.setEmptyColumnHidden(hideEmptyColumns);
    }

    public void setFilter(InstanceSheetFilter filter) {
        sheet.setFilter(filter);
    }

    public void setMergeStrategy(MergeStrategy mergeStrategy) {
        sheet.setMergeStrategy(mergeStrategy);
    }

    /**
     * Only forwards the flag; whether anything is refreshed is up to the wrapped sheet.
     */
    public void setNeedToUpdate(boolean needToUpdate) {
        sheet.setNeedToUpdate(needToUpdate);
    }

    public void setSorter(Comparator sorter) {
        sheet.setSorter(sorter);
    }

    /**
     * A subclass that keeps derived state must override the update methods and recompute that
     * state after delegating.
     */
    public void updateData() {
        sheet.updateData();
    }

    public void updateStructure() {
        sheet.updateStructure();
    }
}
