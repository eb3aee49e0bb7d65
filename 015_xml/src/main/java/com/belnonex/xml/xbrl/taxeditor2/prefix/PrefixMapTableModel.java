/*
 * Holds a sortable two-column list of prefix and namespace-URI pairs for a Swing table, filled
 * from an XBRL document by setDocument and sorted by prefix. Each row is a private PrefixMapValue
 * holder: column 0 reads and writes its prefix, column 1 its namespace URI. Whether a cell can be
 * edited depends on a global editable flag and on a set of locked namespace URIs, both kept apart
 * from the row data so setDocument leaves them unchanged. Add and remove calls fire the matching
 * row events so an attached table repaints, and the column titles come from a resource bundle
 * loaded once in the static initializer.
 */
package com.belnonex.xml.xbrl.taxeditor2.prefix;

import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Prefixマップモデル.
 * <br>
 */
public class PrefixMapTableModel extends AbstractTableModel {
    //---------------------------------------------------------------------
    // Inner Class
    //---------------------------------------------------------------------

    private static class PrefixMapValue implements Comparable{
        String namespaceURI;
        String prefix;
       /**
        * A null prefix is stored as the empty string, so rows built here never hold a null prefix
        * for compareTo; the namespace URI is kept exactly as given, null included.
        */
       PrefixMapValue(String namespaceURI, String prefix){
            this.namespaceURI = namespaceURI;
            this.prefix = prefix;
            if (this.prefix == null) {
                this.prefix = "";
            }
        }
        /**
         * Orders rows by prefix alone with String.compareTo, so an empty prefix sorts first; rows
         * with equal prefixes compare as equal and keep their relative order, because
         * Collections.sort is stable.
         */
        public int compareTo(Object obj) {
            PrefixMapValue pmv = (PrefixMapValue)obj;
            return this.prefix.compareTo(pmv.prefix);
        }
    }

    //---------------------------------------------------------------------
    // Member Variables
    //---------------------------------------------------------------------
    private List prefixList = new ArrayList();
    /**
     * Namespace URIs whose rows isCellEditable reports as read-only; it is changed only through
     * add/removeUnEditableNamespaceURI and may name URIs that no loaded row has.
     */
    private HashSet m_ueNsURISet = new HashSet();
    /**
     * Master switch checked first by isCellEditable; while it is false no cell is editable,
     * whatever the locked set holds.
     */
    private boolean editable = true;

    //---------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------

    /**
     * カラム数を取得する.
     *
     * @return カラム数.
     */
    public int getColumnCount() {
        return 2;
    }

    /**
     * 行数を取得する.
     *
     * @return 行数.
     */
    public int getRowCount() {
        return prefixList.size();
    }

    /**
     * 指定位置における基底オブジェクトの値を返す.
     *
     * @param rowIndex 行を指定する整数
     * @param columnIndex 列を指定する整数
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        PrefixMapValue pmv = (PrefixMapValue)prefixList.get(rowIndex);
        // Any column index other than 0 returns the namespace URI, so this method itself accepts
        // any column number.
        if (columnIndex == 0) {
            return pmv.prefix;
        }
        else {
            return pmv.namespaceURI;
        }
    }

    /**
     * 指定カラムの名前を返す.
     *
     * @param column カラムインデックス.
     */
    public String getColumnName(int column){
        // Indexes the two-element title array directly, so only columns 0 and 1 are valid.
        return columnNames[column];
    }

    /**
     * 指定したセルが編集可能か否かを返す.
     *
     * @param rowIndex 行を指定する整数
     * @param columnIndex 列を指定する整数
     * @return 編集可能であれば true そうでなければ false
     *
     * @see #setValueAt
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (! editable) {
            return false;
        }
        // A row is locked as a whole: when its namespace URI is in the locked set, both its prefix
        // cell and its URI cell are read-only.
        String namespaceURI = ((PrefixMapValue)prefixList.get(rowIndex)).namespaceURI;
        if(m_ueNsURISet.contains(namespaceURI)) {
            return false;
        }
        return true;
    }

    /**
     * 指定位置の基底オブジェクトの値を設定する.
     *
     * @param aValue 新しい値
     * @param rowIndex 行を指定する整数
     * @param columnIndex 列を指定する整数
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Writes straight into the row holder without re-sorting and without firing a table event;
        // a null written to column 0 is stored as null, not as the empty string.
        PrefixMapValue pmv = (PrefixMapValue)prefixList.get(rowIndex);
        if (columnIndex == 0) {
            pmv.prefix = (String)aValue;
        }
        else {
            pmv.namespaceURI = (String)aValue;
        }
    }

    /**
     * 指定位置のprefixを取得する.
     *
     * @param rowIndex 行を指定する整数
     */
    public String getPrefix(int rowIndex) {
        return (String)getValueAt(rowIndex, 0);
    }

    /**
     * 指定位置のnamespaceURIを取得する.
     *
     * @param rowIndex 行を指定する整数
     */
    public String getNamepaceURI(int rowIndex) {
        return (String)getValueAt(rowIndex, 1);
    }

    /**
     * 全てのprefixを取得する.
     *
     * @return prefixリスト
     */
    public String[] getPrefixes() {
        // Builds a snapshot in current row order, which right after setDocument is ascending by
        // prefix.
        String[] value = new String[getRowCount()];
        int count = getRowCount();
        for (int ii = 0; ii < count; ii ++) {
            value[ii] = getPrefix(ii);
        }
        return value;
    }

    /**
     * 全てのnamespaceURIを取得する.
     *
     * @return namespaceURIリスト
     */
    public String[] getNamespaceURIs() {
        String[] value = new String[getRowCount()];
        int count = getRowCount();
        for (int ii = 0; ii < count; ii ++) {
            value[ii] = getNamepaceURI(ii);
        }
        return value;
    }

    /**
     * 引数で指定したprefixが含まれているかを返す.
     *
     * @param prefix prefix
     * @return 引数で指定したprefixが含まれている場合はtrue
     */
    public boolean containsPrefix(String prefix) {
        // Null and the empty string count as the same prefix on both sides, so
        // containsPrefix(null) is true when some row has an empty prefix.
        if (prefix == null) {
            prefix = "";
        }
        int count = getRowCount();
        for (int ii = 0; ii < count; ii ++) {
            String aPrefix = getPrefix(ii);
            if (aPrefix == null) {
                aPrefix = "";
            }
            if (aPrefix.equals(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 引数で指定したnamespaceURIが含まれているかを返す.
     *
     * @param namespaceURI namespaceURI
     * @return 引数で指定したnamespaceURIが含まれている場合はtrue
     */
    public boolean containsNamespaceURI(String namespaceURI) {
        int count = getRowCount();
        for (int ii = 0; ii < count; ii ++) {
            // Uses equals on each stored URI, so the match is exact and case-sensitive.
            if (getNamepaceURI(ii).equals(namespaceURI)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ドキュメントを設定する.
     *
     * @param doc
     */
    public void setDocument(XBRLDocument doc) {
        // Replaces every row; with a null document the list stays empty, but the sort and
        // fireTableDataChanged still run so an attached view is cleared. Example: URIs mapped to
        // "xbrli" and to no prefix end up as rows "" then "xbrli".
        prefixList.clear();
        if (doc != null) {
            Enumeration namespaceURIs = doc.getNamespaceURIs();
            while(namespaceURIs.hasMoreElements()) {
                String namespaceURI = (String)namespaceURIs.nextElement();
                String prefix = doc.getNamespacePrefix(namespaceURI);
                prefixList.add(new PrefixMapValue(namespaceURI, prefix));
            }
        }
        java.util.Collections.sort(prefixList);
        // モデルのデータを更新する.
        fireTableDataChanged();
    }

    /**
     * 指定位置のprefixを削除する.
     *
     * @param rowIndex 行を指定する整数.
     */
    public void removePrefixMap(int rowIndex) {
        // ArrayList.remove(int) throws IndexOutOfBoundsException for an index outside the list, so
        // the delete event is fired only after a row has actually been removed.
        if(prefixList.remove(rowIndex) != null) {
            fireTableRowsDeleted(rowIndex, rowIndex);
        }
    }

    /**
     * prefixを追加する.
     *
     * @param prefix prefix.
     * @param namespaceURI namespaceURI.
     */
    public void addPrefixMap(String prefix, String namespaceURI) {
        // The new row is appended unsorted, and its index is the size before adding: with 5 rows
        // the new row is row 5.
        int rowIndex = prefixList.size();
        prefixList.add(new PrefixMapValue(prefix, namespaceURI));
        fireTableRowsInserted(rowIndex,rowIndex);
    }

     /**
     * 編集不可のnamespaceURIを追加する.
     *
     * @param namespaceURI
     */
    public boolean addUnEditableNamespaceURI(String namespaceURI) {
        // Returns true only if the URI was not already locked; rows already shown are not
        // repainted by this call.
        return m_ueNsURISet.add(namespaceURI);
    }

     /**
     * 編集不可のnamespaceURIを削除する.
     *
     * @param namespaceURI
     */
    public boolean removeUnEditableNamespaceURI(String namespaceURI) {
        return m_ueNsURISet.remove(namespaceURI);
    }

    /**
     * 編集不可のnamespaceURIイテレータを返す.
     *
     * @return iterator
     */
    public Iterator getUnEditableNamespaceURIs() {
        return m_ueNsURISet.iterator();
    }

    /**
     * カラム名.
     */
    static private final String[] columnNames;
    static {
        // Runs once when the class loads; the bundle is registered before the two column titles
        // are looked up.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        columnNames = new String[] {
            MessageCreator.createMessage("taxeditor.panel.prefixTitle"),
            MessageCreator.createMessage("taxeditor.panel.nsURITitle")
        };
    }

    /**
     * 編集可能かどうかを返す.
     *
     * @return 編集可能であれば true
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * 編集可能かどうかをセットする.
     *
     * @param b
     */
    public void setEditable(boolean b) {
        // Takes effect on the next isCellEditable call; no table event is fired.
        editable = b;
    }
}
