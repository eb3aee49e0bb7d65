/*
 * Represents a named function call with an ordered array of argument expressions, rendered as
 * name(arg1, arg2).
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

/**
 * 関数式を表すクラスです。
 */
public class SQLFunctionExpr extends SQLExpr {

    /** 関数名 */
    private String functionName;

    /** 引数カラム */
    private SQLExpr[] arguments;

    /**
     * コンストラクタです。
     * @param functionName 関数名
     * @param arguments 引数カラム
     */
    public SQLFunctionExpr(String functionName, SQLExpr[] arguments) {
        super(FUNCTION);
        this.functionName = functionName;
        this.arguments = arguments;
    }

    /**
     * 関数名を取得します。
     * @return 関数名
     */
    public String getFunctionName() {
        return this.functionName;
    }

    /**
     * 引数カラムを取得します。
     * @return 引数カラム
     */
    public SQLExpr[] getArguments() {
        // Returns a shallow copy, so callers can replace or reorder entries without changing this
        // node. The argument expressions themselves are still shared.
        return this.arguments.clone();
    }

    /**
     * {@inheritDoc}
     */
    public String getExprString() {
        StringBuffer buf = new StringBuffer();
        buf.append(this.functionName);
        buf.append('(');
        int argLength = this.arguments.length;
        for (int i = 0; i < argLength; i++) {
            SQLExpr expr = this.arguments[i];
            // The separator goes before every argument except the first. Two arguments a and b
            // give f(a, b), and an empty array gives f().
            if (i > 0) {
                buf.append(", ");
            }
            buf.append(expr.getExprString());
        }
        buf.append(')');
        return buf.toString();
    }

}
