package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

/**
 * @name STARTS-WITH
 * @return Boolean
 * If <i>value</i> begins with <i>prefix</i>, the result is <b>true</b>.
 * Otherwise, it is <b>false</b>.
 *
 * @exception XPointerException
 */
class FuncStartsWith extends ExprFunctionCall {
    private FuncStartsWith(){}
    FuncStartsWith(Expression expr1, Expression expr2) {
        this.subjectExpr = expr1;
        this.prefixExpr = expr2;
    }

    public final short getResultType() {
        return 4;
    }
    public ExpressionContext evaluate(ExpressionContext context) throws XPointerException {
        String value = subjectExpr.evaluate(context).getResultAsString();
        ExpressionContext c2 = prefixExpr.evaluate(context);
        String prefix = c2.getResultAsString();
        // An empty prefix always gives true. A null value or null prefix throws
        // NullPointerException, which is turned into false.
        try {
            c2.setResult(value.startsWith(prefix));
        } catch(NullPointerException ignored) {
            c2.setResult(false);
        }
        return c2;
    }
    private Expression subjectExpr  = null;
    private Expression prefixExpr   = null;
}
