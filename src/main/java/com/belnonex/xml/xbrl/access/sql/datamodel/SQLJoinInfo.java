package com.belnonex.xml.xbrl.access.sql.datamodel;

/**
 * テーブルJoin情報をtableに設定する為の情報保存用Object。
 */
public class SQLJoinInfo {

    /**
     * INNER JOIN指定。
     */
    public static final int INNER_JOIN = 1;

    /**
     * LEFT OUTER JOIN。
     */
    public static final int LEFT_OUTER_JOIN = 2;

    /**
     * RIGHT OUTER JOIN。
     */
    public static final int RIGHT_OUTER_JOIN = 3;

    /**
     * JOINで指定されるテーブル。
     */
    private SQLFromTable table;

    /**
     * onで指定する式。
     */
    private SQLExpr onExpr;

    /**
     * Mode。上記定数を利用して指定。
     */
    private int mode;

    /**
     * コンストラクタ。
     * 
     * @param _table
     * @param _onExpr
     * @param _mode
     */
    public SQLJoinInfo(SQLFromTable _table, SQLExpr _onExpr, int _mode) {
        // Values are fixed at construction; there are no setters. mode is expected to be one of
        // the constants above but is not checked.
        this.table = _table;
        this.onExpr = _onExpr;
        this.mode = _mode;
    }

    /**
     * @return table を返します。
     */
    public SQLFromTable getTable() {
        return this.table;
    }

    /**
     * @return onExpr を返します。
     */
    public SQLExpr getOnExpr() {
        return this.onExpr;
    }

    /**
     * @return mode を返します。
     */
    public int getMode() {
        return this.mode;
    }

}
