/*
 * Shows the contexts of an Instance in a Swing table whose rows come from a ContextListTableModel
 * created with the table. Callers pass the Instance with setInstance, look up the Context behind a
 * row with getContextAtRow, and move the selection with selectContext. updateTable only fires a
 * data-changed event, so the view repaints from the model's current state.
 */
package com.belnonex.xml.xbrl.inscrt2.table;

import com.belnonex.xml.xbrl.inscrt2.table.renderer.TooltipTableCellRenderer;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.table.TableColumnModel;

/**
 * Context 一覧表です。
 */
public class ContextListTable extends JTable {

    /**
     * Context 表のモデルです。
     */
    private ContextListTableModel model;

    /**
     * 各カラムの幅の初期値です。
     */
    private static final int[] columnWidths = {
    };

    /**
     * Context 表を構築します。
     */
    public ContextListTable() {
        model = new ContextListTableModel();

        // セルレンダラの登録
        TooltipTableCellRenderer ttcr = new TooltipTableCellRenderer();
        // Because it is registered for Object.class, this renderer draws any cell whose column
        // class has no more specific renderer.
        setDefaultRenderer(Object.class, ttcr);

        // ToolTipManager に登録
        ToolTipManager mg = ToolTipManager.sharedInstance();
        mg.registerComponent(this);

        setModel(model);

        TableColumnModel tcm = getColumnModel();
        int sz = columnWidths.length;
        for (int i = 0; i < sz; i++) {
            int w = columnWidths[i];
            tcm.getColumn(i).setPreferredWidth(w);
        }

        // Column dragging is turned off so that view column positions stay equal to model column
        // indices.
        getTableHeader().setReorderingAllowed(false);
    }

    /**
     * 指定されたコンテキストを選択します。
     *
     * @param con 選択を表す Context
     */
    public void selectContext(Context con) {
        int count = getRowCount();
        for (int i = 0; i < count; i++) {
            // Rows are matched by identity, not equals, and the first match is selected and
            // scrolled into view; if no row holds this Context, any earlier selection is cleared.
            if (con == getContextAtRow(i)) {
                setRowSelectionInterval(i, i);
                scrollRectToVisible(getCellRect(i, 0, true));
                return;
            }
        }
        clearSelection();
    }

    /**
     * 指定された表行に対応するコンテキストを取得します。
     *
     * @param row 表行
     * @return コンテキスト
     */
    public Context getContextAtRow(int row) {
        return model.getContextAtRow(row);
    }

    /**
     * このテーブルの設定されている Instance を取得します。
     *
     * @return Instance
     */
    public Instance getInstance() {
        return model.getInstance();
    }

    /**
     * このテーブルに Instance を設定します。
     *
     * @param in Instance
     */
    public void setInstance(Instance in) {
        model.setInstance(in);
    }

    /**
     * 表の表示を最新の状態に更新します。
     */
    public void updateTable() {
        model.fireTableDataChanged();
    }

}
