package com.belnonex.xml.xbrl.access.sql.datamodel;

import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.util.Set;

/**
 * From句内の結合したテーブルを表すクラスです。
 */
public class SQLFromJoinTable extends SQLFromTable {

    /** 1つ目のテーブル */
    private SQLFromTable firstTable;

    /** 2つ目のテーブル */
    private SQLFromTable secondTable;

    /** On句の条件式 */
    private SQLExpr onExpr;

    /** モード */
    private int mode;

    /**
     * コンストラクタです。この場合は、結合のオン条件がないので直積となります。
     * @param firstTable  1つ目のテーブル
     * @param secondTable 2つ目のテーブル
     */
    public SQLFromJoinTable(SQLFromTable firstTable, SQLFromTable secondTable) {
        // The name joins both table names with "&", so sales and items give "sales&items". Here
        // onExpr stays null and mode stays 0, which makes this a cross product.
        super(firstTable.getName() + "&" + secondTable.getName());
        this.firstTable = firstTable;
        this.secondTable = secondTable;
    }

    /**
     * コンストラクタです。
     * @param firstTable  1つ目のテーブル
     * @param secondTable 2つ目のテーブル
     * @param onExpr On句の条件式
     * @param mode モード
     * @throws ParseException 解析失敗した場合
     */
    public SQLFromJoinTable(SQLFromTable firstTable, SQLFromTable secondTable, SQLExpr onExpr, int mode) throws ParseException {
        // The combined name is built the same way as in the two-argument constructor.
        super(firstTable.getName() + "&" + secondTable.getName());
        this.firstTable = firstTable;
        this.secondTable = secondTable;
        this.onExpr = onExpr;
        this.mode = mode;
    }

    /**
     * 1つ目のテーブルを取得します。
     * @return テーブル
     */
    public SQLFromTable getFirstTable() {
        return this.firstTable;
    }

    /**
     * 2つ目のテーブルを取得します。
     * @return テーブル
     */
    public SQLFromTable getSecondTable() {
        return this.secondTable;
    }

    /**
     * {@inheritDoc}
     */
    public int getType() {
        return SQLFromTable.TYPE_JOIN;
    }

    /**
     * {@inheritDoc}
     */
    void collectTableNames(Set tables) {
        // This recurses into both sides, so nested joins add every leaf table name. The combined
        // "&" name itself is never added.
        this.firstTable.collectTableNames(tables);
        this.secondTable.collectTableNames(tables);
    }

    /**
     * オン条件式を取得します。
     * @return オン条件式
     */
    public SQLExpr getOnExpr() {
        return this.onExpr;
    }

    /**
     * モードを取得します。
     * @return モード
     */
    public int getMode() {
        return this.mode;
    }

}
