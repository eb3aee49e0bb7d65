/*
 * Shows, in a read-only column of fixed width 60, whether a numeric item has a calculation error:
 * "NG" when it has one, "OK" when it has none, and empty text otherwise. The anonymous renderer
 * and getTransferValue both go through getStringValue, so the displayed text and the copied text
 * always match. The editing methods return null or false, so nothing can be changed here.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * 計算チェックの結果(エラーがあればNG、なければOK)を表示する列です。編集はできません。
 */
public class CalculationResultColumn implements InstanceElementColumn {

    public static final String NAME = "CalculationResult";

    /**
     * The table passes each cell value to setValue here. Anything that is not an
     * InstanceSheetValue, null included, shows as empty text. The handler manager is passed as
     * null because getStringValue never uses it.
     */
    private DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
        protected void setValue(Object value) {
            setText(value instanceof InstanceSheetValue ? getStringValue(null, (InstanceSheetValue) value) : "");
        }
    };

    public TableCellRenderer getRenderer() {
        return renderer;
    }

    public TableCellEditor getEditor() {
        return null;
    }

    public Command setValue(InstanceTableModel model, InstanceSheetValue sheetValue, Object value) {
        return null;
    }

    public Object getTransferValue(InstanceSheetValue sheetValue) {
        return getStringValue(null, sheetValue);
    }

    public boolean isAcceptableValue(Object value) {
        return false;
    }

    public String getName() {
        return NAME;
    }

    public String getStringValue(ValueHandlerManager handlerManager, InstanceSheetValue sheetValue) {
        // isEmpty is tested first, so an empty cell never reaches getUserElement. A non-empty cell
        // holding any element other than a NumericItem also gives "", because only numeric items
        // get a calculation result.
        if (sheetValue.isEmpty() || !(sheetValue.getUserElement() instanceof NumericItem)) {
            return "";
        }
        return sheetValue.hasCalculationError() ? "NG" : "OK";
    }

    public boolean isCellEditable(InstanceTableModel model, InstanceSheetValue sheetValue) {
        return false;
    }

    public Command removeValue(InstanceTableModel model, InstanceSheetValue sheetValue) {
        return null;
    }

    public void setEditorView(EditorView view) {
    }

    public void setObjectMarkManager(ObjectMarkManager omm) {
    }

    public int getPreferredWidth() {
        return 60;
    }

    public boolean isFixedWidth() {
        return true;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        return this.getClass().equals(obj.getClass());
    }
}
