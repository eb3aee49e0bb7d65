package com.belnonex.xml.xbrl.swing.table;

import com.belnonex.xml.xbrl.swing.xwand.event.URIMapEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.URIMapListener;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;

/**
 * URI対応表のテーブルモデルです。
 */
public final class URIMapTableModel extends ScalableTableModel {

    /** カラム名 */
    private static final String[] columnNames = {
        "Namespace URI", "Remote System Id", "Local System Id"
    };

    /** カラムクラス */
    private static final Class[] columnClasses = {
        String.class,
        String.class,
        String.class,
    };

    /** データ */
    private ArrayList m_rows = new ArrayList();

    /** URIマップイベントリスナー */
    private ArrayList m_uriMapListenerList = new ArrayList();

    /*
     * セルの変更をロールバックするときに使う変数。
     */
    private int m_oldRow, m_oldCol;
    /**
     * Only the most recent edit is kept. rollBack goes through setValueAt, which saves the cell it
     * overwrites, so a second rollBack puts the undone value back.
     */
    private Object m_oldValue;

    //**********************************************************************************
    /*
     * AbstractTableModelのメソッドのオーバーライド
     */
//**********************************************************************************

    /** {@inheritDoc} */
    public int getColumnCount() {
        return columnNames.length;
    }

    /** {@inheritDoc} */
    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * 指定セルの値を取得します。
     * @param row 行
     * @param column 列
     * @return 指定セルの値
     */
    public Object getValueAt(int row, int column) {
        // Each row is an ArrayList of three cells in column order: namespace URI, remote system
        // id, local system id.
        return ((ArrayList)m_rows.get(row)).get(column);
    }

    /** {@inheritDoc} */
    public int getRowCount() {
        return m_rows.size();
    }

    /** {@inheritDoc} */
    public void setValueAt(Object cellData, int row, int col) {
        // The old value is saved before the cell is overwritten so rollBack can restore it. Table
        // listeners are told before URI map listeners.
        ArrayList rows = (ArrayList)m_rows.get(row);
        // 変数の退避
        m_oldValue = rows.get(col); m_oldRow = row; m_oldCol = col;
        // 変更
        rows.set(col, cellData);
        fireTableCellUpdated(row, col);
        // URIMapを更新
        fireChanged(new int[]{row}, col);
    }

    /**
     * 指定列のクラスを取得します。
     * @param column 列
     * @return 指定列のクラス
     */
    public Class getColumnClass(int column) {
        return columnClasses[column];
    }

    //**********************************************************************************
    /*
     * ユーザーが定義した追加メソッド
     */
//**********************************************************************************

    /**
     * 直前の書き換えをロールバックします。
     */
    public void rollBack() {
        // With no earlier edit this writes null into cell (0, 0), and throws
        // IndexOutOfBoundsException when the table has no rows.
        setValueAt(m_oldValue, m_oldRow, m_oldCol);
    }

    /**
     * URI対応表を追加します。最後の行に追加します。
     * @param namespaceURI Namespace URI
     * @param remoteSystemId Remote System Id（リモートファイルのシステムID）
     * @param localSystemId Local System Id（ローカルファイルのシステムID）
     */
    public void addURIMap(
        String namespaceURI, String remoteSystemId, String localSystemId) {
        // Appends after the last row, so the new row's index equals the row count before the call.
        addURIMap(getRowCount(), namespaceURI, remoteSystemId, localSystemId);
    }

    /**
     * URI対応表を追加します。
     * @param namespaceURI Namespace URI
     * @param remoteSystemId Remote System Id（リモートファイルのシステムID）
     * @param localSystemId Local System Id（ローカルファイルのシステムID）
     * @param index 追加する位置
     */
    public void addURIMap(int index,
        String namespaceURI, String remoteSystemId, String localSystemId) {
        ArrayList row = new ArrayList();
        row.add(namespaceURI);
        row.add(remoteSystemId);
        row.add(localSystemId);
        // index may range from 0 to getRowCount(). Outside that range ArrayList throws before any
        // event is fired.
        m_rows.add(index, row);
        fireTableRowsInserted(index, index);
        fireAdded(new int[]{index});
    }

    /**
     * URI対応表を削除します。
     * @param row 行
     * @return 成功したかどうか
     */
    public boolean removeURIMap(int row) {
        // An out-of-range row throws IndexOutOfBoundsException rather than returning false.
        ArrayList removed = (ArrayList)m_rows.remove(row);
        if (removed != null) {
            fireTableRowsDeleted(row, row);
            fireRemoved(new int[]{row});
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * URI対応表を削除します。
     * @param rows 行
     */
    public void removeURIMaps(int[] rows) {
        // Removing from the last entry backwards keeps the earlier indices valid, provided rows is
        // in ascending order. For example, {1, 3} removes row 3 first, then row 1.
        for (int i = rows.length - 1; i >= 0; i--) {
            int row = rows[i];
            m_rows.remove(row);
            fireTableRowsDeleted(row, row);
        }
        // An empty array changes nothing and fires no events. Otherwise each removed row gets its
        // own table event above, and URI map listeners get all rows in one event.
        if (rows.length > 0) {
            fireRemoved(rows);
        }
    }

    /**
     * 指定行のNamespace URIを取得します。
     * @param row 行
     * @return 指定行のNamespace URI
     */
    public String getNamespaceURI(int row) {
        // Columns are fixed: 0 is the namespace URI, 1 the remote system id, 2 the local system
        // id.
        return (String)getValueAt(row, 0);
    }

    /**
     * Namespace URIを指定行に設定します。
     * @param row 行
     * @param namespaceURI Namespace URI
     */
    public void setNamespaceURI(int row, String namespaceURI) {
        setValueAt(namespaceURI, row, 0);
    }

    /**
     * 指定行のRemote System Idを取得します。
     * @param row 行
     * @return 指定行のRemote System Id
     */
    public String getRemoteSystemId(int row) {
        return (String)getValueAt(row, 1);
    }

    /**
     * Remote System Idを指定行に設定します。
     * @param row 行
     * @param remoteSystemId Remote System Id
     */
    public void setRemoteSystemId(int row, String remoteSystemId) {
        setValueAt(remoteSystemId, row, 1);
    }

    /**
     * 指定行のLocal System Idを取得します。
     * @param row 行
     * @return 指定行のLocal System Id
     */
    public String getLocalSystemId(int row) {
        return (String)getValueAt(row, 2);
    }

    /**
     * Local System Idを指定行に設定します。
     * @param row 行
     * @param localSystemId Local System Id
     */
    public void setLocalSystemId(int row, String localSystemId) {
        setValueAt(localSystemId, row, 2);
    }

    /**
     * URIマップリスナーの配列を取得します。
     * @return URIマップリスナーの配列
     */
    public URIMapListener[] getURIMapListeners() {
        // Returns a new array, so listeners added or removed later do not change an array already
        // handed out.
        URIMapListener[] listeners = new URIMapListener[m_uriMapListenerList.size()];
        m_uriMapListenerList.toArray(listeners);
        return listeners;
    }

    /**
     * URIマップリスナーを追加します。
     * @param listener URIマップリスナー
     */
    public void addURIMapListener(URIMapListener listener) {
        // Duplicates, judged by equals, are ignored, so a listener is never called twice for one
        // event.
        if (!m_uriMapListenerList.contains(listener)) {
            m_uriMapListenerList.add(listener);
        }
    }

    /**
     * URIマップリスナーを削除します。
     * @param listener URIマップリスナー
     */
    public void removeURIMapListener(URIMapListener listener) {
        m_uriMapListenerList.remove(listener);
    }

    //**********************************************************************************
    /*
     * URIMapListenerを呼び出すメソッド
     */
//**********************************************************************************

    /**
     * URI対応表が追加された時のイベントを通知します。
     * @param rows 行
     */
    private void fireAdded(int[] rows) {
        URIMapListener listener;
        for (int i = 0; i < m_uriMapListenerList.size(); i++) {
            listener = (URIMapListener)m_uriMapListenerList.get(i);
            listener.added(new URIMapEvent(this, 0, rows));
        }
    }

    /**
     * URI対応表が削除された時のイベントを通知します。
     * @param rows 行
     */
    private void fireRemoved(int[] rows) {
        URIMapListener listener;
        for (int i = 0; i < m_uriMapListenerList.size(); i++) {
            listener = (URIMapListener)m_uriMapListenerList.get(i);
            listener.removed(new URIMapEvent(this, 0, rows));
        }
    }

    /**
     * URI対応表が変更された時のイベントを通知します。
     * @param rows 行
     * @param col 列
     */
    private void fireChanged(int[] rows, int col) {
        URIMapListener listener;
        // 変更された列に応じたイベント種別
        int eventType = 0;
        // Column 0, 1 and 2 give event types 1, 2 and 3. Any other column leaves 0, the same type
        // sent for add and remove events.
        switch (col) {
          case 0:
            eventType = 1;
            break;
          case 1:
            eventType = 2;
            break;
          case 2:
            eventType = 3;
            break;
        }
        for (int i = 0; i < m_uriMapListenerList.size(); i++) {
            listener = (URIMapListener)m_uriMapListenerList.get(i);
            listener.changed(new URIMapEvent(this, eventType, rows));
        }
    }

    static {
        // メッセージリソースバンドルの初期化
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

}
