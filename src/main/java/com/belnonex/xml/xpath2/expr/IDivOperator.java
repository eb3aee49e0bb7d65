/*
 * Implements the idiv operator for numeric operands by delegating to AtomicNumericValue.idiv and
 * turning its data-model errors into reported expression errors. Errors whose QName is FOAR0001 or
 * FOAR0002 are reported through the ExprContext, and evaluation then continues with an empty
 * sequence. Any other data-model exception goes to the caller. Non-numeric operands are reported
 * with code 23 and also yield an empty sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.dm.XPathErrors;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Evaluator for the "idiv" operator.
 */
class IDivOperator extends ArithmeticOperator {
  // Constructors
  /** Constructor.
   */
  public IDivOperator() {
    super("idiv");
  }

  // Methods
  /** Calculate the result of the operation.
   * @param left The left-hand operand.
   * @param right The right-hand operand.
   * @param ec ExprContext
   * @return The result of the operation.
   */
  ItemIterator calc(AtomicValue left, AtomicValue right, ExprContext ec)
                    throws XPathException {
    if (left.isNumeric() && right.isNumeric()) {
      AtomicNumericValue leftNum = (AtomicNumericValue) left;
      AtomicNumericValue rightNum = (AtomicNumericValue) right;
      try {
        // Wrapping the single result with toItemIterator gives the same return type as the error
        // paths, which return the shared empty iterator.
        return leftNum.idiv(rightNum).toItemIterator();
      } catch (XPathDataModelException ex) {
        // FOAR0001 is reported as code 49, with the dividend's string as the message argument,
        // both operands as context and the original exception as the cause.
        if(XPathErrors.QNAME_FOAR0001.equals(ex.getQNameValue())) 
        {
            new XPathExprException(49,
                               new String[] {left.getStringValue()},
                               new ArrayItemIterator(new Item[] {left, right}),
                                   ex).report(ec);
            return NullItemIterator.getInstance();            
        }
        else if (XPathErrors.QNAME_FOAR0002.equals(ex.getQNameValue())) 
        {
            XPathExprException exprException = new XPathExprException(35,
                                   new String[] {m_mnemonic},
                                   ex.getItemIterator(), ex);
            // The QName is copied from the data-model exception so that the reported error carries
            // FOAR0002.
            exprException.setQNameValue(ex.getQNameValue());        
            exprException.report(ec);
            return NullItemIterator.getInstance();
        }
          else
        {
            // Any other data-model error is not reported here; rethrowing leaves it to the caller.
            throw ex;
        }
      }
    }

    // Reached when either operand is not numeric, for example a string and an integer; after the
    // report, the empty sequence is returned.
    new XPathExprException(23, new String[] {m_mnemonic},
                           new ArrayItemIterator(new Item[] {left, right}), null).
        report(ec);
    return NullItemIterator.getInstance();
  }
}
