package com.belnonex.xml.xbrl.access.sql.datamodel;

import java.util.Set;

/**
 * SQL Selectを表すクラスです。
 */
public class SQLSelect extends SQLTableStatement {

    /** Selectのカラム */
    private SQLSelectColumns selectColumns;

    /** Selectのテーブル */
    private SQLFromTable table;

    /** Whereの内容 */
    private SQLWhere where;

    /** Groupbyの内容 */
    private SQLGroupBy groupBy;

    /**
     * コンストラクタです。
     */
    public SQLSelect() {
        // This passes 0 to the base constructor; SQLSetOperation passes 1. Columns, table, where
        // and groupBy all stay null until they are set.
        super(0);
    }

    /**
     * コンストラクタです。
     * @param selectColumns Selectのカラム
     * @param table Selectのテーブル
     * @param where Whereの内容
     */
    public SQLSelect(SQLSelectColumns selectColumns, SQLFromTable table, SQLWhere where) {
        // groupBy is not a parameter. It stays null until setGroupBy is called.
        super(0);
        this.selectColumns = selectColumns;
        this.table = table;
        this.where = where;
    }

    /**
     * Selectのカラムを取得します。
     * @return Selectのカラム
     */
    public SQLSelectColumns getSelectColumns() {
        return selectColumns;
    }

    /**
     * Selectのカラムを設定します。
     * @param selectColumns Selectのカラム
     */
    public void setSelectColumns(SQLSelectColumns selectColumns) {
        this.selectColumns = selectColumns;
    }

    /**
     * Selectのテーブルを取得します。
     * @return Selectのテーブル
     */
    public SQLFromTable getTable() {
        return table;
    }

    /**
     * Groupbyの内容を取得します。
     * @return Groupbyの内容
     */
    public SQLGroupBy getGroupBy() {
        return groupBy;
    }

    /**
     * Groupbyの内容を設定します。
     * @param groupBy Groupbyの内容
     */
    public void setGroupBy(SQLGroupBy groupBy) {
        this.groupBy = groupBy;
    }

    /**
     * Selectのテーブルを設定します。
     * @param table Selectのテーブル
     */
    public void setTable(SQLFromTable table) {
        this.table = table;
    }

    /**
     * Whereの内容を取得します。
     * @return Whereの内容
     */
    public SQLWhere getWhere() {
        return where;
    }

    /**
     * Whereの内容を設定します。
     * @param where Whereの内容
     */
    public void setWhere(SQLWhere where) {
        this.where = where;
    }

    /**
     * テーブル名の一覧を取得します。
     * @param tables テーブル一覧
     */
    void collectTableNames(Set tables) {
        // Only from-clause tables are collected. The table must be set first, or this throws
        // NullPointerException.
        this.table.collectTableNames(tables);
    }

}
