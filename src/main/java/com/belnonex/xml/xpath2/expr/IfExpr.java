package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Expression evaluator for if() clauses.
 */
class IfExpr extends ConvertibleItemIteratorExpr {
  // Attributes
  /** The boolean expression to test. */
  private final ConvertibleBooleanExpr m_testExpr;
  /** The expression to evaluate if the result of the test is <code>true</code>. */
  private final ConvertibleItemIteratorExpr m_thenExpr;
  /** The expression to evaluate if the result of the test is <code>false</code>. */
  private final ConvertibleItemIteratorExpr m_elseExpr;

  // Constructors
  /** Constructor.
   * @param testExpr The boolean expression to test.
   * @param thenExpr The expression to evaluate if the result of the test is
   * <code>true</code>.
   * @param elseExpr The expression to evaluate if the result of the test is
   * <code>false</code>.
   */
  public IfExpr(ConvertibleBooleanExpr testExpr,
                ConvertibleItemIteratorExpr thenExpr,
                ConvertibleItemIteratorExpr elseExpr) {
    m_testExpr = testExpr;
    m_thenExpr = thenExpr;
    m_elseExpr = elseExpr;
  }

  // Methods
  /** Return the expression type.
   * @return Expression type.
   */
  public short getExprType () {
    return 39;
  }

  /** Return the cardinality of this expression (number of sub-expressions).
   * @return The cardinality (number of sub-expressions).
   */
  public int getCardinality() {
    return 3;
  }

  /** Get a sub-expression.
   * @param which Index number of the expression to get.
   * @return The indexed expression.
   */
  public Expr getExpr(int which) {
    // Indices follow getCardinality: 0 is the test, 1 is then and 2 is else. Any other index
    // returns null.
    switch (which) {
    case 0:
      return m_testExpr;
    case 1:
      return m_thenExpr;
    case 2:
      return m_elseExpr;
    }

    return null;
  }

  /**
   * Evaluate this expression and return the result.
   * @param focus The expression's "focus" as defined by the XPath spec.
   * @param ec ExprContext
   * @return An ItemIterator representing the result of the selected branch.
   */
  public ItemIterator eval(Item focus, ExprContext ec)
                           throws XPathException {
    // Only the branch the test selects is evaluated, so the other branch can never raise an error.
    // The whole focus is passed to whichever branch runs.
    AtomicBooleanValue result;

    // Evaluate the test and return the result of the branch it selects.
    //

    if((result = m_testExpr.eval(focus, ec)) != null)
        return (result.booleanValue()?m_thenExpr:m_elseExpr).eval(focus, ec);

    // Reached only when the test yields null. The result is then the empty sequence rather than
    // either branch.
    return NullItemIterator.getInstance();
  }
}
