package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.swing.table.FixedSizeTableModel;

/**
 * FixedSizeTableModelを継承したクラス
 * ドキュメントの情報を保持する
 */
public class DocumentInfoTableModel extends FixedSizeTableModel {
    /** シリアルバージョン */
    private static final long serialVersionUID = 3132225094017781148L;

    /**
     * 列の名前
     */

          
    private static final String[] columnNames = new String[]{"Property","Value"};

    /**
     * 行の名前
     */    
    private Object[][] m_data = {
            { "System ID", "" },
            { "Namespace URI", "" },
            { "Prefix", "" },
            { "Desc.", "" }
        };;

    /**
     * コンストラクタ
     */
    public DocumentInfoTableModel() {
        // Cells are read-only from the table; values change only through the setters below.
        super();
        //編集できないようにする
        setEditable(false);
    }

    /**
     * @return Returns the systemId.
     */
    public String getSystemId() {
        // Null or empty array gives null; when several IDs are set, only the first is returned.
        String[] systemIds = getSystemIds();
        if (systemIds != null && systemIds.length > 0) {
            return systemIds[0];
        } else {
            return null;
        }
    }

    /**
     * @return Returns the systemIds.
     */
    public String[] getSystemIds() {
        //m_dataの0行(system id)，1列(値)をString配列で返す
        Object value = m_data[0][1];
        return value instanceof String[] ? (String[]) value : null;
    }

    /**
     * @param systemId The systemId to set.
     */
    public void setSystemId(String systemId) {
        //systemIDを設定する
        setSystemIds(new String[]{systemId});
    }

    /**
     * @param systemIds The systemIds to set.
     */
    public void setSystemIds(String[] systemIds) {
        //systemIdsを設定する   
        m_data[0][1] = systemIds;
    }

    /**
     * @return Returns the namespaceURI.
     */
    public String getNamespaceURI() {
        //namespaceURIを返す
        return (String)m_data[1][1];
    }

    /**
     * @param namespaceURI The namespaceURI to set.
     */
    public void setNamespaceURI(String namespaceURI) {
        //namespaceURIを設定する
        m_data[1][1] = namespaceURI;
    }

    /**
     * @return Returns the prefix.
     */
    public String getPrefix() {
        //prefixを返す
        return (String)m_data[2][1];
    }

    /**
     * @param prefix The prefix to set.
     */
    public void setPrefix(String prefix) {
        //setterメソッド
        m_data[2][1] = prefix;
    }

    /**
     * @return Returns the description.
     */
    public String getDescription() {
        //getterメソッド
        return (String)m_data[3][1];
    }

    /**
     * @param description The description to set.
     */
    public void setDescription(String description) {
        //setterメソッド
        m_data[3][1] = description;
    }

    /**
     * Column 0 holds the row label and column 1 its value; the setters write only column 1.
     */
    protected String[] getColumnNames() {
    	//列の名前を返す
        return columnNames;
    }

    /**
     * Returns the live array, so setter changes show in the table. The row order is fixed (0
     * system IDs, 1 namespace URI, 2 prefix, 3 description), and the setters rely on these
     * indices.
     */
    protected Object[][] getData() {
    	//テーブルのもとになるオブジェクト配列を返す
        return m_data;
    }
}
// vim:set expandtab tabstop=4 shiftwidth=4:
