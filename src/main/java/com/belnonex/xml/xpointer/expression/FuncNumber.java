/*
 * Converts the argument's value, or the context location's string value when there is no argument,
 * to a number; the static helpers parse strings and locations, yielding NaN for anything
 * unparsable.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.processor.XPointerException;

class FuncNumber extends ExprFunctionCall {
    private Expression arg = null;

    private FuncNumber() {
        arg = null;
    }

    public FuncNumber(Expression theArgument) {
        arg = theArgument;
    }

    public final short getResultType() { return 3; }
    public ExpressionContext evaluate(ExpressionContext ctx) throws XPointerException {
        ExpressionContext ctxResult;
        double number;
        if (null != arg) {
            ctxResult = arg.evaluate(ctx);
            number = ctxResult.getResultAsNumber();
        }
        else {
            ctxResult = new ExpressionContext(ctx);
            number = parseLocationToNumber(ctx.getContextLocation());
        }
        ctxResult.setResult(number);
        return ctxResult;
    }

    static final double parseLocationToNumber(Location location) {
        double number = Double.NaN;
        try {
            // A null location or null string value is caught here and leaves NaN.
            number = parseStringToNumber(location.getStringValue());
        }
        catch (NullPointerException e) {}
        return number;
    }

    static final double parseStringToNumber(String string) {
        double number = Double.NaN;
        try {
            // Spaces are trimmed before parsing, so " 12.5 " gives 12.5.
            number = Double.valueOf(string.trim()).doubleValue();
            // Exponent notation is refused: "1e3" parses to 1000 but is then replaced by NaN, so
            // exponent forms never yield a number.
            if (0 <= string.indexOf('E') || 0 <= string.indexOf('e'))
                number = Double.NaN;
        }
        catch (NumberFormatException e) {}
        catch (NullPointerException e) {}
        return number;
    }
}
