/*
 * Collapses each run of XML whitespace in a string to one space and trims both ends, using the
 * context location's string value when no argument is given.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;
import com.belnonex.xml.xbrl.xpointer.xpath.XMLCharClass;

class FuncNormalizeSpace extends ExprFunctionCall {
    private Expression arg = null;

    private FuncNormalizeSpace() {
        arg = null;
    }

    FuncNormalizeSpace(Expression theArgument) {
        arg = theArgument;
    }

    public final short getResultType() { return 2; }
    public ExpressionContext evaluate(ExpressionContext ctx) throws XPointerException {
        ExpressionContext ctxResult;
        String stringArg;
        if (null == arg) {
            ctxResult = new ExpressionContext(ctx);
            stringArg = ctxResult.getContextLocation().getStringValue();
        }
        else {
            ctxResult = arg.evaluate(ctx);
            stringArg = ctxResult.getResultAsString();
        }
        try {
            char[] chars = stringArg.toCharArray();
            int size = 0;

            // Compacts in place: size never passes i, so writes land only on characters already
            // read; "  a \t b " becomes "a b".
            for (int i=0, len=chars.length; i<len; i++) {
                char ch = chars[i];
                if (XMLCharClass.isWhiteSpace(ch)) {
                    // Leading whitespace is dropped because size is still 0, and a run adds a
                    // space only if the last kept character is not already one.
                    if (size != 0 && 0x20 != chars[size-1])
                        chars[size++] = 0x20;
                }
                else
                    chars[size++] = ch;
            }

            // At most one trailing space can remain, so a single decrement trims the end.
            if (size != 0 && 0x20 == chars[size-1]) size--;
            ctxResult.setResult((0 == size) ? "" : String.valueOf(chars,0,size));
        }
        catch (NullPointerException e) {
            ctxResult.setResult((String)null);
        }
        return ctxResult;
    }
}
