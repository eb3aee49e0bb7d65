/*
 * Models a one-operand expression and renders it back to text by its type code: not, unary minus,
 * or parentheses around the operand's own rendering.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

/**
 * Express an unary expression (e.g. ( expr ) ).
 *
 */
public class SQLUnaryExpr extends SQLExpr {

    SQLExpr expr;
    
    public SQLUnaryExpr(int type, SQLExpr expr) {
        super(type);
        this.expr = expr;
    }
    
    public SQLExpr getExpr() {
        return expr;
    }
    
    /**
     * @see SQLExpr#getExprString()
     */
    public String getExprString() {
        StringBuffer str = new StringBuffer();
        // Any other type code matches no case and yields an empty string.
        switch (getType()) {
        case 2: // not
            str.append("not(");
            str.append(expr.getExprString());
            str.append(')');
            break;
        case 13: // unary minus
            // Example: minus on the literal 5 gives "-5", while minus on an operand rendering as
            // a+b gives "-(a+b)", so the sign applies to the whole operand.
            switch (expr.getType()) {
            case 17: // signed numeric literals need no parentheses
            case 18:
                str.append('-');
                str.append(expr.getExprString());
                break;
            default :
                str.append("-(");
                str.append(expr.getExprString());
                str.append(')');
                break;
            }
            break;
        case 14: // parentheses
            str.append('(');
            str.append(expr.getExprString());
            str.append(')');
            break;
        }
        return str.toString();
    }
}
