package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;

/**
 * Literal value expression.
 */
public class LiteralExpr extends ConvertibleStringExpr {
  /** An empty literal expression whose value is the empty string. */
  public static final LiteralExpr EMPTY = new LiteralExpr(AtomicStringValue.getEmpty(2));

  /** The literal value to use. */
  private final AtomicStringValue m_literal;

  // Constructors
  /** Constructor.
   * @param value Literal value.
   */

  public LiteralExpr(String value) {
    // The string is wrapped once, and every eval then returns that same value.
    this(AtomicStringValue.stringValueOf(value));
  }

  /** Constructor.
   * @param value Literal value.
   */

  private LiteralExpr(AtomicStringValue value) {
    // Private, so a ready-made AtomicStringValue such as the one behind EMPTY can only be supplied
    // from inside this class.
    m_literal = value;
  }

  // Methods
  /** Return the expression type.
   * @return Expression type.
   */
  public short getExprType () {
    return 24;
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
    return null;
  }

  /** Return the <code>AtomicStringValue</code> encapsulated by this expression.
   * @param focus The expression's "focus" as defined by the XPath spec.
   * @param ec ExprContext
   * @return The <code>AtomicStringValue</code> encapsulated by this expression.
   */
  public AtomicStringValue eval(Item focus, ExprContext ec) {
    // The result is constant and independent of focus and ec. constantValue returns the same
    // object.
    return m_literal;
  }

  /**
   * Returns the constant value of this expression.
   */
  public AtomicStringValue constantValue() {
    return m_literal;
  }
}
