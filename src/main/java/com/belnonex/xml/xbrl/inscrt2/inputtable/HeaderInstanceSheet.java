/*
 * Extends InstanceSheet with row and column headers, listeners, a merge strategy, sorting,
 * filtering, hiding of empty columns, and adding, changing or removing user elements.
 * HeaderInstanceSheetDelegate forwards every one of these to a wrapped sheet.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import java.util.Comparator;

public interface HeaderInstanceSheet extends InstanceSheet {

    void addInstanceSheetListener(InstanceSheetListener listener);

    void addNewField(int selectedRow, int selectedColumn);

    void addUserElement(UserElement element);

    void changeUserElement(UserElement element);

    int getColumnCount();

    InstanceSheetHeader getColumnHeader(int column);

    MergeStrategy getMergeStrategy();

    int getRowCount();

    InstanceSheetHeader getRowHeader(int row);

    InstanceSheetValue getValue(int row, int column);

    boolean isEmptyColumnHidden();

    void removeInstanceSheetListener(InstanceSheetListener listener);

    /**
     * Removal takes the parent explicitly, with the same signature as
     * MergeStrategy.removeUserElement.
     */
    void removeUserElement(InstanceElement parent, UserElement elem);

    void setEmptyColumnHidden(boolean hideEmptyColumns);

    void setFilter(InstanceSheetFilter filter);

    void setMergeStrategy(MergeStrategy mergeStrategy);

    /**
     * Only sets a flag. The refreshes themselves are requested through updateData and
     * updateStructure.
     */
    void setNeedToUpdate(boolean needToUpdate);

    void setSorter(Comparator sorter);

    void updateData();

    void updateStructure();
}
