/*
 * One wrapping text area serves as the renderer for every footnote cell and also measures how tall
 * a row must be to show a given text at a given width.
 */
package com.belnonex.xml.xbrl.inscrt2.table;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * 脚注の内容を折り返して複数行で表示するセルレンダラです。
 */
public class FootnoteTableCellRenderer extends JTextArea implements TableCellRenderer {

    public FootnoteTableCellRenderer() {
        setLineWrap(true);
        // False makes lines wrap at any character rather than at word boundaries.
        setWrapStyleWord(false);
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        // The same component draws every cell, so colours, font and border are reset on each call.
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }
        setFont(table.getFont());
        setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : null);
        setText(value == null ? "" : value.toString());
        return this;
    }

    /**
     * 指定した幅で文字列を折り返して表示するのに必要な高さを返します。
     */
    public int getPreferredRowHeight(String text, int width) {
        setBorder(null);
        setText(text);
        // A width of at least 1 and a very tall size make the text area wrap to that width, so its
        // preferred height follows the number of wrapped lines.
        setSize(Math.max(width, 1), Short.MAX_VALUE);
        Insets insets = getInsets();
        return getPreferredSize().height + insets.top + insets.bottom;
    }
}
