/*
 * A singleton expression for the empty sequence. eval always returns the shared empty iterator,
 * and the expression has no subexpressions.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;

class EmptyExpr extends ConvertibleItemIteratorExpr {
  public static EmptyExpr getInstance() {
    return INSTANCE;
  }

  private static final EmptyExpr INSTANCE = new EmptyExpr();

  /**
   * Because the constructor is private, getInstance() is the only way to obtain the instance.
   */
  private EmptyExpr() {
  }

  public short getExprType() {
    return 43;
  }

  public ItemIterator eval(Item currentNode, ExprContext context) {
    return NullItemIterator.getInstance();
  }

  public int getCardinality() {
    return 0;
  }

  public Expr getExpr(int index) {
    return null;
  }
}
