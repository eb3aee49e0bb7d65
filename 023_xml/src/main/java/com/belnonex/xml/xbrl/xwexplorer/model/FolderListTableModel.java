package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.event.FolderEvent;
import com.belnonex.xml.xbrl.xwexplorer.event.FolderListener;

import java.util.ArrayList;
import java.util.List;

/**
 * FolderListのためのTableModel
 */
public final class FolderListTableModel extends ScalableTableModel {

    /**
     * シリアルバージョン
     */
    private static final long serialVersionUID = 6500641839474460371L;
    /**
     * フォルダにイベントが発生した場合に行う操作を格納
     */
    private List m_listenerList = new ArrayList();
    
    /* columns */
    private static final String[] columnNames;
    /**
     * Parallel to columnNames: one entry per column, and both arrays must keep the same length.
     */
    private static final Class[] columnClasses;

    /**
     * データを格納する
     */
    private ArrayList m_rows = new ArrayList();

    static {
        // 列名を取得する前にリソースバンドルを登録する
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        // Column 0 is the folder name that getFolder reads.
        columnNames = new String[] {
            MessageCreator.createMessage("label.folder"),
        };
        columnClasses = new Class[] {
            String.class,
        };
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
    	//列数をcolumnNames配列の要素数で返す
        return columnNames.length;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    public String getColumnName(int columnIndex) {
    	//columnNames配列の位置indexで返す
        return columnNames[columnIndex];
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
    	//m_rowsのrowIndexを取り出し，rowIndex,columnIndexの位置の値を返す
        ArrayList row = (ArrayList) m_rows.get(rowIndex);
        // Each row is a one-element list, so only column 0 is valid.
        return row.get(columnIndex);
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
    	//表の行数を返す
        return m_rows.size();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    	//m_rowsの指定した行列に値を格納
       ArrayList row = (ArrayList) m_rows.get(rowIndex);
       // Listeners are notified only for the one changed cell.
       row.set(columnIndex, aValue);
       fireTableCellUpdated(rowIndex, columnIndex);
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int columnIndex) {
    	//クラスを返す
        return columnClasses[columnIndex];
    }
    
    /**
     * Returns Folder at rowIndex.
     * @param rowIndex rowIndex
     * @return Folder
     */
    public String getFolder(int rowIndex) {
    	//rowIndexで指定されたフォルダの名前を返す
        return (String) getValueAt(rowIndex, 0);
    }
    
    
	/**
	 * Adds the folder.
	 * @param folder folder
	 */
	public void addFolder(String folder) {
	    //フォルダの追加    
		int rowIndex = m_rows.size();
		// The new row always goes at the end; its index is the size before the add.
		ArrayList row = new ArrayList();
		row.add(folder);
		m_rows.add(row);
		fireTableRowsInserted(rowIndex, rowIndex);
	}
	
    /**
     * Removes the folder at rowIndex.
     * @param rowIndex rowIndex
     * @return true if folder is removed
     */
    public boolean removeFolder(int rowIndex) {
    	//rowIndexで指定された行を削除する
        if (m_rows.remove(rowIndex) != null) {
            // An index out of range throws rather than returning false.
            fireTableRowsDeleted(rowIndex, rowIndex);
            fireFoldersRemoved(new int[]{ rowIndex });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes the selected folders.
     * @param rowIndices rowIndices
     */
    public void  removeFolders(int[] rowIndices) {
    	//選択されたフォルダを削除する
        for (int i = rowIndices.length - 1; i >= 0; i--) {
            // Rows are removed from the last index back, so earlier removals do not shift indices
            // still to be removed. rowIndices must be ascending with no duplicates.
            int rowIndex = rowIndices[i];
            m_rows.remove(rowIndex);
            fireTableRowsDeleted(rowIndex, rowIndex);
        }
        // An empty array removes nothing and fires no events.
        if (rowIndices.length > 0) {
            fireFoldersRemoved(rowIndices);
        }
    }

    /**
     * Clear table model.
     */
    public void clear() {
     	//テーブルモデルをクリアする   
        int rowCount = getRowCount();
        // The count is read before clearing, because the size is 0 afterwards.
        m_rows.clear();
        if (rowCount > 0) {
            fireTableRowsDeleted(0, rowCount - 1);
        }
    }
    
    /**
     * Returns folder listeners.
     * @return listeners
     */
    public FolderListener[] getFolderListeners() {
    	//登録されているリスナーを配列で返す
        FolderListener[] listeners = new FolderListener[m_listenerList.size()];
        // Returns a copy, so a listener may add or remove listeners without changing this array.
        m_listenerList.toArray(listeners);
        return listeners;
    }

    /**
     * Adds folder listener.
     * @param listener listener
     */
    public void addFolderListener(FolderListener listener) {
    	//フォルダを聞くためのリスナーの追加
        if (!m_listenerList.contains(listener)) {
            // Duplicates are ignored, so each listener is notified once per removal.
            m_listenerList.add(listener);
        }
    }
    
    /**
     * Removes folder listener.
     * @param listener listener
     */
    public void removeFolderListener(FolderListener listener) {
    	//リスナーの除去
        m_listenerList.remove(listener);
    }

    /**
     * fireFoldersRemoved(int[] rowIndices)
     * @param rowIndices rowIndices
     */
    private void fireFoldersRemoved(int[] rowIndices) {
    	//フォルダが取り出された場合に，FolderEventイベントを発行する
        int id = 0;
        for (int i = 0; i < m_listenerList.size(); i++) {
            FolderListener listener = (FolderListener) m_listenerList.get(i);
            // Each listener gets its own event. All events share id 0 and the same indices array.
            listener.removed(new FolderEvent(this, id, rowIndices));
        }
    }
}
// vim:set expandtab tabstop=4 shiftwidth=4:
