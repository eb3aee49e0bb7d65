/*
 * Table of an instance's contexts, one per row, on a filter model tied to the table header.
 * updateTable copies the instance's contexts into the model each time and keeps the selected
 * context across the reload; setInstance triggers it, while the columns given to setColumns decide
 * what each row shows.
 */
package com.belnonex.xml.xbrl.inscrt2.table.context;

import com.belnonex.xml.xbrl.swing.table.FilterTableColumn;
import com.belnonex.xml.xbrl.swing.table.FilterTableModel;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

/**
 * インスタンスのコンテキストを 1 行に 1 つ並べ、列ヘッダからフィルタできる表です。
 * 列は {@link #setColumns(FilterTableColumn[])} で設定します。
 */
public class FilterContextListTable extends JTable {

    private FilterTableModel model;

    private Instance instance;

    public FilterContextListTable() {
        model = new FilterTableModel(getTableHeader());
        setModel(model);
    }

    public FilterTableModel getFilterTableModel() {
        return model;
    }

    public void setColumns(FilterTableColumn[] columns) {
        model.setColumns(columns);
    }

    public Instance getInstance() {
        return instance;
    }

    public void setInstance(Instance instance) {
        this.instance = instance;
        updateTable();
    }

    /**
     * インスタンスのコンテキストを読み直します。選択されていたコンテキストは選択し直します。
     */
    public void updateTable() {
        int row = getSelectedRow();
        // Saves the selected context object rather than its row, since rows can shift after
        // reloading; the bounds check skips a selection beyond the model's rows.
        Context selected = row != -1 && row < model.getRowCount() ? getContextAtRow(row) : null;
        List list = new ArrayList();
        if (instance != null) {
            ContextList contexts = instance.getContexts();
            for (int i = 0, n = contexts.size(); i < n; i++) {
                list.add(contexts.get(i));
            }
        }
        model.setAllRowObjects(list);
        // Reselects by identity; if that context is gone, selectContext changes nothing.
        if (selected != null)
            selectContext(selected);
    }

    public Context getContextAtRow(int row) {
        return (Context) model.getRowValue(row);
    }

    /**
     * 指定されたコンテキストの行を選択し、見える位置までスクロールします。
     */
    public void selectContext(Context context) {
        // Stops at the first row holding this exact object; with no match the current selection is
        // left as it is.
        for (int i = 0, n = model.getRowCount(); i < n; i++) {
            if (model.getRowValue(i) == context) {
                setRowSelectionInterval(i, i);
                scrollRectToVisible(getCellRect(i, 0, true));
                return;
            }
        }
    }
}
