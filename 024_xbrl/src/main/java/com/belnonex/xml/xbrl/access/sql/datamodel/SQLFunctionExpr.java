/*
 * Models a function call as a name plus argument expressions and renders it back as text in the
 * form name(arg, arg).
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

/**
 * 関数呼び出しに対応するSQL。
 */
public class SQLFunctionExpr extends SQLExpr {

    private String functionName;

    /**
     * Stored as passed, without copying, so later changes to the caller's array show through here.
     */
    private SQLExpr[] exprs;

    /**
     * @param _functionName 関数名。
     * @param _exprs 引数
     */
    public SQLFunctionExpr(String _functionName, SQLExpr[] _exprs) {
        super(SQLExpr.FUNCTION);
        this.functionName = _functionName;
        this.exprs = _exprs;
    }

    /**
     * functionName取得。
     * 
     * @return functionName
     */
    public String getFunctionName() {
        return this.functionName;
    }

    /**
     * exprs取得。
     * 
     * @return exprs のクローン。
     */
    public SQLExpr[] getArguments() {
        // A shallow copy: callers may reorder the returned array without affecting this object,
        // but the expression elements are shared.
        return (SQLExpr[]) exprs.clone();
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.datamodel.SQLExpr#getExprString()
     */
    public String getExprString() {
        StringBuffer sb = new StringBuffer();
        sb.append(functionName);
        sb.append('(');
        int count = exprs.length;
        for (int i = 0; i < count; i++) {
            SQLExpr expr = exprs[i];
            // The separator goes before every argument except the first; with no arguments the
            // result is just name().
            if (i > 0)
                sb.append(", ");
            sb.append(expr.getExprString());
        }
        sb.append(')');
        return sb.toString();
    }
}
