/*
 * Looks up a variable's value by name in the evaluation context; the expression has no
 * subexpressions.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class VariableRefExpr extends ConvertibleVariantExpr
{
   private final Name name;
  
   VariableRefExpr(Name name)
   {
      this.name = name;
   }

   public short getExprType()
   {
      return 41;
   }

   public int getCardinality()
   {
      return 0;
   }

   public Expr getExpr(int i)
   {
      return null;
   }

   public Variant eval(Item foc, ExprContext cxt)
         throws XPathException
    {
        Variant result = cxt.getVariableValue(this.name, foc);
        // A null from the context means no value was found. The name's local part and namespace
        // are then reported as error 3, with the name as a QName item. A permanent empty sequence
        // is returned so evaluation can continue.
        if (result == null) {
            XPathExprException ex = new XPathExprException(3,
                              new String[] { this.name.getLocalPart(), this.name.getNamespace() },
                              (new AtomicQNameValue(this.name)).toItemIterator(),
                              null);
            ex.report(cxt);
            return (new ItemIteratorVariant(NullItemIterator.getInstance())).makePermanent();
        }
        return result;
    }
}
