/*
 * Models count(*) or count([distinct] expr), where a null argument stands for count(*).
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

/**
 * countファンクション設定オブジェクト。
 */
public class SQLCountFunctionExpr extends SQLExpr {

    /**
     * カウント動作モード。
     */
    private boolean distinct;

    /**
     * countの引数
     */
    private SQLExpr expr;

    public SQLCountFunctionExpr() {
        // Builds count(*): no argument and no distinct flag.
        this(null, false);
    }

    /**
     * @param _expr
     * @param _distinct
     */
    public SQLCountFunctionExpr(SQLExpr _expr, boolean _distinct) {
        // The type is COUNT for every variant, so isDistinct and getArgument are what tell them
        // apart.
        super(SQLExpr.COUNT);
        this.distinct = _distinct;
        this.expr = _expr;
    }

    /**
     * 引数取得メソッド。
     * 
     * @return 引数の式
     */
    public SQLExpr getArgument() {
        return expr;
    }

    /**
     * 個数カウント動作モード取得メソッド。
     * 
     * @return 個数カウント動作モード
     */
    public boolean isDistinct() {
        return distinct;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.datamodel.SQLExpr#getExprString()
     */
    public String getExprString() {
        StringBuffer sb = new StringBuffer();
        sb.append("count(");

        // nullの場合(count(*))とそれ以外の場合で分ける。
        if (expr == null) {
            sb.append("*");
        } else {
            // Distinct only appears with an argument, and the flag is ignored for count(*); an
            // expression x with distinct set renders as count(distinct x).
            if (this.isDistinct()) {
                sb.append("distinct ");
            }

            sb.append(expr.getExprString());
        }

        sb.append(")");

        return sb.toString();
    }

}
