package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Expression evaluator for "instance of" expressions.
 */

class InstanceOfExpr extends ConvertibleBooleanExpr {
  // Attributes
  /** Expression to be tested. */
  private final ConvertibleItemIteratorExpr expr;

  /** The sequence type to match against. */
  private final SequenceType sequenceType;

  // Constructors
  /** Constructor.
   * @param expr Expression to be tested.
   * @param sequenceType The sequence type to match against.
   */
  InstanceOfExpr(ConvertibleItemIteratorExpr expr, SequenceType sequenceType) {
    this.expr = expr;
    this.sequenceType = sequenceType;
  }

  // Methods
  /** Return the expression type.
   * @return Expression type.
   */
  public short getExprType () {
    return 22;
  }

  /** Return the cardinality of this expression (number of sub-expressions).
   * @return The cardinality (number of sub-expressions).
   */
  public int getCardinality() {
    return 1;
  }

  /** Get a sub-expression.
   * @param which Index number of the expression to get.
   * @return The indexed expression.
   */
  public Expr getExpr(int which) {
    // Only index 0 exists, which matches a cardinality of 1.
    switch (which) {
    case 0:
      return expr;
    }

    return null;
  }

  /** Evaluate this expression and return the result.
   * @param focus The expression's "focus" as defined by the XPath spec.
   * @param ec ExprContext
   * @return AtomicBooleanValue.TRUE if the input sequence matches the given
   * sequence type.
   * @throws XPathException If an error occurs.
   */
  public AtomicBooleanValue eval(Item focus, ExprContext ec)
                                 throws XPathException {
    // The whole result sequence of expr is passed to matches, so the occurrence is tested along
    // with the item types. The result is always one of the two shared constants and never null.
    return (sequenceType.matches(expr.eval(focus, ec), ec)?
            AtomicBooleanValue.TRUE:AtomicBooleanValue.FALSE);
  }
}
