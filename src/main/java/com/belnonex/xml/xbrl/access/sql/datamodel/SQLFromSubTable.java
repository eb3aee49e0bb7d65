package com.belnonex.xml.xbrl.access.sql.datamodel;

/**
 * サブクエリを表すクラスです。
 */
public class SQLFromSubTable extends SQLFromTable {

    /** 結合したサブクエリ */
    private SQLTableStatement subSelect;

    /**
     * コンストラクタです。
     * @param name テーブル名
     */
    public SQLFromSubTable(String name) {
        // subSelect stays null until setSubSelect is called.
        super(name);
    }

    /**
     * {@inheritDoc}
     */
    public int getType() {
        // collectTableNames is not overridden here. Only this table's own name is collected, not
        // the tables inside the sub-select.
        return SQLFromTable.TYPE_SUBQUERY;
    }

    /**
     * 結合したサブクエリを取得します。
     * @return サブクエリ
     */
    public SQLTableStatement getSubSelect() {
        return this.subSelect;
    }

    /**
     * 結合したサブクエリを設定します。
     * @param subSelect サブクエリ
     */
    public void setSubSelect(SQLTableStatement subSelect) {
        this.subSelect = subSelect;
    }

}
