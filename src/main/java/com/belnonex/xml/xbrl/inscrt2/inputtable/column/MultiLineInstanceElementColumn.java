/*
 * Adds to an element column a preferred row height for each cell and a switch for showing only
 * part of long text.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;

public interface MultiLineInstanceElementColumn extends InstanceElementColumn {

    int getPreferredRowHeight(InstanceSheetValue sheetValue, int rowHeight);

    boolean isDisplayPartOfLongText();

    void setDisplayPartOfLongText(boolean displayPartOfLongText);
}
