/*
 * Computes mod for two numeric operands as n1 - (n1 idiv n2) * n2. When both numeric types are 1
 * or 2, a zero divisor is an error. Otherwise NaN, infinite and zero cases are answered directly,
 * giving float NaN only when both types are 3 and double NaN in every other case. Non-numeric
 * operands report error 23 with the operator name.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicDoubleValue;
import com.belnonex.xml.xpath2.dm.AtomicFloatValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * The <code>ModuloOperator</code> corresponds to <code>mod</code>.
 */
class ModuloOperator
    extends ArithmeticExpr
{
    /**
     * Constructs a ModuloOperator.
     */
    public ModuloOperator() {
	super("mod");
    }

    ItemIterator compute(AtomicValue operand1,
			 AtomicValue operand2,
			 ExprContext context)
	throws XPathException
    {
	if (operand1.isNumeric() && operand2.isNumeric()) {
	    AtomicNumericValue n1 = (AtomicNumericValue)operand1;
	    AtomicNumericValue n2 = (AtomicNumericValue)operand2;

	    short n1Type = n1.getNumericType();
	    short n2Type = n2.getNumericType();
	    // Taken when at least one operand has a numeric type other than 1 or 2. An infinite
	    // divisor returns the dividend unchanged, so 5 mod INF gives 5.
	    if (   ((n1Type != 1)
		    && (n1Type != 2))
		|| ((n2Type != 1)
		    && (n2Type != 2))) {
		boolean mightBeFloat = ((n1Type == 3)
					&& (n2Type == 3));
		if (n1.isNaN() || n2.isNaN()) {
		    return (mightBeFloat ?
			    AtomicFloatValue.NaN :
			    (AtomicNumericValue)AtomicDoubleValue.NaN)
			.toItemIterator();
		}
		if (n1.isInfinity()) {
		    return (mightBeFloat ?
			    AtomicFloatValue.NaN :
			    (AtomicNumericValue)AtomicDoubleValue.NaN)
			.toItemIterator();
		}
		if (n2.isZero()) {
		    return (mightBeFloat ?
			    AtomicFloatValue.NaN :
			    (AtomicNumericValue)AtomicDoubleValue.NaN)
			.toItemIterator();
		}
		if (n2.isInfinity()) {
		    return n1.toItemIterator();
		}
	    } else {
		// Here both types are 1 or 2, and a zero divisor reports code 49 and yields the empty
		// sequence instead of a value.
		if (n2.isZero()) {
		    new XPathExprException(49,
					   new String[] {
					       operand1.getStringValue()
					   },
					   new ArrayItemIterator
					   (new Item[] { operand1,
							 operand2 }),
					   (Exception)null).report(context);
		    return NullItemIterator.getInstance();
		}
	    }
	    // Example: for 7 mod 3, 7 idiv 3 is 2, times 3 is 6, so the remainder is 7 - 6 = 1.
	    AtomicNumericValue remainder =
		(AtomicNumericValue)
		n1.subtract((AtomicNumericValue)
			    (n1
			     .idiv(n2)
			     .multiply(n2)));
	    return remainder.toItemIterator();
	}

	new XPathExprException(23,
			       new String[] {
				   name
			       },
			       new ArrayItemIterator
			       (new Item[] { operand1,
					     operand2 }),
			       (Exception)null).report(context);
	return NullItemIterator.getInstance();
    }
}
