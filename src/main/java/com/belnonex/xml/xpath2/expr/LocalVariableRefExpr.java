package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Variable reference expression evaluator. This class defines the evaluation
 * logic of an expression embodying a reference to a named variable.
 */
class LocalVariableRefExpr extends ConvertibleVariantExpr {
  // Attributes

  /** The variable name */
  private final Name m_name;

  // Constructors

  /**
   * Constructor.
   * @param name name of variable referred to
   */
  LocalVariableRefExpr(Name name) {
    m_name = name;
  }

  // Methods
  /** Return the expression type.
   * @return Expression type.
   */
  public short getExprType () {
    return 41;
  }

  /** Return the cardinality of this expression (number of sub-expressions).
   * @return The cardinality (number of sub-expressions).
   */
  public int getCardinality() {
    return 0;
  }

  /** Get a sub-expression.
   * @param which Index number of the expression to get.
   * @return Null.
   */
  public Expr getExpr(int which) {
    return null;
  }

  /** Evaluate this expression and return the result.
   * @param focus The expression's "focus" as defined by the XPath spec.
   * @param ec ExprContext
   * @return The result of evaluating this expression.
   */
  public Variant eval(Item focus, ExprContext ec)
                        throws XPathException {
    Variant var;

    // A null lookup for this name and focus is reported with the name's local part and namespace.
    if((var = ec.getVariableValue(m_name, focus)) == null) {
        new XPathExprException(3,                                           // variable not found
                    new String[] {m_name.getLocalPart(), m_name.getNamespace()},
                    new AtomicQNameValue(m_name).toItemIterator(), null).report(ec);
        // If report returns, evaluation continues with an empty sequence. It is made permanent so
        // it can be used outside the current context, like a bound value.
        return new ItemIteratorVariant(NullItemIterator.getInstance()).makePermanent();        // resume with empty nodeset
    }

    // The bound value is returned exactly as looked up; it is not made permanent here.
    return var;
  }

  /** Returns the name of the variable.
   * @return The name.
   */

  protected Name getName() {
    return m_name;
  }
}
