/*
 * Defines a column of the row header, whose shown text and copied value are read from an
 * InstanceSheetHeader rather than from an element cell.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

public interface HeaderColumn extends InstanceTableColumn {

    String getName();

    String getStringValue(InstanceSheetHeader sheetHeader);

    Object getTransferValue(InstanceSheetHeader sheetHeader);

    void setEditorView(EditorView view);

    void setIndent(boolean isIndent);
}
