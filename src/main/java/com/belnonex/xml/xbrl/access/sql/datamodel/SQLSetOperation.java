package com.belnonex.xml.xbrl.access.sql.datamodel;

import java.util.Set;

/**
 * テーブル式の集合演算を表すクラスです。
 */
public class SQLSetOperation extends SQLTableStatement {

    /** 操作種別: UNION */
    public static final int UNION = 0;

    /** 操作種別: UNION_ALL */
    public static final int UNION_ALL = 1;

    /** 操作種別: INTERSECT */
    public static final int INTERSECT = 2;

    /** 操作種別: EXCEPT */
    public static final int EXCEPT = 3;

    /** 操作種別: EXCEPT_ALL */
    public static final int EXCEPT_ALL = 4;

    /** 操作種別 */
    private int operation;

    /** 1つ目の SQL文 */
    private SQLTableStatement firstTableStatement;

    /** 2つ目の SQL文 */
    private SQLTableStatement secondTableStatement;

    /**
     * コンストラクタです。
     *
     * @param operation 操作種別
     * @param firstTableStatement  1つ目の SQL文
     * @param secondTableStatement 2つ目の SQL文
     */
    public SQLSetOperation(int operation, SQLTableStatement firstTableStatement, SQLTableStatement secondTableStatement) {
        // This passes 1 to the base constructor, where SQLSelect passes 0.
        super(1);
        // operation is meant to be one of UNION through EXCEPT_ALL (0 to 4), but nothing here
        // checks it.
        this.operation = operation;
        this.firstTableStatement = firstTableStatement;
        this.secondTableStatement = secondTableStatement;
    }

    /**
     * 操作種別を取得します。
     * @return 操作種別
     */
    public int getOperation() {
        return this.operation;
    }

    /**
     * 1つ目の SQL文を取得します。
     * @return  1つ目の SQL文
     */
    public SQLTableStatement getFirstTableStatement() {
        return this.firstTableStatement;
    }

    /**
     * 2つ目の SQL文を取得します。
     * @return  2つ目の SQL文
     */
    public SQLTableStatement getSecondTableStatement() {
        return this.secondTableStatement;
    }

    /**
     * テーブル名の一覧を取得します。
     * @param tables テーブル一覧
     */
    void collectTableNames(Set tables) {
        // Both statements must be non-null. Their names go into one set, so a table used on both
        // sides is kept once.
        this.firstTableStatement.collectTableNames(tables);
        this.secondTableStatement.collectTableNames(tables);
    }

}
