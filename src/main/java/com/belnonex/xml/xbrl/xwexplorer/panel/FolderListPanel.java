/*
 * Table panel that lists folder strings and lets the user delete rows but neither add nor edit
 * them. All folder data and folder listeners live in the table model, and this class reaches them
 * through a cast, so createTableModel must keep returning a FolderListTableModel. setFolders
 * rebuilds the list and keeps the old selection index where it still fits. pushFolderListeners and
 * popFolderListeners detach the model's listeners and later reattach them, so bulk changes can run
 * without notifying them; pop relies on an earlier push.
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
 * フォルダリストパネルのクラスです。.
 *
 */
public class FolderListPanel extends ScalableEditPanel {
    private static final long serialVersionUID = 6725090073797625423L;

    /**
     * フォルダリスナ
     */
    private FolderListener[] m_listeners;

    /**
     * フォルダリストパネル .<br>
     * <br>
     *
     * @param parent
     *            親フレーム
     */
    public FolderListPanel(Frame parent) {
        super(parent);
    }

    /*
     * (非 Javadoc)
     *
     * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#add()
     */
    protected void add() {
        // do nothing
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#createTableModel()
     */
    protected ScalableTableModel createTableModel() {
        // Every cast to FolderListTableModel in this class depends on this model type.
        return new FolderListTableModel();
    }

    /*
     * (非 Javadoc)
     *
     * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#edit()
     */
    protected void edit() {
        // do nothing
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#isAddEnabled()
     */
    protected boolean isAddEnabled() {
        // Only deletion is offered; adding and editing are disabled, and their hooks do nothing.
        return false;
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#isDelEnabled()
     */
    protected boolean isDelEnabled() {
        return true;
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#isEditEnabled()
     */
    protected boolean isEditEnabled() {
        return false;
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#removeRow(int)
     */
    public void removeRow(int row) {
        // Row deletion requested by the base panel goes to the folder model.
        removeFolder(row);
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#removeRows(int[])
     */
    public void removeRows(int[] rows) {
        removeFolders(rows);
    }

    /*
     * (非 Javadoc)
     *
     * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#userInit()
     */
    protected void userInit() throws Exception {
        // Turns off the base panel's new-row selection and makes the model read-only, then tracks
        // the selection to update the delete button.
        setNewRowSelectionEnabled(false);
        ((FolderListTableModel) getTableModel()).setEditable(false);
        getTable().getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        tableSelectionChanged();
                    }
                });
    }

    /**
     * フォルダを返します。 .
     *
     * @param idx
     *            インデックス
     * @return フォルダ
     */
    public String getFolder(int idx) {
        return ((FolderListTableModel) getTableModel()).getFolder(idx);
    }

    /**
     * フォルダを設定します。 .<br>
     * <br>
     * 設定後、同じインデックスの場所の行が選択された状態にする。
     *
     * @param folders
     *            フォルダ
     */
    public void setFolders(String[] folders) {
        JTable table = getTable();
        // Reads the selected row before clear runs, because clearing drops the selection.
        int idx = table.getSelectedRow();

        clear();
        // folders must not be null; each entry is added in order.
        for (int i = 0; i < folders.length; i++) {
            addFolder(folders[i]);
        }

        // Clamps the old index to the new size. For example, with row 4 selected and 3 folders
        // set, row 2 is selected; an empty list leaves -1, so nothing is selected.
        if (idx >= table.getRowCount()) {
            idx = table.getRowCount() - 1;
        }
        if (idx >= 0) {
            JTableUtils.select(table, idx);
        }
    }

    /**
     * フォルダを追加します。 .
     *
     * @param folder
     *            フォルダ名
     */
    public void addFolder(String folder) {
        ((FolderListTableModel) getTableModel()).addFolder(folder);
    }

    /**
     * フォルダを削除します。 .
     *
     * @param idx
     *            インデックス
     */
    public void removeFolder(int idx) {
        ((FolderListTableModel) getTableModel()).removeFolder(idx);
    }

    /**
     * フォルダを削除します。 .
     *
     * @param idxs
     *            インデックス
     */
    public void removeFolders(int[] idxs) {
        ((FolderListTableModel) getTableModel()).removeFolders(idxs);
    }

    /**
     * フォルダを消去します。 .
     *
     */
    public void clear() {
        ((FolderListTableModel) getTableModel()).clear();
    }

    /**
     * フォルダリスナを返します。 .
     *
     * @return フォルダリスナ
     */
    public FolderListener[] getFolderListeners() {
        // Reads the listeners from the model, not from the saved field.
        return ((FolderListTableModel) getTableModel()).getFolderListeners();
    }

    /**
     * フォルダリスナを指定します。 .
     *
     * @param listener
     *            フォルダリスナ
     */
    public void addFolderListener(FolderListener listener) {
        ((FolderListTableModel) getTableModel()).addFolderListener(listener);
    }

    /**
     * フォルダリスナを削除します。 .
     *
     * @param listener
     *            フォルダリスナ
     */
    public void removeFolderListener(FolderListener listener) {
        ((FolderListTableModel) getTableModel()).removeFolderListener(listener);
    }

    /**
     * フォルダリスナをプッシュします。 .
     *
     */
    public void pushFolderListeners() {
        // Saves the listener array in a field and detaches each listener, so model changes made
        // before popFolderListeners notify none of them.
        m_listeners = getFolderListeners();
        for (int i = 0; i < m_listeners.length; i++) {
            removeFolderListener(m_listeners[i]);
        }
    }

    /**
     * フォルダリスナをポップします。 .
     *
     */
    public void popFolderListeners() {
        // Reattaches the saved listeners. m_listeners is null until pushFolderListeners has run,
        // so calls must come in push-then-pop pairs.
        for (int i = 0; i < m_listeners.length; i++) {
            addFolderListener(m_listeners[i]);
        }
    }

    /**
     * テーブル選択変更時処理 .<br>
     * <br>
     * スコープはPrivate.
     *
     */
    private void tableSelectionChanged() {
        JTable table = getTable();
        // Compares the number of selected rows with the table's row count to set the delete
        // button's state.
        int[] idx = table.getSelectedRows();
        int rows = table.getRowCount();

        setDelButtonEnabled(idx.length > rows ? false : true);
    }

}
