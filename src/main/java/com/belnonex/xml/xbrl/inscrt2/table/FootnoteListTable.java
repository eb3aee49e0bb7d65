/*
 * Lists every footnote of an Instance in a table whose second column shows each footnote's
 * serialized content, with row heights grown to fit that text. A FootnoteTableModel rebuilds the
 * rows on each setInstance or updateTable. After either of these, and on every resize,
 * updateRowHeights asks the shared FootnoteTableCellRenderer for the height each row needs at the
 * content column's current width.
 */
package com.belnonex.xml.xbrl.inscrt2.table;

import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 脚注の一覧表です。
 */
public class FootnoteListTable extends JTable {

    /**
     * 脚注表のモデルです。
     */
    FootnoteTableModel model;

    /**
     * 参照するインスタンスです。
     */
    Instance instance;

    /**
     * 脚注セルのレンダラです。
     */
    FootnoteTableCellRenderer renderer = new FootnoteTableCellRenderer();

    /**
     * 脚注表を構築します。
     */
    public FootnoteListTable() {
        model = new FootnoteTableModel();
        // All footnotes are collected, so the model also sorts the rows by their text.
        model.setCreateAllFootnotes(true);

        setModel(model);

        setDefaultRenderer(Object.class, renderer);

        TableColumnModel cm = getColumnModel();
        cm.getColumn(0).setPreferredWidth(10);
        cm.getColumn(1).setPreferredWidth(600);

        getTableHeader().setReorderingAllowed(false);

        // Wrapped text needs a different height when the content column's width changes, so every
        // row is measured again on resize.
        addComponentListener(new ComponentAdapter() {

            public void componentResized(ComponentEvent e) {
                // すべての行
                updateRowHeights(0, getRowCount());
            }
        });
    }

    public Instance getInstance() {
        return instance;
    }

    /**
     * 参照するインスタンスを設定します。
     *
     * @param ins インスタンス
     */
    public void setInstance(Instance ins) {
        instance = ins;
        model.setInstance(ins);

        updateRowHeights(0, getRowCount());
    }

    /**
     * 指定された表行に設定された脚注を取得します。
     *
     * @param row 表行
     * @return 脚注
     */
    public Footnote getFootnote(int row) {
        return model.getFootnote(row);
    }

    /**
     * 指定された脚注に選択を移動します。
     *
     * @param note 脚注
     */
    public void selectFootnote(Footnote note) {
        if (note == null) {
            clearSelection();
            return;
        }

        final int count = getRowCount();
        for (int i = 0; i < count; i++) {
            if (getFootnote(i) == note) {
                setRowSelectionInterval(i, i);
                Rectangle rect = getCellRect(i, 0, true);
                scrollRectToVisible(rect);
                return;
            }
        }
    }

    /**
     * 脚注の表示を最新の状態に更新します。
     */
    public void updateTable() {
        final int row = getSelectedRow();
        // The Footnote object is saved before the rebuild because the data-changed event drops the
        // table's selection. selectFootnote then looks for it by identity among the new rows, and
        // if it is gone, no row stays selected.
        Footnote note = row != -1 ? getFootnote(row) : null;

        model.setInstance(instance);

        selectFootnote(note);

        updateRowHeights(0, getRowCount());
    }

    private void updateRowHeights(int start, int end) {
        final TableColumnModel cm = getColumnModel();
        final TableColumn column = cm.getColumn(1);
        final int w = column.getWidth();
        for (int i = start; i < end; i++) {
            // Rows are at least 15 pixels high: a preferred height of 8 still gives 15, while 42
            // gives 42. Only String values are measured, and end is exclusive.
            int height = 15;
            Object o = getValueAt(i, 1);
            if (o instanceof String) {
                String str = (String) o;
                int h = renderer.getPreferredRowHeight(str, w);
                height = Math.max(height, h);
            }
            setRowHeight(i, height);
        }
    }

}
