/*
 * Implements round-half-to-even with an optional precision. makeCallExpr wraps the operand and,
 * when present, the precision argument in a RoundHalfToEvenFunctionExpr. Evaluation scales the
 * operand by powers of ten so the wanted digit sits at the units place, rounds to the nearest
 * integer with ties going to the even neighbour, and then reverses the scaling. The sign is
 * removed before rounding and put back afterwards, so the tie rule works on magnitudes.
 */
package com.belnonex.xml.xpath2.fn;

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

/** "round-half-to-even" function */
public class RoundHalfToEvenFunction extends XmlFunctionBase {
	private static String[] argTypes = new String[] {"numeric?", "xs:integer"};

    RoundHalfToEvenFunction(ExprNamespacePrefixMap exprNamespacePrefixMap) throws XPathParseException {
		super("round-half-to-even",exprNamespacePrefixMap, argTypes, 1, 2);
    }

    protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, Item contextNode) {
		// A missing second argument is passed as null, and eval then uses precision zero.
		return new RoundHalfToEvenFunctionExpr(
	    	argExprs[0].makeItemIteratorExpr(),
			argExprs.length > 1? argExprs[1].makeItemIteratorExpr() : null 
    	);
    }

    private static class RoundHalfToEvenFunctionExpr extends ConvertibleItemIteratorFunctionExpr  {
        private final ItemIteratorExpr operand;
        private final ItemIteratorExpr precision;

        RoundHalfToEvenFunctionExpr(
	    	ItemIteratorExpr operand,
			ItemIteratorExpr precision
        ) {
            this.operand = operand;
            this.precision = precision;
        }

        public ItemIterator eval(Item contextNode, ExprContext context) throws XPathException {
		    AtomicIntegerValue precisionArg;
		    if( precision == null ) {
				precisionArg = AtomicIntegerValue.ZERO;
		    } else {
				precisionArg = (AtomicIntegerValue)precision.eval( contextNode, context ).next();
		    }

		    int p = precisionArg.toInt();
		    AtomicNumericValue operandArg;
		    // An empty operand sequence gives an empty result rather than an error.
		    if( (operandArg = (AtomicNumericValue)operand.eval( contextNode, context ).next()) == null ) {
			    return NullItemIterator.getInstance();
			}

		    // Infinity, NaN and zero are returned as they are, before any scaling or integer
		    // conversion is tried.
		    if( operandArg.isInfinity() || operandArg.isNaN() || operandArg.isZero() ) {
				return operandArg.toItemIterator();
		    }

			AtomicNumericValue work = operandArg;
			// Scales by ten once per unit of p. With p = 2, 3.145 becomes 314.5. A negative p
			// divides instead, so p = -1 turns 1250 into 125.
			if ( p > 0 ) {
		    	for (int q = p; q != 0 ; --q) work = (AtomicNumericValue)work.multiply(AtomicIntegerValue.TEN);
		    } else {
		    	for (int q = p; q != 0 ; ++q) work = (AtomicNumericValue)work.divide(AtomicIntegerValue.TEN);
		    }

		    boolean negatedInPlace = false;
		    // Working on the absolute value makes down and up below the truncated value and that
		    // value plus one; for 314.5 they are 314 and 315.
		    if( work.toDouble() < 0.0 ) {
		    	negatedInPlace = true;
		    	work = work.negate();
		    }
		    // values of numeric type 1 are left as they are
		    if( work.getNumericType() != AtomicNumericValue.NUMERIC_INTEGER ) {
			    AtomicIntegerValue down = AtomicIntegerValue.valueOf(work.toInteger());
			    AtomicIntegerValue up = AtomicIntegerValue.valueOf(work.toInteger().add(BigInteger.ONE));
				AtomicNumericValue downDist = (AtomicNumericValue)work.subtract(down);
				AtomicNumericValue upDist = (AtomicNumericValue)up.subtract(work);
				// x compares the two distances as doubles. For 314.5 both distances are 0.5, so x
				// is 0 and the even neighbour 314 wins. For 314.6, x is positive and 315 is taken.
				double x = downDist.toDouble() - upDist.toDouble();
				if( x < 0.0 ) {
					work = down;
				} else if( x > 0.0 ) {
					work = up;
				} else if( down.toInteger().mod(BigInteger.valueOf(2)).compareTo(BigInteger.ZERO) == 0 ) {
					work = down;
				} else {
					work = up;
				}
		    }

			// Reverses the earlier scaling: 314 divided by ten twice gives 3.14, so the decimal
			// 3.145 at precision 2 yields 3.14.
			if ( p > 0 ) {
		    	for (int q = p; q != 0 ; --q) work = (AtomicNumericValue)work.divide(AtomicIntegerValue.TEN);
		    } else {
		    	for (int q = p; q != 0 ; ++q) work = (AtomicNumericValue)work.multiply(AtomicIntegerValue.TEN);
		    }

		    // Puts the sign back: -2.5 is rounded as 2.5, gives 2, and is returned as -2.
		    if( negatedInPlace ) {
				work = work.negate();
		    }

		    return work.toItemIterator();
		}
	}
}
