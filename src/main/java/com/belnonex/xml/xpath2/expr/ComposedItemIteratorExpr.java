/*
 * Composes two item-iterator expressions as a path step. The first is evaluated against the
 * context item, and its iterator is handed together with the second expression to FlatMapIterator,
 * which applies the second expression to the items the first one yields.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class ComposedItemIteratorExpr extends ConvertibleItemIteratorExpr
{
  ComposedItemIteratorExpr(ConvertibleItemIteratorExpr first,
			   ConvertibleItemIteratorExpr second)
  {
    firstExpr=first;
    secondExpr=second;
  }
  
  public ItemIterator eval(Item item,ExprContext context)
    throws XPathException
  {
    return new FlatMapIterator(firstExpr.eval(item,context),
			       secondExpr,
			       context);
  }

  /**
   * Only the second expression's optimization flags are reported; the first expression contributes
   * none.
   */
  int getOptimizeFlags()
  {
    return secondExpr.getOptimizeFlags();
  }

  private final ConvertibleItemIteratorExpr firstExpr;
  private final ConvertibleItemIteratorExpr secondExpr;

    public short getExprType() {
        return 28;
    }

    public int getCardinality() {
        return 2;
    }

    /**
     * Child 0 is the first expression and child 1 the second, matching a cardinality of 2; any
     * other index gives null.
     */
    public Expr getExpr(int i) {
        switch (i) {
        case 0 :
            return firstExpr;
        case 1 :
            return secondExpr;
        default :
            return null;
        }
    }
}
