/*
 * Renders a unary node as text by dispatching on its own type code and formatting its single
 * operand, e.g. a parenthesis node over x gives (x) and a not node gives not(x); the three handled
 * codes need a non-null operand.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

/**
 * Unary expression: MINUS, NOT, PAREN
 */
public class SQLUnaryExpr extends SQLExpr {
    SQLExpr operand;
    
    public SQLUnaryExpr(int type, SQLExpr operand) {
        super(type);
        this.operand = operand;
    }

    public SQLExpr getExpr() {
        return operand;
    }
    
    public String getExprString() {
        StringBuffer buf = new StringBuffer();
        
        // Any other type code matches no case, so the result is the empty string.
        switch (this.getType()) {
        case 13: // minus
            // numeric literals (types 17, 18) need no parentheses
            if (operand.getType() == 17 || operand.getType() == 18) {
                buf.append("-");
                buf.append(operand.getExprString());
            } else {
                // Other operands are wrapped so the sign covers the whole expression, e.g. a-b
                // becomes -(a-b) rather than -a-b.
                buf.append("-(");
                buf.append(operand.getExprString());
                buf.append(')');
            }
            break;
        case 14: // parenthesis
            buf.append('(');
            buf.append(operand.getExprString());
            buf.append(')');
            break;
        case 2: // not
            buf.append("not(");
            buf.append(operand.getExprString());
            buf.append(')');
            break;
        }
        
        return buf.toString();
    }
}
