/*
 * Evaluates a logical or of two boolean subexpressions against the same context item and wraps the
 * outcome as an AtomicBooleanValue.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

class LogicalOrExpr extends ConvertibleBooleanExpr
{
  LogicalOrExpr(BooleanExpr leftExpr,
		BooleanExpr rightExpr)
  {
    this.leftExpr=leftExpr;
    this.rightExpr=rightExpr;
  }

  public AtomicBooleanValue eval(Item item,ExprContext context)
    throws XPathException
  {
    // || short-circuits, so when the left side is true the right operand is never evaluated and
    // any error it would raise is never reached.
    return (AtomicBooleanValue.
	    valueOf(leftExpr.eval(item,context).booleanValue() ||
		    rightExpr.eval(item,context).booleanValue()));
  }
  
  private final BooleanExpr leftExpr;
  private final BooleanExpr rightExpr;

    public short getExprType() {
        return 13;
    }

    public int getCardinality() {
        return 2;
    }

    /**
     * Both operands are cast to Expr here, so any BooleanExpr passed to the constructor must also
     * be an Expr for this lookup to succeed.
     */
    public Expr getExpr(int i) {
        switch (i) {
        case 0 :
            return (Expr)leftExpr;
        case 1 :
            return (Expr)rightExpr;
        default :
            return null;
        }
    }
}
