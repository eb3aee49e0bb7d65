package com.belnonex.xml.xbrl.access.sql.datamodel;

/**
 * From句内のテーブル結合情報を表すクラスです。
 */
public class SQLJoinInfo {

    /** 内部結合 */
    public static final int INNER_JOIN = 1;

    /** 左外部結合 */
    public static final int LEFT_OUTER_JOIN = 2;

    /** 右外部結合 */
    public static final int RIGHT_OUTER_JOIN = 3;

    /** テーブル */
    private SQLFromTable table;

    /** On句の条件式 */
    private SQLExpr onExpr;

    /** 結合タイプ */
    private int mode;

    /**
     * コンストラクタです。
     * @param table テーブル
     * @param onExpr On句の条件式
     * @param mode 結合タイプ
     */
    public SQLJoinInfo(SQLFromTable table, SQLExpr onExpr, int mode) {
        // mode is meant to be INNER_JOIN, LEFT_OUTER_JOIN or RIGHT_OUTER_JOIN (1 to 3), but
        // nothing here checks it.
        this.table = table;
        this.onExpr = onExpr;
        this.mode = mode;
    }

    /**
     * テーブルを取得します。
     * @return テーブル
     */
    public SQLFromTable getTable() {
        return this.table;
    }

    /**
     * オン条件式を取得します。
     * @return オン条件式
     */
    public SQLExpr getOnExpr() {
        return this.onExpr;
    }

    /**
     * 結合タイプを取得します。
     * @return 結合タイプ
     */
    public int getMode() {
        return this.mode;
    }

}
