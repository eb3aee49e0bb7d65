package com.belnonex.xml.xbrl.access.sql.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * groupby句を表すクラスです。
 */
public class SQLGroupBy {

    /** groupby句で使ううカラムのリスト */
    List groupExprs = new ArrayList(5);

    /** having 句で使う条件式 */
    SQLExpr havingExpr;

    /**
     * groupby句で使ううカラムを追加します。
     * @param expr groupby句で使ううカラム
     */
    public void addGroupExpr(SQLExpr expr) {
        // Insertion order is kept and duplicates are allowed.
        this.groupExprs.add(expr);
    }

    /**
     * groupby句で使ううカラムの数を取得します。
     * @return groupby句で使ううカラムの数
     */
    public int getGroupExprCount() {
        return this.groupExprs.size();
    }

    /**
     * groupby句で使ううカラムを取得します。
     * @param index インデックス
     * @return groupby句で使ううカラム
     */
    public SQLExpr getGroupExpr(int index) {
        // An index outside 0 to count-1 throws IndexOutOfBoundsException.
        return (SQLExpr)this.groupExprs.get(index);
    }

    /**
     * havingの条件式の取得。
     *
     * @return havingの条件式
     */
    public SQLExpr getHavingExpr() {
        // This is null when no having clause was set.
        return havingExpr;
    }

    /**
     * havingの条件式の設定
     *
     * @param havingExpr
     *            havingの条件式
     */
    public void setHavingExpr(SQLExpr havingExpr) {
        this.havingExpr = havingExpr;
    }

}
