package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

import java.util.Vector;

/**
 * @name CONCAT
 * @return String
 * A string built by the concatenation of the arguments.
 *
 * @exception XPointerException
 */
class FuncConcat extends ExprFunctionCall {
    private FuncConcat(){}

    /**
     * constructs expression
     * @param args vector of expressions to concatenate.
     */
    FuncConcat(Vector args) {
        expressions = args;
        // values is sized once from the argument count and reused on every evaluation.
        values = new String[args.size()];
    }
    public final short getResultType() {
        return 2;
    }

    public ExpressionContext evaluate(ExpressionContext context) throws XPointerException {
        ExpressionContext c = null;
        int sum = 0;
        int size = expressions.size();
        for(int i = 0; i < size; i++) {
            c = ((Expression)expressions.elementAt(i)).evaluate(context);
            values[i] = c.getResultAsString();
            try {
                // A null string adds nothing to the capacity estimate instead of failing.
                sum += values[i].length();
            } catch(NullPointerException ignored) {}
        }
        StringBuffer buffer = new StringBuffer(sum);
        for(int i = 0; i < size; i++) {
            try {
                if(values[i] != null) buffer.append(values[i]);
            } catch(NullPointerException ignored) {}
        }
        // The result is stored in the context returned by the last argument.
        c.setResult(buffer.toString());
        return c;
    }

    private Vector expressions = null;
    private String[] values = null;
}
