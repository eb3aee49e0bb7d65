package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleStringExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.NumberConstantExpr;
import com.belnonex.xml.xpath2.expr.NumberExpr;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.math.BigInteger;

/**
 * <code>fn:substring( $sourceString as xs:string?, $startingLoc as xs:double, $length as xs:double ) as xs:string</code>
 * <br>Returns the portion of the value of $sourceString beginning at the position indicated by the rounded value of
 * $startingLoc and continuing for the number of characters indicated by the rounded value of $length.
 * <p/>
 * If $sourceString is the empty sequence, the zero-length string is used in its place.
 * If $length is omitted, positions are selected from $startingLoc to the end of $sourceString.
 **/
final class
        SubstringFunction extends XmlFunctionBase {
    /**
     * The third parameter is optional (arity 2 to 3). When it is omitted, maxLength stands in for
     * it.
     */
    private static String[] argumentTypes = {
            "xs:string?",
            "xs:double",
            "xs:double"
    };

    SubstringFunction(final ExprNamespacePrefixMap prefixMap) throws XPathParseException {
        super("substring", prefixMap, argumentTypes, 2, 3);
    }

    /**
     * Integer.MAX_VALUE is the marker for "to the end of the string". extractSubstring tests for
     * exactly this value.
     */
    private static final NumberConstantExpr maxLength =
            new NumberConstantExpr(
                    AtomicIntegerValue.valueOf(
                            BigInteger.valueOf(
                                    Integer.MAX_VALUE)));

    protected ConvertibleExpr
    makeCallExpr(final ConvertibleExpr[] argExprs, final Item contextItem) {
        // With two arguments the length is maxLength, so every position from startingLoc onward is
        // selected.
        return new SubstringFunctionExpr(
                argExprs[0].makeStringExpr(),
                argExprs[1].makeNumberExpr(),
                argExprs.length == 2 ?
                        maxLength.makeNumberExpr()
                        : argExprs[2].makeNumberExpr());
    }

    /**
     * Positions count from 1; a surrogate pair counts as one character.
     **/
    private static final String
    extractSubstring(final String s, final int startingLoc, final int length) {
        // Positions are already rounded. The selected range is the half-open interval
        // [startingLoc, startingLoc + length) in 1-based characters. For example, ("12345", 2, 3)
        // selects positions 2, 3 and 4, giving "234".
        final int roundedStartingLoc = startingLoc;
        // The MAX_VALUE length is kept as-is so the omitted-length case cannot overflow when added
        // to a positive start.
        final int roundedEndingLocPlus1 = length < Integer.MAX_VALUE ?
                startingLoc + length : length;

        // loc counts characters and pos counts chars. The two drift apart by one for each
        // surrogate pair.
        int loc = 1, startPos = -1, endPos = -1, pos = 0, nchars = s.length();
        while (pos < nchars) {
            // A start below 1 just shortens the selection. For example, start -1 with length 3
            // ends before position 2, so only position 1 is kept.
            if (loc >= roundedStartingLoc && loc < roundedEndingLocPlus1) {
                if (startPos < 0)
                    startPos = pos;

                // get rid of the surrogate-pair problem
                if (isHighSurrogate(s.charAt(pos)))
                    ++pos;

                // After a high surrogate pos has moved onto its low half, so endPos + 1 includes
                // the whole pair.
                endPos = pos;
            } else {
                // get rid of the surrogate-pair problem
                if (isHighSurrogate(s.charAt(pos)))
                    ++pos;
            }
            ++pos;
            ++loc;
        }
        // An empty string or a range that selects nothing leaves startPos at -1, and the result is
        // "".
        return startPos >= 0 ?
                s.substring(startPos, endPos + 1) : "";
    }

    static String
    substring(final String s, final int startingLoc, final int length) {
        return extractSubstring(s, startingLoc, length);
    }

    private static class SubstringFunctionExpr extends ConvertibleStringFunctionExpr {
        private final StringExpr sourceExpr;
        private final NumberExpr startExpr;
        private final NumberExpr lengthExpr;

        SubstringFunctionExpr(
                final StringExpr sourceExpr, final NumberExpr startExpr, final NumberExpr lengthExpr) {
            this.sourceExpr = sourceExpr;
            this.startExpr = startExpr;
            this.lengthExpr = lengthExpr;
        }

        public AtomicStringValue
        eval(final Item contextItem, final ExprContext context) throws XPathException {
            AtomicStringValue source;
            if ((source = sourceExpr.eval(contextItem, context)) == null)
                source = AtomicStringValue.getEmpty(2);

            // Both numbers are rounded to int before slicing. The source is read before the
            // numbers.
            return
                    AtomicStringValue.stringValueOf(SubstringFunction.substring(
                            source.getStringValue(),
                            startExpr.eval(contextItem, context).toRoundedInt(),
                            lengthExpr.eval(contextItem, context).toRoundedInt()
                    ));
        }
    }
}
