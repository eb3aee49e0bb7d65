/*
 * Evaluates each argument expression in order, turns each result into a string and joins the
 * strings into one string result. The joined string is stored in the evaluation context returned
 * by the last argument, and that context is returned.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

import java.util.Vector;

/**
 * @name CONCAT
 * @return String
 * A string built by the concatenation of the arguments.
 *
 * @exception XPointerException
 */
class ConcatExpression extends UnaryExpression {
    private ConcatExpression(){}

    /**
     * constructs expression
     * @param args vector of expressions to concatenate.
     */
    ConcatExpression(Vector args) {
        expressions = args;
        values = new String[args.size()];
    }
    public final short getResultType() {
        return 2;
    }

    /**
     * There are two passes. The first evaluates and records each string and sums their lengths to
     * presize the buffer, skipping nulls. The second appends the non-null strings, so "ab", null,
     * "c" give "abc".
     */
    public EvalContext evaluate(EvalContext context) throws XPointerException {
        EvalContext c = null;
        int sum = 0;
        int size = expressions.size();
        for(int i = 0; i < size; i++) {
            c = ((Expression)expressions.elementAt(i)).evaluate(context);
            values[i] = c.getResultAsString();
            try {
                sum += values[i].length();
            } catch(NullPointerException ignored) {}
        }
        StringBuffer buffer = new StringBuffer(sum);
        for(int i = 0; i < size; i++) {
            try {
                if(values[i] != null) buffer.append(values[i]);
            } catch(NullPointerException ignored) {}
        }
        c.setStringResult(buffer.toString());
        return c;
    }

    private Vector expressions = null;
    private String[] values = null;
}
