/*
 * Implements unary "+" on an atomic operand. A numeric operand is returned unchanged as a one-item
 * sequence. Any other operand is reported as error 25 with the operator name, and the result is an
 * empty sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class UnaryPlusExpr extends AtomicBinaryExpr {

  public UnaryPlusExpr() {
    super("+", true);
  }

  ItemIterator evaluateAtomic(AtomicValue operand1, AtomicValue operand2,
			      ExprContext context)
    throws XPathException
  {
    // Only operand1 is looked at. The second parameter exists to fit the binary signature.
    if (operand1.isNumeric()) return operand1.toItemIterator();
    new XPathExprException(25, 
                           new String[] { name }, operand1.toItemIterator(),
			   null)
      .report(context);
    return NullItemIterator.getInstance();
  }

}
