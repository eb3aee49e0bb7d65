/*
 * Contract for the component that edits one sheet value inside a table cell editor.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public interface EditComponentDelegate {

    void clean();

    Component getComponent();

    String getText();

    void initialize(JTable table, TableCellEditor editor, InstanceSheetValue sheetValue);

    boolean isValidContent();
}
