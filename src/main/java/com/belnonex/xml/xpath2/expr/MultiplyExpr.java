/*
 * Implements multiplication of two atomic values. It runs only when both are quantities and at
 * least one is numeric. The other operand's multiply is then called with the numeric one.
 * Data-model errors 15 and 16 are reported as 34 and 35. Any other mix of operands is reported as
 * error 23, with both operands attached. Each failure yields an empty sequence.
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

class MultiplyExpr extends AtomicBinaryExpr {
  public MultiplyExpr() { super("*"); }

  ItemIterator evaluateAtomic(AtomicValue operand1, AtomicValue operand2,
			      ExprContext context)
    throws XPathException
  {
    AtomicQuantity q1, q2;
    if (operand1.isQuantity() && operand2.isQuantity()) {
      q1 = (AtomicQuantity) operand1;
      q2 = (AtomicQuantity) operand2;
      try {
	// When q1 is numeric, q2 is the receiver. For example, 2 * d calls d.multiply(2). If both are
	// numeric, this branch also wins.
	if (q1.isNumeric()) {
	  return q2.multiply((AtomicNumericValue) q1)
	    .toItemIterator();
	}
	else if (q2.isNumeric()) {
	  return q1.multiply((AtomicNumericValue) q2)
	    .toItemIterator();
	}
      }
      catch (XPathDataModelException e) {
	// A data-model code other than 15 or 16 is not reported, but it still returns an empty
	// sequence.
	switch (e.getCode()) {
	case 15:
	  new XPathExprException(34, null,
				 e.getItemIterator(), e).report(context);
	  break;
        case 16:
          XPathExprException ee =
            new XPathExprException(35, 
                                   new String[] { name }, e.getItemIterator(),
				   e);
          // Carries over the QName from the data-model exception so the report can name it.
          ee.setQNameValue(e.getQNameValue());
          ee.report(context);
          break;
        }
        return NullItemIterator.getInstance();
      }
    }
    // Reached when an operand is not a quantity, or when both are quantities but neither is
    // numeric.
    new XPathExprException(23,
			   new String[] { name },
			   new ArrayItemIterator(new Item[] {
			     operand1, operand2,
                           }), null)
      .report(context);
    return NullItemIterator.getInstance();
  }

}
