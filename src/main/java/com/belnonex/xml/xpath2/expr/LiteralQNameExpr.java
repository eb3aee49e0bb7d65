package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;

/**
 * Literal value expression.
 */
final class LiteralQNameExpr extends ConvertibleItemIteratorExpr {
  /** The literal value to use. */
  private final AtomicQNameValue m_literal;

  // Constructors
  /** Constructor.
   * @param value Literal value.
   */

  LiteralQNameExpr(AtomicQNameValue value) {
    m_literal = value;
  }

  // Methods
  /** Return the expression type.
   * @return Expression type.
   */
  public short getExprType () {
    return 40;
  }

  /** Return the cardinality of this expression (number of sub-expressions).
   * @return The cardinality (number of sub-expressions).
   */
  public int getCardinality() {
    return 0;
  }

  /** Get a sub-expression.
   * @param which Index of the sub-expr. to get.
   * @return Null.
   */
  public Expr getExpr(int which) {
    // A literal has no sub-expressions, so this is always null.
    return null;
  }

  /**
   * Evaluates this expresssion and returns its result as an ItemIterator.
   * @param focus the current focus.
   * @param ec ExprContext
   * @return An ItemIterator containing the literal QName value.
   */
  public ItemIterator eval(Item focus, ExprContext ec) {
    // The result depends only on the stored QName, never on focus or ec.
    return m_literal.toItemIterator();
  }
}
