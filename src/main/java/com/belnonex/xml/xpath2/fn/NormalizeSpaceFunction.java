/*
 * Implements normalize-space with an optional argument. eval takes the string value of the first
 * item of the argument, or of the context item when no argument is given. It strips leading and
 * trailing whitespace and collapses inner runs to one space. The helper pair at the bottom does
 * the collapsing and is static, so it needs no expression instance.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleStringExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.StringTokenizer;

class NormalizeSpaceFunction extends XmlFunctionBase {
  private static String[] argumentTypes = {
    "xs:string?"
  };

  NormalizeSpaceFunction(ExprNamespacePrefixMap namespaceMap)
  throws XPathParseException {
    super("normalize-space", namespaceMap, argumentTypes, 0, 1);
  }

  protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item contextItem) {
    // A null expression marks the zero-argument form.
    return new NormalizeSpaceFunctionExpr(args.length > 0
                                          ? args[0].makeItemIteratorExpr() : null);
  }

  private static class NormalizeSpaceFunctionExpr extends ConvertibleStringFunctionExpr {
    private final ItemIteratorExpr arg;

    NormalizeSpaceFunctionExpr(ItemIteratorExpr arg) {
      this.arg = arg;
    }

    public AtomicStringValue eval(Item contextItem, ExprContext context)
    throws XPathException {
      ItemIterator src;
      if (arg != null)
        src = arg.eval(contextItem, context);
      else if (contextItem != null)
        src = contextItem.toItemIterator();
      else {
        // With no argument and no context item, an error is reported through the context and null
        // is returned instead of a string value.
        new XPathFuncException(31, (String[])null, (ItemIterator)null, (Exception)null).report(context);
        return null;
      }

      Item v = src.next();
      if (v != null) {
        // A further item is read but otherwise ignored
        src.next();
        return AtomicStringValue.stringValueOf(
          normalizeSpace(v.getStringValue()));
      } else {
        // An empty argument gives an empty string, not null.
        return AtomicStringValue.getEmpty(2);
      }
    }
  }

  private static String collapseWhitespace(String src) {
    StringBuffer sb = new StringBuffer();
    // StringTokenizer with no delimiter argument splits on space, tab, newline, carriage return
    // and form feed. It yields no tokens for an empty or all-whitespace string, which then comes
    // out as an empty string.
    StringTokenizer tokenizer = new StringTokenizer(src);
    while (tokenizer.hasMoreElements()) {
      // A space is written only between tokens, so " a \t b\n" becomes "a b".
      if (sb.length() > 0)
        sb.append(' ');
      String token = (String)tokenizer.nextElement();
      sb.append(token);
    }
    return sb.toString();
  }

  static String normalizeSpace(String src) {
    return collapseWhitespace(src);
  }
}
