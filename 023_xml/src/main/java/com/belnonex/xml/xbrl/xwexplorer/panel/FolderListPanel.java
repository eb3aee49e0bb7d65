/*
 * Delete-only table editor for a list of folder strings; add and edit are disabled and their
 * handlers do nothing. Every data operation casts getTableModel() to the FolderListTableModel
 * supplied by createTableModel and delegates to it. setFolders rebuilds the list and keeps the old
 * selection, clamped to the new size. pushFolderListeners detaches the model's folder listeners
 * and remembers them, and popFolderListeners reattaches them, so bulk changes can be made without
 * notifying those listeners. push must be called before pop.
 */
package com.belnonex.xml.xbrl.xwexplorer.panel;

import com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.util.JTableUtils;
import com.belnonex.xml.xbrl.xwexplorer.event.FolderListener;
import com.belnonex.xml.xbrl.xwexplorer.model.FolderListTableModel;

import java.awt.Frame;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * フォルダのリストを設定するためのテーブル編集パネルです。
 */
public class FolderListPanel extends ScalableEditPanel {

    /**
     * 直列化ID
     */
    private static final long serialVersionUID = 6725090073797625423L;
    /**
     * Holds the listeners detached by pushFolderListeners; it is null until the first push, so
     * popFolderListeners must not be called before it.
     */
    private FolderListener[] m_listeners;

    /**
     * コンストラクタ
     * @param frame フレームです
     * 
     */
    public FolderListPanel(Frame frame) {
        super(frame);
    }

    @Override
    protected void add() {
        // 何もしない
    }

    @Override
    protected ScalableTableModel createTableModel() {
        // All the casts in this class depend on this model type.
        return new FolderListTableModel();
    }

    @Override
    protected void edit() {
        // 何もしない
    }

    @Override
    protected boolean isAddEnabled() {
        return false;
    }

    @Override
    protected boolean isDelEnabled() {
        return true;
    }

    @Override
    protected boolean isEditEnabled() {
        return false;
    }

    /**
     * Public entry point that delegates to removeFolder.
     */
    public void removeRow(int row) {
        removeFolder(row);
    }

    /**
     * Public entry point that delegates to removeFolders.
     */
    public void removeRows(int[] rows) {
        removeFolders(rows);
    }

    @Override
    protected void userInit() throws Exception {
        // The table model is made read-only, so rows change only through this class's methods.
        setNewRowSelectionEnabled(false);
        ((FolderListTableModel) getTableModel()).setEditable(false);

        // Each selection change re-evaluates whether the delete button is enabled.
        getTable().getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {   
                    @Override
                    public void valueChanged(ListSelectionEvent e) {
                        updateDelButtonState();
                    }
                });
    }

    /**
     * 指定行のフォルダを返します。
     * 
     * @param row 行です
     * @return フォルダです
     */
    public String getFolder(int row) {
        return ((FolderListTableModel) getTableModel()).getFolder(row);
    }

    /**
     * フォルダの配列を設定します。
     * 
     * @param folders フォルダの配列です
     */
    public void setFolders(String[] folders) {
        JTable table = getTable();

        // Remembers the selection before clearing; the value is -1 when nothing is selected.
        int row = table.getSelectedRow();
        clear();
        // folders must not be null because its length is read directly.
        for (int i = 0, length = folders.length; i < length; i++) {
            addFolder(folders[i]);
        }

        // Clamps to the new last row. For example, row 5 selected and 3 new folders gives row 2;
        // an empty list gives -1, and no row is selected.
        if (row >= table.getRowCount()) {
            row = table.getRowCount() - 1;
        }

        if (row >= 0) {
            JTableUtils.select(table, row);
        }
    }

    /**
     * フォルダを追加します。
     * 
     * @param folder フォルダです
     */
    public void addFolder(String folder) {
        ((FolderListTableModel) getTableModel()).addFolder(folder);
    }

    /**
     * 指定行のフォルダを削除します。
     * 
     * @param row 行です
     */
    public void removeFolder(int row) {
        ((FolderListTableModel) getTableModel()).removeFolder(row);
    }

    /**
     * 指定行配列のフォルダを削除します。
     * 
     * @param rows 行配列です
     */
    public void removeFolders(int[] rows) {
        ((FolderListTableModel) getTableModel()).removeFolders(rows);
    }

    /**
     * フォルダを全て削除します。
     */
    public void clear() {
        ((FolderListTableModel) getTableModel()).clear();
    }

    public FolderListener[] getFolderListeners() {
        return ((FolderListTableModel) getTableModel()).getFolderListeners();
    }

    public void addFolderListener(FolderListener listener) {
        ((FolderListTableModel) getTableModel()).addFolderListener(listener);
    }

    public void removeFolderListener(FolderListener listener) {
        ((FolderListTableModel) getTableModel()).removeFolderListener(listener);
    }

    public void pushFolderListeners() {
        // Takes a snapshot of the current listeners before removing them one by one.
        m_listeners = getFolderListeners();

        for (int i = 0; i < m_listeners.length; i++) {
            removeFolderListener(m_listeners[i]);
        }
    }

    public void popFolderListeners() {
        // Re-adds the same listeners in the order captured by the last push.
        for (int i = 0; i < m_listeners.length; i++) {
            addFolderListener(m_listeners[i]);
        }
    }

    /**
     * 選択状態に応じて削除ボタンの有効/無効を更新します。
     */
    private void updateDelButtonState() {
        JTable table = getTable();
        int[] rows = table.getSelectedRows();
        int count = table.getRowCount();

        // The button is disabled only when more rows are selected than the table holds. For
        // example, 2 selected out of 5 rows, or none selected, leaves it enabled.
        if (rows.length > count) { // 存在しない行が選択されている場合
            setDelButtonEnabled(false);
        // 存在しない行が選択されていない場合
        } else {
            setDelButtonEnabled(true);
        }
    }
}
