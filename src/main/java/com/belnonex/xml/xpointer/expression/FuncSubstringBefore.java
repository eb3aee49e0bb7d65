package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

/**
 * @name SUBSTRING-BEFORE
 * @return String
 * A string that is all characters in <i>value</i> that precedes the <i>delimiter</i>.
 * The empty string, if <i>delimiter</i> cannot be found in <i>value</i>.
 *
 * @exception XPointerException
 */
class FuncSubstringBefore extends ExprFunctionCall {
    private FuncSubstringBefore(){}
    FuncSubstringBefore(Expression value, Expression del) {
        this.subjectExpr = value;
        this.delimiterExpr = del;
    }
    public final short getResultType() {
        return 2;
    }
    public ExpressionContext evaluate(ExpressionContext context) throws XPointerException {
        String subject = this.subjectExpr.evaluate(context).getResultAsString();
        ExpressionContext c2 = this.delimiterExpr.evaluate(context);
        String delimiter = c2.getResultAsString();
        // Only the first occurrence counts, so "a/b/c" with "/" gives "a". An empty delimiter is
        // found at 0 and also gives "".
        int index = subject.indexOf(delimiter);

        // The result replaces the delimiter's result in the delimiter's context.
        subject = (-1 == index) ? "" : subject.substring(0, index);
        c2.setResult(subject);
        return c2;
    }
    private Expression subjectExpr  = null;
    private Expression delimiterExpr = null;
}
