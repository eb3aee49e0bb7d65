/*
 * Adds to a header column a multi-line switch and a preferred height for each row.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;

public interface MultiLineHeaderColumn extends HeaderColumn {

    int getPreferredRowHeight(InstanceSheetHeader header, int rowHeight);

    void setMultiLineView(boolean flag);
}
