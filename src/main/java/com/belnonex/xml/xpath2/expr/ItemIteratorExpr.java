package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * XPathExpr variant that is evaluatable.
 */

public interface ItemIteratorExpr extends Expr {
  /** Evaluate this expression and return the result.
   * @param focus The expression's "focus" as defined by the XPath spec.
   * @param ec ExprContext
   * @return The result of evaluating this expression.
   * @throws XPathException If an error occurs (e.g. a dynamic error).
   */
  ItemIterator eval (Item focus, ExprContext ec) throws XPathException;
}
