package com.belnonex.xml.xbrl.access.sql.datamodel;

/**
 * SQLのSelect句に含まれるカラムを表すクラスです。
 */
public class SQLSelectColumn {

    /** カラムの式を格納する */
    private SQLExpr columnExpr;

    /** エイリアス名 */
    private String alias;

    /**
     * コンストラクタです。
     * @param column カラム
     */
    public SQLSelectColumn(SQLExpr column) {
        // A null alias means the column has no alias.
        this(column, null);
    }

    /**
     * コンストラクタです。
     * @param columnExpr カラム
     * @param alias エイリアス名
     */
    public SQLSelectColumn(SQLExpr columnExpr, String alias) {
        this.columnExpr = columnExpr;
        this.alias = alias;
    }

    /**
     * エイリアス名を取得します。
     * @return エイリアス名
     */
    public String getAlias() {
        return this.alias;
    }

    /**
     * Select句のからむを取得します。
     * @return Select句のからむ
     */
    public SQLExpr getColumnExpr() {
        return this.columnExpr;
    }

    /**
     * エイリアス名を設定します。
     *
     * @param alias エイリアス名
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Select句のからむを設定します。
     *
     * @param column Select句のからむ
     */
    public void setColumnExpr(SQLExpr column) {
        this.columnExpr = column;
    }

}
