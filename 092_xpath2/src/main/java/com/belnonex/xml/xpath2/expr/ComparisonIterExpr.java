/*
 * Applies an ArithmeticOperator to the iterators from two subexpressions, evaluating both against
 * the same context item and returning whatever iterator the operator yields.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class ComparisonIterExpr extends ConvertibleItemIteratorExpr
{
  ComparisonIterExpr(ArithmeticOperator comparator,
		     ItemIteratorExpr leftExpr)
  {
    // With one operand, the right side defaults to EmptyExpr.getInstance(), so the operator is
    // still called with two iterators.
    this(comparator,leftExpr,EmptyExpr.getInstance());
  }
  ComparisonIterExpr(ArithmeticOperator comparator,
		     ItemIteratorExpr leftExpr,
		     ItemIteratorExpr rightExpr)
  {
    this.comparator=comparator;
    this.leftExpr=leftExpr;
    this.rightExpr=rightExpr;
  }

  public ItemIterator eval(Item item,ExprContext context)
    throws XPathException
  {
    // Java evaluates arguments left to right, so the left operand runs before the right.
    return comparator.evaluate(leftExpr.eval(item,context),
			       rightExpr.eval(item,context),
			       context);
  }

  private final ArithmeticOperator comparator;
  private final ItemIteratorExpr leftExpr;
  private final ItemIteratorExpr rightExpr;
}
