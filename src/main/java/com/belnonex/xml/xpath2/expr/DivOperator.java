/*
 * Implements div for two atomic operands. When both are quantities, the left operand's own divide
 * does the work. Type errors, division by zero and non-quantity operands are reported to the
 * context and produce an empty sequence, while other errors propagate to the caller.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicQuantity;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathErrors;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * The div operator.
 */
class DivOperator extends ArithmeticOperator {
  public DivOperator() {
    super("div");
  }

  ItemIterator calc(AtomicValue left, AtomicValue right, ExprContext ec)
                    throws XPathException {
    // Holds the type error raised by divide so that it is attached to the error 23 report as its
    // cause.
    XPathException cause = null;
    if (left.isQuantity() && right.isQuantity()) {
      try {
        return ((AtomicQuantity)left).divide((AtomicQuantity)right).toItemIterator();
      }
      catch (XPathException ex) {
        // Operand types that cannot be divided fall through to error 23; division by zero is
        // error 49; any other error goes to the caller.
        if (XPathErrors.QNAME_XPTY0004.equals(ex.getQNameValue()))
          cause = ex;
        else if (XPathErrors.QNAME_FOAR0001.equals(ex.getQNameValue())) {
          // The message is given the left operand's string value, and both operands go with the
          // report.
          new XPathExprException(49, new String[] {left.getStringValue()},
              new ArrayItemIterator(new Item[] {left, right}), ex).report(ec);
          return NullItemIterator.getInstance();
        }
        else
          throw ex;
      }
    }
    // Reached when an operand is not a quantity, with a null cause, or when divide raised
    // XPTY0004.
    new XPathExprException(23, new String[] {m_mnemonic},
        new ArrayItemIterator(new Item[] {left, right}), cause).report(ec);
    return NullItemIterator.getInstance();
  }
}
