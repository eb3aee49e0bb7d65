/*
 * Handles the "+" operator on two atomic values. compute returns the first operand as a one-item
 * sequence when that operand is numeric. Otherwise it reports error 25 with the operator name and
 * returns an empty sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class AddArithmeticOperator extends ArithmeticOperator
{
    public AddArithmeticOperator() {
        super("+", true);
    }
    
    ItemIterator compute(final AtomicValue atomicValue, final AtomicValue atomicValue2, final ExprContext exprContext) throws XPathException {
        ItemIterator itemIterator;
        if (atomicValue.isNumeric()) {
            itemIterator = atomicValue.toItemIterator();
        }
        else {
            // The error goes to the context's report call, and if that call returns, the result is
            // an empty sequence.
            new XPathExprException(25, new String[] { this.name }, atomicValue.toItemIterator(), (Exception)null).report(exprContext);
            itemIterator = NullItemIterator.getInstance();
        }
        return itemIterator;
    }
}
