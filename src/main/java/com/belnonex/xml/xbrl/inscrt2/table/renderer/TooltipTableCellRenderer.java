/*
 * Table cell renderer that shows values as plain, non-HTML text and repeats each cell's text as
 * its tooltip.
 */
package com.belnonex.xml.xbrl.inscrt2.table.renderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * セルの文字列をそのままツールチップにも表示するレンダラー。
 * 列幅に収まらず省略された値も、ツールチップで全体を確認できる。
 */
public class TooltipTableCellRenderer extends DefaultTableCellRenderer {

    public TooltipTableCellRenderer() {
        super();
        // セルの値はHTMLとしてレンダリングさせない
        putClientProperty("html.disable", Boolean.TRUE);
    }

    /**
     * An empty cell has no tooltip, so none pops up over blank cells.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Reads back the text the default renderer has just set from the value, so the tooltip
        // matches what the cell shows.
        String text = getText();
        if (text == null || text.length() == 0) {
            setToolTipText(null);
        } else {
            setToolTipText(text);
        }
        return this;
    }
}
