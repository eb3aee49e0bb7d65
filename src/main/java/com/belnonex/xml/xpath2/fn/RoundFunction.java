package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicDecimalValue;
import com.belnonex.xml.xpath2.dm.AtomicDoubleValue;
import com.belnonex.xml.xpath2.dm.AtomicFloatValue;
import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.math.BigInteger;

/**
 * <code>fn:round( $arg as numeric? ) as numeric?</code>
 * <br>Returns the value nearest to $arg that has no fractional part; if there
 * are two such values, then it returns the one that is closest to positive infinity.
 * <p/>
 * If $arg is the empty sequence, the empty sequence is returned. Infinities, NaN and
 * zeros are returned unchanged. The result keeps the numeric type of $arg.
 **/
public class
        RoundFunction extends XmlFunctionBase {
    /**
     * The argument is an optional numeric, and the result type follows the argument type.
     */
    private static String[] argumentTypes = {
            "numeric?"
    };

    RoundFunction(final ExprNamespacePrefixMap prefixMap) throws XPathParseException {
        super("round", prefixMap, argumentTypes, 1, 1);
    }

    protected ConvertibleExpr
    makeCallExpr(final ConvertibleExpr[] argExprs, final Item contextItem) {
        return new RoundFunctionExpr(argExprs[0].makeItemIteratorExpr());
    }

    static AtomicNumericValue
    roundValue(final AtomicNumericValue value) throws XPathException {
        // Returning zeros unchanged keeps the sign of a negative zero.
        if (value.isInfinity() || value.isNaN() || value.isZero())
            return value;

        AtomicNumericValue retval = value;

        // work on the absolute value
        boolean isNegative;
        // The sign is removed first so that ties can be broken on the magnitude and the sign put
        // back afterwards.
        if (isNegative = retval.toDouble() < 0)
            retval = retval.negate();

        // this fraction value has one ambiguity when the fraction value is just .5
        // in this case, the correct value should be the one closest to POSITIVE infinity!
        if (retval.getNumericType() != AtomicNumericValue.NUMERIC_INTEGER) {
            final AtomicIntegerValue lowerBound = AtomicIntegerValue.valueOf(retval.toInteger());
            final AtomicIntegerValue upperBound = AtomicIntegerValue.valueOf(retval.toInteger().add(BigInteger.ONE));
            final AtomicNumericValue lowerFraction = (AtomicNumericValue) retval.subtract(lowerBound);
            final AtomicNumericValue upperFraction = (AtomicNumericValue) upperBound.subtract(retval);

            double compareFractionValues;

            // The rounded value is whichever bound is nearer, with ties handled below. For
            // example, 2.3 has fractions 0.3 and 0.7, so it goes to 2.
            if ((compareFractionValues =
                    lowerFraction.toDouble() - upperFraction.toDouble()) < 0)
                retval = lowerBound;
            else if (compareFractionValues > 0)
                retval = upperBound;
            else
                retval = isNegative ? lowerBound : upperBound;
        }

        // restore the sign
        if (isNegative)
            retval = retval.negate();

        // numeric types: 1 integer, 2 decimal, 3 float, 4 double
        switch (value.getNumericType()) {
            case AtomicNumericValue.NUMERIC_INTEGER:
                return AtomicIntegerValue.valueOf(retval.toInteger());

            case AtomicNumericValue.NUMERIC_DECIMAL:
                return AtomicDecimalValue.valueOf(retval.toDecimal());

            case AtomicNumericValue.NUMERIC_FLOAT:
                // A zero result coming from a negative input becomes negative zero. For example,
                // -0.3 gives 0 - (-0.3) = 0.3 > 0, so the result is -0.
                return retval.isZero() &&
                        ((AtomicFloatValue) retval.subtract(value)).toFloat() > 0 ?
                        AtomicFloatValue.NEGATIVE_ZERO
                        : AtomicFloatValue.valueOf(retval.toFloat());

            // This applies the same negative-zero rule as the float case, but to doubles.
            case AtomicNumericValue.NUMERIC_DOUBLE:
                return retval.isZero() &&
                        ((AtomicDoubleValue) retval.subtract(value)).toDouble() > 0 ?
                        AtomicDoubleValue.NEGATIVE_ZERO
                        : AtomicDoubleValue.valueOf(retval.toDouble());

            default:
                return retval;
        }
    }

    private static class RoundFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
        private final ItemIteratorExpr number;

        RoundFunctionExpr(final ItemIteratorExpr number)
        { this.number = number; }

        public ItemIterator
        eval(final Item contextItem, final ExprContext context) throws XPathException {
            final AtomicNumericValue value;
            // Only the first item is read, and an empty argument gives the empty sequence.
            if((value = (AtomicNumericValue)number.eval(contextItem, context).next()) == null)
              return NullItemIterator.getInstance();
            return roundValue(value).toItemIterator();
        }
    }
}
