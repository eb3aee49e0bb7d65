/*
 * Wraps a node focus item as a one-node sequence. When converting an operand, it picks by what the
 * operand offers: a node test on the context node if it has a pattern, a context-node expression
 * for the aS class, or a ChildAxisExpr if trait bit 1 is set. Anything else falls back to the
 * superclass conversion.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class NodeWrapExpr extends PathStepExpr
{
   public short getExprType()
   {
      return 8;
   }
   
  
   public ItemIterator eval(Item foc, ExprContext cxt) throws XPathException
   {
      if (!foc.isNode())
      {
            XPathException ex = new XPathExprException(1, 
                                                       (new String[] { foc.getStringValue() }),
                                                       foc.toItemIterator(),
                                                       null);
            ex.report(cxt);
         return NullItemIterator.getInstance();
      }
      
      return new SingletonNodeIterator((Node)foc);
   }


   int getTraits()
   {
      return 1;
   }

   ConvertibleItemIteratorExpr convertOperand(ConvertibleExpr expr)
   {
      // The checks run in this order, so a pattern wins even when the source's traits would also
      // allow a ChildAxisExpr.
      ConvertibleItemIteratorExpr source = expr.makeItemIteratorExpr();
      Pattern pattern = source.getPattern();
      if (pattern != null)
      {
         return new NodeTestExpr(new ContextNodeExpr(), pattern);
      }
      else if (source.getClass() == aS.class)
      {
         return new ContextNodeExpr();
      }
      else if ((source.getTraits() & 1) != 0)
      {
         return new ChildAxisExpr(source);
      }
      else
      {
         return super.convertOperand((ConvertibleExpr) source);
      }
   }
}
