/*
 * Evaluates the prefix-from-QName function. makeCallExpr turns the single argument into an
 * item-iterator expression and wraps it in a nested expression object. That object's eval reads
 * the first item as a QName and returns its prefix as a one-item string sequence. An empty
 * argument or a QName without a prefix gives the empty sequence.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * <code>fn:prefix-from-QName(arg as xs:QName?) as xs:NCName?</code>
 * <br>Returns the namespace prefix component of the name in $arg, or the empty sequence if the argument is the
 * 	empty sequence or the QName has no prefix component.
 **/
public class
PrefixFromQNameFunction extends XmlFunctionBase
{
  private static String[] argumentTypes = {
    "xs:QName?"
  };
  PrefixFromQNameFunction(ExprNamespacePrefixMap prefixMap) throws XPathParseException
  { super("prefix-from-QName", prefixMap, argumentTypes, 1, 1);
  }

  protected ConvertibleExpr
  makeCallExpr(final ConvertibleExpr[] argExprs, final Item contextItem)
  { return new PrefixFromQNameFunctionExpr(argExprs[0].makeItemIteratorExpr());
  }

  private static class PrefixFromQNameFunctionExpr extends ConvertibleItemIteratorFunctionExpr
  {
    private final ItemIteratorExpr input;

    PrefixFromQNameFunctionExpr(final ItemIteratorExpr input)
    { this.input = input; }

    public ItemIterator
    eval(final Item contextItem, final ExprContext context) throws XPathException
    { final AtomicQNameValue qnValue;
      // A null from next() means the argument sequence is empty. Only the first item is read, and
      // the cast depends on the argument matching the declared xs:QName? type.
      if((qnValue = (AtomicQNameValue)input.eval(contextItem, context).next()) == null)
        return NullItemIterator.getInstance();

      final String prefix;
      // A null prefix means the QName has no prefix, and this maps to the empty sequence rather
      // than to a zero-length string.
      if((prefix = qnValue.getPrefix()) == null)
        return NullItemIterator.getInstance();

      return AtomicStringValue.stringValueOf(prefix).toItemIterator();
    }
  }
}
