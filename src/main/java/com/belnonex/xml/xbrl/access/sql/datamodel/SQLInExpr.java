/*
 * Links a column reference to a table statement for an IN test. Both parts are kept as given and
 * read back through getters.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

/**
 * SQLのIN式を表すクラスです。
 */
public class SQLInExpr extends SQLExpr {

    /** カラム */
    private SQLColumnRef columnRef;

    /** テーブル */
    private SQLTableStatement tableStatement;

    /**
     * コンストラクタです。
     * @param columnRef カラム
     * @param tableStatement テーブル
     */
    public SQLInExpr(SQLColumnRef columnRef, SQLTableStatement tableStatement) {
        super(IN);
        this.columnRef = columnRef;
        this.tableStatement = tableStatement;
    }

    /**
     * カラムを取得します。
     * @return カラム
     */
    public SQLColumnRef getColumnRef() {
        return this.columnRef;
    }

    /**
     * テーブルを取得します。
     * @return テーブル
     */
    public SQLTableStatement getTableStatement() {
        return this.tableStatement;
    }

    /**
     * {@inheritDoc}
     */
    public String getExprString() {
        // Appends the column reference through StringBuffer.append(Object), which uses its
        // toString, then the fixed text " in select". Nothing from the table statement appears in
        // the result.
        return new StringBuffer()
                .append(this.columnRef)
                .append(" in ")
                .append("select")
                .toString();
    }

}
