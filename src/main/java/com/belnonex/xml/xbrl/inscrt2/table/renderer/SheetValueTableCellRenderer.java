/*
 * Base renderer for input sheet cells: the default renderer first sets colours and text, then a
 * sheet value's text from the subclass replaces it and is repeated as the tooltip.
 */
package com.belnonex.xml.xbrl.inscrt2.table.renderer;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 入力表のセル(InstanceSheetValue)を文字列で表示するレンダラの基底クラスです。
 */
public abstract class SheetValueTableCellRenderer extends DefaultTableCellRenderer {

    public SheetValueTableCellRenderer() {
        // セルの値はHTMLとしてレンダリングさせない
        putClientProperty("html.disable", Boolean.TRUE);
    }

    /**
     * セルに表示する文字列を返します。
     */
    public abstract String getStringValue(InstanceSheetValue value);

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Other value types keep the default text, and their tooltip is not reset here.
        if (value instanceof InstanceSheetValue) {
            setTextWithTooltip(getStringValue((InstanceSheetValue) value));
        }
        return this;
    }

    /**
     * 文字列を表示し、空でなければ同じ文字列をツールチップにします。
     */
    protected void setTextWithTooltip(String text) {
        setText(text);
        // Null or empty text clears the tooltip, so none pops up over blank cells.
        setToolTipText((text == null || text.length() == 0) ? null : text);
    }
}
