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
 * Evaluator for the "*" operator.
 */
class MultiplyOperator extends ArithmeticOperator {
  // Constructors
  /** Constructor.
   */
  public MultiplyOperator() {
    super("*");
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
    // Both operands must be quantities, and the call below is made on the non-numeric side with
    // the numeric side as argument.
    if (left.isQuantity() && right.isQuantity()) {
      AtomicQuantity leftQuantity = (AtomicQuantity) left;
      AtomicQuantity rightQuantity = (AtomicQuantity) right;

      try {
        // When both operands are numeric, this branch is taken and the right operand's multiply is
        // used.
        if(leftQuantity.isNumeric())
        {
            // if left is numeric, swap the operands so that right
            // is multiplied by the numeric left
            //
            return rightQuantity.multiply((AtomicNumericValue)leftQuantity).toItemIterator();
        }
        else if(rightQuantity.isNumeric())
        {
            return leftQuantity.multiply((AtomicNumericValue)rightQuantity).toItemIterator();
        } 
      } 
      catch (XPathDataModelException ex) 
      {
        // Every caught error ends in an empty sequence, but only codes 15 and 16 are reported.
        // Code 16 keeps the data-model QName.
        switch(ex.getCode()) 
        {
          case 15:
            {
            new XPathExprException(34,
                (String[]) null,
                ex.getItemIterator(),
                ex).report(ec);
            }
            break;

          case 16:
            {
            XPathExprException exprException = new XPathExprException(35,
                new String[] {m_mnemonic},
                ex.getItemIterator(),
                    ex);
            exprException.setQNameValue(ex.getQNameValue());
            exprException.report(ec);
            }
            break;
          }
          return NullItemIterator.getInstance();
      } 
    }

    // Reached when either operand is not a quantity, or when neither quantity is numeric.
    new XPathExprException(23, new String[] {m_mnemonic},
                   new ArrayItemIterator(new Item[] {left, right}), null).
      report(ec);

    return NullItemIterator.getInstance();
  }
}
