/*
 * A boolean expression that tests whether the sequence from its single operand matches a sequence
 * type. The operand's whole result iterator goes to type.matches in the current context. The
 * answer maps to the shared TRUE or FALSE constant.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

class SequenceTypeMatchExpr extends ConvertibleBooleanExpr {
  private final ConvertibleItemIteratorExpr expr;
  private final SequenceType type;

  SequenceTypeMatchExpr(ConvertibleItemIteratorExpr expr,
			SequenceType type)
  {
    this.expr = expr;
    this.type = type;
  }

  public short getExprType() {
    return 22;
  }

  public int getCardinality() {
    return 1;
  }

  /**
   * Only index 0 exists. Any other index gives null.
   */
  public Expr getExpr(int index) {
    switch (index) {
    case 0:	return expr;
    }
    return null;
  }

  public AtomicBooleanValue eval(Item currentNode, ExprContext context)
    throws XPathException
  {
    return type.matches(expr.eval(currentNode, context), context) ?
      AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE;
  }

}
