/*
 * Implements the mod operator for numeric operands. When both numeric types are 1 or 2, a zero
 * divisor is reported through ec as code 49 and an empty sequence is returned. For any other type
 * mix, NaN, infinite and zero-divisor cases are answered directly without dividing. All remaining
 * cases compute A - (A idiv B) * B with the operands' own arithmetic. Non-numeric operands are
 * reported with code 23.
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
 * Evaluator for the "mod" operator.
 */
class ModuloOperator extends ArithmeticOperator {
  // Constructors
  /** Constructor.
   */
  public ModuloOperator() {
    super("mod");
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
      short typeLeft, typeRight;

      // These two type codes choose both how a zero divisor is handled and whether a NaN result is
      // float or double.
      typeLeft = leftNum.getNumericType();
      typeRight = rightNum.getNumericType();

      if(
          (
           typeLeft == 1 || 
           typeLeft == 2)
           &&

          ( 
           typeRight == 1 ||
           typeRight == 2)
        ) 
        {
          // Division by zero FOAR0001
          if(rightNum.isZero()) 
          {
            // The zero divisor is reported rather than thrown, with the dividend's string as the
            // message argument; no cause exception exists on this path.
            new XPathExprException(49,
                           new String[] {left.getStringValue()},
                           new ArrayItemIterator(new Item[] {left, right}),
                               null).report(ec);
            return NullItemIterator.getInstance();
          }     
      }
      else
      {
        // IEEE special values
        //
        if (leftNum.isNaN() || rightNum.isNaN()) {
          // NaN is float-typed only when both types are 3; any mix yields a double NaN.
          return ((typeLeft == 3 &&
                   typeRight == 3?
                   AtomicFloatValue.NaN:
                   AtomicDoubleValue.NaN)).toItemIterator();
        }

        // An infinite dividend gives NaN whatever the divisor, for example INF mod 2.
        if (leftNum.isInfinity()) 
        {
          return ((typeLeft == 3 &&
                   typeRight == 3?
                   AtomicFloatValue.NaN:
                   AtomicDoubleValue.NaN)).toItemIterator();
        }

        // With these types a zero divisor yields NaN instead of the error reported in the branch
        // above.
        if (rightNum.isZero()) 
        {
          return ((typeLeft == 3 &&
                   typeRight == 3?
                   AtomicFloatValue.NaN:
                   AtomicDoubleValue.NaN)).toItemIterator();
        }

        if (rightNum.isInfinity()) 
        {
          // At this point the dividend is finite, so 5 mod INF returns the dividend 5 unchanged,
          // with its own type.
          return leftNum.toItemIterator();
        }
      }

      // A mod B = A - (A idiv B) * B
      //
      return ((AtomicNumericValue) leftNum.subtract(
                  (AtomicNumericValue) leftNum.idiv(rightNum).multiply(rightNum)))
          .toItemIterator();
    }

    // Either operand is non-numeric; after the report, the empty sequence is returned.
    new XPathExprException(23, new String[] {m_mnemonic},
                           new ArrayItemIterator(new Item[] {left, right}), null).
        report(ec);
    return NullItemIterator.getInstance();
  }
}
