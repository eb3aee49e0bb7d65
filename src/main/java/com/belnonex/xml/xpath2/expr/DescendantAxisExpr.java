package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class DescendantAxisExpr extends AxisExpr
{
    public short getExprType() {
        return 8;
    }

  public ItemIterator eval(Item item,ExprContext context)
    throws XPathException
  {
    if( ! item.isNode() )
      {
	XPathExprException e=
	  new XPathExprException(1,
				 new String[]
				 {
				   item.getStringValue()
				 },
				 item.
				 toItemIterator(),
				 null);
	e.report(context);
	
	return NullItemIterator.getInstance();
      }

    return new DescendantIterator((Node)item);
  }

  /**
   * Bit 1 is the flag that combineWith tests on the step that follows.
   */
  int getOptimizeFlags()
  {
    return 1;
  }

  /**
   * Merges this step with the next one. A compact node test becomes a filter over SingleNodeExpr2;
   * a SelfStepExpr gives SingleNodeExpr2 alone; a step with flag bit 1 becomes a
   * ChildStepExpr; anything else goes to the superclass. The checks run in this order.
   */
  ConvertibleItemIteratorExpr compose(ConvertibleExpr rightExpr)
  {
    ConvertibleItemIteratorExpr optExpr;
   
    if( rightExpr instanceof ConvertibleItemIteratorExpr )
      optExpr=(ConvertibleItemIteratorExpr)rightExpr;
    else
      optExpr=rightExpr.makeItemIteratorExpr();

    BooleanExpr2 compactForm=optExpr.getCompactForm();
    if( compactForm != null )
      return new NodeTestFilterExpr(new SingleNodeExpr2(),
				    compactForm);

    if( optExpr.getClass() == SelfStepExpr.class )
      {
	return new SingleNodeExpr2();
      }

    if( (optExpr.getOptimizeFlags() & 1) != 0 )
      return new ChildStepExpr(optExpr);
    
    return super.compose(optExpr);
  }
}
