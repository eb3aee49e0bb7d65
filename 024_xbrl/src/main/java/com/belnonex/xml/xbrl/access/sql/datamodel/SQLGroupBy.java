package com.belnonex.xml.xbrl.access.sql.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * group by句に対応。
 */
public class SQLGroupBy {

    /** Group Byで指定される式のリスト。 */
    List groupExprs;

    /**
     * having句で指定された式
     */
    SQLExpr havingExpr;

    /**
     * コンストラクタ
     */
    public SQLGroupBy() {
        super();
        // The capacity of 5 is only a sizing hint; any number of expressions can be added.
        this.groupExprs = new ArrayList(5);
    }

    /**
     * groupExprの追加。
     * 
     * @param _expr
     */
    public void addGroupExpr(SQLExpr _expr) {
        // Order of addition is kept and duplicates are allowed.
        groupExprs.add(_expr);
    }

    /**
     * groupExprの数を取得します。
     * 
     * @return 式の個数
     */
    public int getGroupExprCount() {
        return groupExprs.size();
    }

    /**
     * @param i
     * @return groupExprs を返します。
     */
    public SQLExpr getGroupExpr(int i) {
        return (SQLExpr) groupExprs.get(i);
    }

    /**
     * @return havingExpr を返します。
     */
    public SQLExpr getHavingExpr() {
        // null when no having clause was set.
        return this.havingExpr;
    }

    /**
     * @param _havingExpr having式に設定する式。
     */
    public void setHavingExpr(SQLExpr _havingExpr) {
        this.havingExpr = _havingExpr;
    }
}
