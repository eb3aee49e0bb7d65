/*
 * Shows failed formula assertions in a read-only four-column table backed by ErrorTableModel.
 * setFormulaResultList filters the incoming results, refills the model and then sizes every row
 * through refreshRowHeights. refreshRowHeights asks the message and expression renderers how tall
 * their wrapped text would be at the current column widths. A column model listener repeats that
 * sizing whenever a column width changes, so rows grow or shrink as their wrapped lines change.
 * Row heights are capped at three default label lines; that default is computed once and cached in
 * defaultHeight.
 */
package com.belnonex.xml.xbrl.inscrt.formula.table;

import com.belnonex.xml.xbrl.inscrt.formula.FormulaResult;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A JTable for displaying formula evaluation error information. <br>
 * This table has 4 columns as follows :
 * <ol>
 * <li>row number
 * <li>message ID
 * <li>error message
 * <li>assertion expression
 * </ol>
 */
public class ErrorTable extends JTable {
    /**
     * The model is shared by every delegating method below. The two renderers are kept as fields
     * because refreshRowHeights also uses them to measure text, not only to paint it.
     */
    ErrorTableModel tableModel;
    ValidationMessageTableCellRenderer messageRenderer;
    MultiLineTableCellRenderer exprRenderer;
    /**
     * A negative value means not yet measured; getDefaultRowHeight fills it on first use and keeps
     * it.
     */
    int defaultHeight = -1;

    public ErrorTable() {
        // テーブルモデルを登録する。カラムの種類と数は固定。
        tableModel = new ErrorTableModel();
        setModel(tableModel);
        setRowSelectionAllowed(true);
        setColumnSelectionAllowed(false);
        setDragEnabled(false);
        getTableHeader().setReorderingAllowed(false); // カラムの並び順を固定させる。

        TableColumnModel tcm = getColumnModel();
        // 各カラムの幅の設定。
        TableColumn col;
        // The number column stays between 20 and 50 pixels, while the message and expression
        // columns start at 800 each and take up most of any resizing.
        col = tcm.getColumn(0);
        col.setPreferredWidth(30);
        col.setMaxWidth(50);
        col.setMinWidth(20);
        col.setCellRenderer(new NumberRenderer());
        col = tcm.getColumn(1);
        col.setPreferredWidth(80);
        col.setMinWidth(20);
        col = tcm.getColumn(2);
        col.setPreferredWidth(800);
        col = tcm.getColumn(3);
        col.setPreferredWidth(800);

        // 各カラムのレンダラーの登録。
        col = tcm.getColumn(1);
        col.setCellRenderer(new DefaultTableCellRenderer());
        messageRenderer = new ValidationMessageTableCellRenderer();
        col = tcm.getColumn(2);
        col.setCellRenderer(messageRenderer);
        exprRenderer = new MultiLineTableCellRenderer();
        col = tcm.getColumn(3);
        col.setCellRenderer(exprRenderer);

        // Swing reports a column width change through columnMarginChanged, and wrapped text needs
        // a new height at the new width. The other events need no action because columns are fixed
        // and reordering is disabled.
        tcm.addColumnModelListener(new TableColumnModelListener() {
            public void columnMarginChanged(ChangeEvent e) {
                refreshRowHeights();
            }

            @Override
            public void columnSelectionChanged(ListSelectionEvent e) {
            }

            @Override
            public void columnAdded(TableColumnModelEvent e) {
            }

            @Override
            public void columnMoved(TableColumnModelEvent e) {
            }

            @Override
            public void columnRemoved(TableColumnModelEvent e) {
            }
        });
    }

    /**
     * @param rowIndex ... the row whose value is to be queried
     */
    public FormulaResult getResult(int rowIndex) {
        return tableModel.getResult(rowIndex);
    }

    /**
     * The message renderer's measurement may depend on the view, so heights are recomputed after
     * it changes.
     */
    public void setEditorView(EditorView ev) {
        messageRenderer.setEditorView(ev);
        refreshRowHeights();
    }

    /**
     * Keeps only assertions that evaluated to false; for example, a list of a non-assertion, a
     * satisfied assertion and a failed assertion yields one row. Every element must be a non-null
     * FormulaResult, or the cast or the isAssertion call throws. Because only failed assertions
     * are added, isErrorOccurred becomes true as soon as one row exists.
     */
    public void setFormulaResultList(List resultList) {
        tableModel.clear();
        int l = resultList.size();
        for (int i = 0; i < l; i++) {
            FormulaResult result = (FormulaResult)resultList.get(i);
            if (!result.isAssertion() || result.getAssertionResult()) {
                // if not a assertion, or satisfied, as non-error.
                continue;
            }
            tableModel.addFormulaResult(result);
        }
        refreshRowHeights();
    }

    /**
     * Row heights are not reset here; they are recomputed on the next setFormulaResultList or
     * column resize.
     */
    public void clear() {
        tableModel.clear();
    }

    public boolean isErrorOccurred() {
        return tableModel.isErrorOccurred();
    }

    /**
     * 各行の高さを設定する。カラムの幅を変更したときに呼び出される。
     */
    private void refreshRowHeights() {
        // Widths are read live from the column model, so the heights match the columns as
        // currently shown.
        int messageColWidth = getColumnModel().getColumn(2).getWidth();
        int exprColWidth = getColumnModel().getColumn(3).getWidth();

        int l = tableModel.getRowCount();
        for (int row = 0; row < l; row ++) {
            int rowHeight = 15; // 最低の高さ(とりあえず標準のテーブル行の高さに合わせる)。
            // メッセージのカラムの場合。
            Object value = tableModel.getValueAt(row, 2);
            if (value != null) {
                int h = messageRenderer.getPreferredRowHeight(getFont(),
                    messageRenderer.getMessageString((FormulaResult)value),
                    messageColWidth);
                rowHeight = Math.max(rowHeight, h);
            }
            // 式のカラムの場合。
            String text = (String)tableModel.getValueAt(row, 3);
            if (text != null) {
                int h = exprRenderer.getPreferredRowHeight(getFont(), text, exprColWidth);
                rowHeight = Math.max(rowHeight, h);
            }
            // Example: a label font 16 pixels high gives a default of 17, so a row that needs 80
            // pixels for its expression is cut to 51 and the rest stays hidden inside the cell.
            int defaultRowHeight = getDefaultRowHeight();
            if (rowHeight > defaultRowHeight * 3) {
                rowHeight = defaultRowHeight * 3; // 標準の高さの3行分以上にはしないようにする。
            }
            setRowHeight(row, rowHeight);
        }
    }

    /**
     * Measured from the look-and-feel Label.font plus one pixel of spacing, or 15 when that font
     * is absent. The value is cached, so a later change of that font is not picked up.
     */
    private int getDefaultRowHeight() {
        if (defaultHeight < 0) {
            Font baseFont = UIManager.getDefaults().getFont("Label.font");
            if (baseFont != null) {
                FontMetrics fm = getFontMetrics(baseFont);
                defaultHeight = fm.getHeight() + 1;
            } else {
                defaultHeight = 15;
            }
        }
        return defaultHeight;
    }

    public String getMessageLabelRole() {
        return messageRenderer.getMessageLabelRole();
    }

    public void setMessageLabelRole(String role) {
        messageRenderer.setMessageLabelRole(role);
    }

    /**
     * Renderer of the 4th column.
     * Give a multi-line display to table cells.
     * The table rows have a variable row height.
     */
    public class MultiLineTableCellRenderer extends DefaultTableCellRenderer {
        /**
         * The renderer lets DefaultTableCellRenderer work out colors, text and border for the
         * current selection and focus state. It then copies them onto this wrapping JTextArea and
         * returns the text area instead of the label. The one text area serves both painting and
         * measuring, so each use resets its font and text first.
         */
        private JTextArea textArea = new JTextArea();

        public MultiLineTableCellRenderer() {
            textArea.setLineWrap(true);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Icons and tooltips set on the label would not show on the text area, so they are
            // cleared.
            setIcon(null);
            setToolTipText(null);
            textArea.setFont(table.getFont());
            textArea.setForeground(this.getForeground());
            textArea.setText(getText());
            textArea.setBackground(this.getBackground());

            textArea.setBorder(this.getBorder());
            return textArea;
        }

        /**
         * Calculate and return the row height of the table cell which displays
         * the text string given as the parameter 'str'.
         * @param font font to lay out the text with, or null to keep the current one
         * @param str text to measure
         * @param width width of the cell
         * @return the preferred height, or 16 if it cannot be determined
         */
        public int getPreferredRowHeight(Font font, String str, int width) {
            if (font != null) {
                textArea.setFont(font);
            }
            // The width decides where lines wrap; the large height only leaves the text area room
            // to lay out.
            int maxHeight = 1000;
            textArea.setSize(width, maxHeight);
            if (str == null) {
                str = "";
            }
            textArea.setText(str);

            int count = str.length();
            int lineCount = 0;
            if (count >= 0) {
                try {
                    // The position just after the last character lies on the last wrapped line, so
                    // the bottom of its rectangle is the text's total height; for example, three
                    // lines of 16 pixels give y 32 plus height 16, that is 48.
                    Rectangle rect = textArea.modelToView(count);
                    return (int)(rect.y + rect.height);
                } catch (Exception ex) {
                    return 16;
                }
            }
            return lineCount;
        }
    }

    /**
     * Renderer for the 1st column.
     */
    private static class NumberRenderer extends DefaultTableCellRenderer {
        /**
         * The superclass resets colors on each call, so blue is applied afterwards and only for
         * unselected rows, which keeps the selection colors readable; numbers are right-aligned.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (!isSelected) {
                setForeground(Color.blue);
            }

            setHorizontalAlignment(SwingConstants.RIGHT);
            return this;
        }
    }
}
