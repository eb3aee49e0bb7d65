/*
 * A JTable listing the footnotes related to one instance document and user element, backed by a
 * FootnoteTableModel with setCreateAllFootnotes(false). Setting the instance or the user element
 * passes it on to the model. The table then recomputes every row's height so the String in column
 * 1 wraps within that column's current width. A resize of the table triggers the same
 * recomputation.
 */
package com.belnonex.xml.xbrl.inscrt2.table;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * 該当する脚注を表示するテーブルです。
 */
public class RelatedFootnoteTable extends JTable {

    FootnoteTableModel          model;
    Instance                    instance;
    UserElement                 userElement;
    FootnoteTableCellRenderer   renderer = new FootnoteTableCellRenderer();

    /**
     * コンストラクタです。
     */
    public RelatedFootnoteTable() {
        model = new FootnoteTableModel();
        model.setCreateAllFootnotes(false);
        setModel(model);
        TableColumnModel  tcm = getColumnModel();
        // These are only preferred widths: column 0 stays narrow and column 1 takes most of the
        // space, and layout may change the real widths later.
        tcm.getColumn(0).setPreferredWidth(10);
        tcm.getColumn(1).setPreferredWidth(600);

        setDefaultRenderer(Object.class, renderer);
        // 列順序入替え不可
        getTableHeader().setReorderingAllowed(false);

        // Resizing changes the width of column 1, so the wrapped text needs new heights for every
        // row. Without this, long footnotes would be clipped or leave empty space.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                refreshRowHeights(0, getRowCount());
            }
        });
    }

    /**
     * 対象のインスタンス文書を返します。
     *
     * @return  対象のインスタンス文書
     */
    public Instance getInstance() {
        return instance;
    }

    /**
     * 対象のユーザ要素を返します。
     *
     * @return  対象のユーザ要素
     */
    public UserElement getUserElement() {
        return userElement;
    }

    /**
     * インスタンス文書を設定します。
     *
     * @param instance インスタンス文書
     */
    public void setInstance(Instance instance) {
        this.instance = instance;
        model.setInstance(instance);
        // The model is updated first, so that getRowCount and getValueAt already reflect the new
        // instance when heights are recomputed.
        refreshRowHeights(0, getRowCount());
    }

    /**
     * ユーザ要素を設定します。
     *
     * @param element ユーザ要素
     */
    public void setUserElement(UserElement element) {
        this.userElement = element;
        // The model gets the element before the heights are computed, for the same reason as in
        // setInstance.
        model.setUserElement(userElement);
        refreshRowHeights(0, getRowCount());
    }

    /**
     * 指定行範囲を対象に行の高さを再設定します。
     *
     * @param  start  開始行
     * @param  end    終了行
     */
    private void refreshRowHeights(int start, int end) {
        // 脚注セルの幅
        int  width = getColumnModel().getColumn(1).getWidth();

        for (int i=start; i<end; i++) {
            // The row height is the larger of 15 and the renderer's preferred height at the column
            // width. For example, 42 at width 600 gives 42, and 10 gives 15. Non-String values,
            // including null, keep 15.
            int  height = 15;   // 最小の高さ
            Object  object = getValueAt(i, 1);
            if (object instanceof String) {
                height = Math.max(height, renderer.getPreferredRowHeight(
                                                            (String) object, width));
            }
            setRowHeight(i, height);
        }
    }

}
