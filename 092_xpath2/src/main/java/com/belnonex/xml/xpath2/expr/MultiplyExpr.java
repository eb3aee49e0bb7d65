/*
 * Multiplies two atomic operands for the '*' operator. Both operands must be quantities and at
 * least one must be numeric; the numeric one is passed as the factor to the other operand's
 * multiply method. Failures are reported through the evaluation context with an expression error
 * code, and the method then returns the empty sequence instead of a product.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicQuantity;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Class for multiplication operation.
 */
class MultiplyExpr extends ArithmeticOperator {
    public MultiplyExpr() {
        super("*");
    }

    /**
     * Performs multiplication.
     */
    ItemIterator compute(AtomicValue value1, AtomicValue value2,
                         ExprContext evalContext)
    throws XPathException {

        // A non-quantity on either side is reported as error 23, naming the operator and carrying
        // both operands, and yields the empty sequence.
        if ((! value1.isQuantity()) || (! value2.isQuantity())) {
            (new XPathExprException(23,
                new String[] { name },
                new ArrayItemIterator(new Item[] { value1, value2 }),
                (Exception)null))
                    .report(evalContext);
            return NullItemIterator.getInstance();
        }

        AtomicQuantity q1 = (AtomicQuantity) value1;
        AtomicQuantity q2 = (AtomicQuantity) value2;

        try {
            // When q1 is numeric, q2 receives the call with q1 as factor, so a numeric times a
            // non-numeric quantity always dispatches to the non-numeric side. When both are
            // numeric, q2 receives the call.
            if (q1.isNumeric())
                return q2.multiply((AtomicNumericValue)q1).toItemIterator();
            else if (q2.isNumeric())
                return q1.multiply((AtomicNumericValue)q2).toItemIterator();
        }
        catch (XPathDataModelException ex) {
            // Data-model code 15 becomes expression error 34, and code 16 becomes error 35 with
            // the operator name and the exception's QName value. Any other code is not reported,
            // but all paths return the empty sequence.
            switch (ex.getCode()) {
            case 15:
                (new XPathExprException(34, null,
                                        ex.getItemIterator(), ex))
                    .report(evalContext);
                break;
            case 16:
                {
                    XPathExprException xpex = new XPathExprException(
                                        35,
                                        new String[] { name },
                                        ex.getItemIterator(), ex);
                    xpex.setQNameValue(ex.getQNameValue());
                    xpex.report(evalContext);
                }
                break;
            }
            return NullItemIterator.getInstance();
        }

        // neither operand is numeric
        (new XPathExprException(
            23,
            new String[] { name },
            new ArrayItemIterator(new Item[] { value1, value2 }),
            (Exception)null))
                .report(evalContext);
        // Reached only when both operands are quantities but neither is numeric, after the
        // error-23 report above.
        return NullItemIterator.getInstance();
    }
}
// end of MultiplyExpr.java
