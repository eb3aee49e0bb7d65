/*
 * A value comparison. Both operand expressions are evaluated against the same context item, and
 * their iterators go to the ValueRelation. The boolean it returns becomes a one-item sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class ValueComparisonExpr extends ConvertibleItemIteratorExpr {

  private final ValueRelation comparator;
  private final ConvertibleItemIteratorExpr leftOperand;
  private final ConvertibleItemIteratorExpr rightOperand;

  ValueComparisonExpr(ValueRelation comparator,
		      ConvertibleItemIteratorExpr leftOperand,
		      ConvertibleItemIteratorExpr rightOperand)
  {
    this.comparator = comparator;
    this.leftOperand = leftOperand;
    this.rightOperand = rightOperand;
  }

  public short getExprType() {
    return 37;
  }

  public int getCardinality() {
    return 2;
  }

  /**
   * Index 0 is the left operand and index 1 the right one. Any other index gives null.
   */
  public Expr getExpr(int index) {
    switch (index) {
    case 0:		return leftOperand;
    case 1:		return rightOperand;
    }
    return null;
  }

  public ItemIterator eval(Item currentNode, ExprContext context)
    throws XPathException
  {
    // The left operand is evaluated before the right one, and both are evaluated before relate
    // runs.
    AtomicBooleanValue b
      = comparator.relate(leftOperand.eval(currentNode, context),
			       rightOperand.eval(currentNode, context),
			       context);
    // A null from the relation stands for no comparable result. It is returned as the empty
    // sequence, not as false.
    if (b != null) return b.toItemIterator();
    return NullItemIterator.getInstance();
  }
}
