package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.event.GenericLabelEvent;
import com.belnonex.xml.xbrl.taxeditor2.event.GenericLabelListener;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

import java.util.ArrayList;

/**
 * ラベルのメッセージテーブル
 */
public class GenericLabelTableModel2 extends ScalableTableModel {
    private static final long serialVersionUID = -860586269877166609L;

    /**
     * 言語列で使用するメッセージキー文字列
     */
    private static final String KEY_LANGUAGE = "tableHeader.language";

    /**
     * 種別列で使用するメッセージキー文字列
     */
    private static final String KEY_ROLE = "tableHeader.role";

    /**
     * ラベル列で使用するメッセージキー文字列
     */
    private static final String KEY_TEXT = "tableHeader.text";

    /**
     * ロウメッセージキー配列
     */
    private static final String[] rawColumnNames = {KEY_LANGUAGE, KEY_ROLE, KEY_TEXT};

    /** メッセージ解決用のリソースバンドルを登録 */
    static {
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    /**
     * カラムの名前配列
     */
    private static final String[] columnNames = {
            MessageCreator.createMessage(rawColumnNames[0]),
            MessageCreator.createMessage(rawColumnNames[1]),
            MessageCreator.createMessage(rawColumnNames[2]) };

    /**
     * カラムクラス配列
     */
    private static final Class[] columnClasses = {String.class, String.class, String.class};

    /**
     * データラベルが入ったリスト
     */
    private ArrayList m_rows = new ArrayList();

    /**
     * Undoログ保持用
     */
    private int m_oldRow;

    /**
     * Undoログ保持用
     */
    private int m_oldCol;

    /**
     * Undoログ保持用
     */
    private Object m_oldValue;

    /**
     * XBRLファイルにおけるテーブルの編集可能状態を判断するリゾルバ
     */
    private TaxonomyEditabilityResolver m_resolver;

    /**
     * コンストラクタ
     */
    public GenericLabelTableModel2() {}

    /**
     * カラム数を返します。
     * @return カラム数
     */
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * 指定列の生の名前を返します。
     * @param column 列インデックス
     * @return 列名
     */
    public String getColumnRawName(int column) {
        // Column indexes match the position of each value in a row list: 0 language, 1 role, 2
        // text. The cell editor picks its combo box by these raw names.
        return rawColumnNames[column];
    }

    /**
     * 指定列の名前を返します。
     * @param column 列インデックス
     * @return 列名
     */
    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * 指定位置の値を返します。
     * @param row 行
     * @param column 列
     * @return 文字列
     */
    public Object getValueAt(int row, int column) {
        // Each row is an ArrayList of [language, role, text].
        return ((ArrayList)m_rows.get(row)).get(column);
    }

    /**
     * 全行数を返します。
     * @return 全行数
     */
    public int getRowCount() {
        return m_rows.size();
    }

    /**
     * 値を設定します。
     * @param value 値オブジェクト
     * @param row 行位置
     * @param column 列位置
     */
    public void setValueAt(Object value, int row, int column) {
        // Only the last change is kept for undo. rollBack goes through this method too, so a
        // second rollBack restores the value that was just undone.
        ArrayList list = (ArrayList)m_rows.get(row);
        m_oldValue = list.get(column);
        m_oldRow = row;
        m_oldCol = column;
        list.set(column, value);
        // The table update is always fired. GenericLabelListeners are told only when the value
        // actually changes.
        fireTableCellUpdated(row, column);

        if (!XWandUtils.equals(value, m_oldValue)) {
            dispatchChanged(new int[] {row}, column);
        }
    }

    /**
     * 指定列のクラスを返します。
     * 本メソッドはスーパークラスのものをオーバライドしています。
     * @param column 列インデックス
     * @return クラス
     */
    public Class getColumnClass(int column) {
        return columnClasses[column];
    }

    /**
     * Undo時、前の値に戻します。
     */
    public void rollBack() {
        setValueAt(m_oldValue, m_oldRow, m_oldCol);
    }

    /**
     * データを追加します。
     * @param language 言語
     * @param role 種別
     * @param text テキスト
     */
    public boolean addGenericLabel(String language, String role, String text) {
        // The new row is always appended at the end. It stays in the model even when a listener
        // refuses it; the return value only reports that refusal.
        int row = m_rows.size();

        ArrayList list = new ArrayList();
        list.add(language);
        list.add(role);
        list.add(text);

        m_rows.add(list);
        fireTableRowsInserted(row, row);

        return dispatchAdded(new int[] {row});
    }

    /**
     * ラベルを削除します。
     * @param row 行インデックス
     */
    public boolean removeGenericLabel(int row) {
        // An index out of range throws from ArrayList.remove instead of returning false.
        if (m_rows.remove(row) != null) {
            fireTableRowsDeleted(row, row);
            dispatchRemoved(new int[] {row});
            return true;
        } else {
            return false;
        }
    }

    /**
     * 複数ラベルを削除します。
     * @param rows 行インデックス配列
     */
    public void removeGenericLabels(int[] rows) {
        // Removing from the last index to the first keeps the lower indexes valid. This requires
        // rows to be sorted ascending.
        for (int i = rows.length - 1; i >= 0; i--) {
            m_rows.remove(rows[i]);
            fireTableRowsDeleted(rows[i], rows[i]);
        }

        if (rows.length > 0) {
            dispatchRemoved(rows);
        }
    }

    /**
     * 指定位置の言語コードを返します。
     * @param row 行位置
     * @return 言語コード
     */
    public String getLanguage(int row) {
        return (String)getValueAt(row, 0);
    }

    /**
     * 指定位置の言語コードを設定します。
     * @param row 行位置
     * @param language 言語コード
     */
    public void setLanguage(int row, String language) {
        setValueAt(language, row, 0);
    }

    /**
     * 指定位置の種別を返します。
     * @param row 行位置
     * @return 種別
     */
    public String getRole(int row) {
        return (String)getValueAt(row, 1);
    }

    /**
     * 指定位置の種別を設定します。
     * @param row 行位置
     * @param role 種別
     */
    public void setRole(int row, String role) {
        setValueAt(role, row, 1);
    }

    /**
     * 指定位置のテキストを返します。
     * @param row 行位置
     * @return テキスト
     */
    public String getText(int row) {
        return (String)getValueAt(row, 2);
    }

    /**
     * 指定位置のテキストを設定します。
     * @param row 行位置
     * @param text テキスト
     */
    public void setText(int row, String text) {
        setValueAt(text, row, 2);
    }

    // ///
    // / ジェネリックラベルイベント
    // ///
    /**
     * GenericLabelListenerの配列を返します。
     * @return リスナ配列
     */
    public GenericLabelListener[] getGenericLabelListeners() {
        // The listeners are returned in a new array, so callers cannot change the registered list
        // through it.
        GenericLabelListener[] listeners = new GenericLabelListener[m_gnlListenerList.size()];
        m_gnlListenerList.toArray(listeners);
        return listeners;
    }

    /**
     * GenericLabelListenerリストです。
     */
    private ArrayList m_gnlListenerList = new ArrayList();

    /**
     * GenericLabelListenerを登録します。
     * @param listener イベントリスナ
     */
    public void addGenericLabelListener(GenericLabelListener listener) {
        // A listener already registered is not added twice.
        if (!m_gnlListenerList.contains(listener)) {
            m_gnlListenerList.add(listener);
        }
    }

    /**
     * GenericLabelListenerを解除します。
     * @param listener イベントリスナ
     */
    public void removeGenericLabelListener(GenericLabelListener listener) {
        m_gnlListenerList.remove(listener);
    }

    /**
     * GenericLabelListener#startedです。
     * @param rows 対象行インデックス
     */
    public void dispatchStarted(int[] rows) {
        // Event kind 0 is used for every event except changed.
        int n = 0;

        for (int i = 0; i < m_gnlListenerList.size(); i++) {
            ((GenericLabelListener)m_gnlListenerList.get(i)).started(new GenericLabelEvent(this, n, rows));
        }
    }

    /**
     * GenericLabelListener#endedです。
     * @param rows 対象行インデックス
     */
    public void dispatchEnded(int[] rows) {
        int n = 0;

        for (int i = 0; i < m_gnlListenerList.size(); i++) {
            ((GenericLabelListener)m_gnlListenerList.get(i)).ended(new GenericLabelEvent(this, n, rows));
        }
    }

    /**
     * GenericLabelListener#addedです。
     * @param rows 対象行インデックス
     * @return かかるイベントリスナが一つでもfalseの場合、falseが返ります。
     */
    private boolean dispatchAdded(int[] rows) {
        boolean interrupted = false;
        int n = 0;

        for (int i = 0; i < m_gnlListenerList.size(); i++) {
            // The |= operator keeps calling every listener even after one returns false. Any
            // single false makes the result false.
            interrupted |= !((GenericLabelListener)m_gnlListenerList.get(i)).added(new GenericLabelEvent(this, n, rows));
        }

        return !interrupted;
    }

    /**
     * GenericLabelListener#removedです。
     * @param rows 対象行インデックス
     */
    private void dispatchRemoved(int[] rows) {
        int n = 0;

        for (int i = 0; i < m_gnlListenerList.size(); i++) {
            ((GenericLabelListener)m_gnlListenerList.get(i)).removed(new GenericLabelEvent(this, n, rows));
        }
    }

    /**
     * GenericLabelListener#changedです。
     * @param rows 対象行インデックス
     * @param columnIndex 対象列インデックス
     */
    private void dispatchChanged(int[] rows, int columnIndex) {
        int n = 0;
        // The event kind is the column index plus one: 1 language, 2 role, 3 text. Any other
        // column gives 0.
        switch (columnIndex) {
        case 0:
            n = 1;
            break;

        case 1:
            n = 2;
            break;

        case 2:
            n = 3;
            break;
        }

        for (int i = 0; i < m_gnlListenerList.size(); i++) {
            ((GenericLabelListener)m_gnlListenerList.get(i)).changed(new GenericLabelEvent(this, n, rows));
        }
    }

    /**
     * 保有するジェネリックラベルの編集可否を解決するリゾルバを設定します。
     * @param resolver XBRLファイルにおけるテーブルの編集可能状態を判断するリゾルバ
     */
    public void setTaxonomyEditabilityResolver(TaxonomyEditabilityResolver resolver) {
        m_resolver = resolver;
    }

    /**
     * 保有するジェネリックラベル自体の編集可否を解決するインターフェース。
     */
    public interface TaxonomyEditabilityResolver {
        /**
         * 指定されたセルが編集可能かを返します。
         * @param rowIndex 行インデックス
         * @param columnIndex 列インデックス
         * @return 編集可能な場合はtrue、そうでなければfalse
         */
        boolean isCellEditable(int rowIndex, int columnIndex);
    }

    /**
     * 編集可否を判定します。
     * @param row 行インデックス
     * @param column 列インデックス
     * @return 編集可否。trueは編集可
     */
    public boolean isCellEditable(int row, int column) {
        // A cell is editable only if both the resolver and the superclass allow it. A null
        // resolver leaves the decision to the superclass alone.
        return (m_resolver == null || m_resolver.isCellEditable(row, column))
                && super.isCellEditable(row, column);
    }
}
