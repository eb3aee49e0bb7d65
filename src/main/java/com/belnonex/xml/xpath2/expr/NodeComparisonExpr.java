/*
 * Compares two operand expressions by handing both of their result sequences and the context to a
 * NodeRelation, which alone decides the boolean outcome. The operands are exposed as children 0
 * and 1 to code that walks the expression tree.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class NodeComparisonExpr extends ConvertibleItemIteratorExpr {

  /**
   * Supplies the actual test, so one class serves every node relation.
   */
  private final NodeRelation comparator;
  private final ConvertibleItemIteratorExpr leftOperand;
  private final ConvertibleItemIteratorExpr rightOperand;

  NodeComparisonExpr(NodeRelation comparator,
		     ConvertibleItemIteratorExpr leftOperand,
		     ConvertibleItemIteratorExpr rightOperand)
  {
    this.comparator = comparator;
    this.leftOperand = leftOperand;
    this.rightOperand = rightOperand;
  }

  public short getExprType() { 
    return 38;
  }

  /**
   * Matches the two indices that getExpr answers.
   */
  public int getCardinality() {
    return 2;
  }

  public Expr getExpr(int index) {
    switch (index) {
    case 0:		return leftOperand;
    case 1:		return rightOperand;
    }
    // Any index other than 0 or 1 yields null rather than throwing.
    return null;
  }

  public ItemIterator eval(Item currentNode, ExprContext context)
    throws XPathException
  {
    // Both operands are evaluated, left before right, before comparing. A null result becomes the
    // empty sequence.
    AtomicBooleanValue b =
      comparator.relate(leftOperand.eval(currentNode, context),
			       rightOperand.eval(currentNode, context),
			       context);
    return b != null ? b.toItemIterator() : NullItemIterator.getInstance();
  }

}
