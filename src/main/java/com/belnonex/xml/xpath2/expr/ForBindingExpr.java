/*
 * A for-expression with a single variable. It evaluates the binding source once. For each item it
 * evaluates the return expression with the variable bound to that one item, and it bundles the
 * results in source order.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.ItemIteratorBundle;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;

class ForBindingExpr extends ConvertibleItemIteratorExpr {
  public ForBindingExpr(Name variableName,
			ConvertibleItemIteratorExpr bindingSource,
			ConvertibleItemIteratorExpr returnExpr)
  {
    this.variableName = variableName;
    this.bindingSource = bindingSource;
    this.returnExpr = returnExpr;
  }

  public short getExprType() {
    return 34;
  }

  public int getCardinality() {
    return 2;
  }

  public Expr getExpr(int index) {
    switch (index) {
    // Index 0 is the binding source and index 1 is the return expression.
    case 0:		return bindingSource;
    case 1:		return returnExpr;
    }
    return null;
  }

  public ItemIterator eval(Item contextNode, ExprContext context)
    throws XPathException
  {
    ItemIterator iterator = bindingSource.eval(contextNode, context);
    // Every return evaluation is started before any result is read. Each one gets its own
    // VariableOverrideExprContext, so it is not overwritten when the next item is bound. For
    // example, binding over (1, 2, 3) with return $x * 2 collects three iterators, which yield 2,
    // 4 and 6. An empty source gives an empty bundle.
    ArrayList iters = new ArrayList();
    for (Item item; (item = iterator.next()) != null;) {
      ItemIteratorVariant holder =
      new ItemIteratorVariant(item.toItemIterator());
      iters.add(returnExpr.eval(
        contextNode,
        new VariableOverrideExprContext(variableName, holder, context)));
    }
    return new ItemIteratorBundle(iters);
  }

  private final Name variableName;
  private final ConvertibleItemIteratorExpr bindingSource;
  private final ConvertibleItemIteratorExpr returnExpr;
}
