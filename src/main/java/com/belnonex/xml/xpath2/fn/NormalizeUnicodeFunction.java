/*
 * Registers normalize-unicode with one or two string arguments. eval reads the first argument as a
 * string value and returns it as a sequence.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

public class NormalizeUnicodeFunction extends XmlFunctionBase {
  private static String[] argumentTypes = {
    "xs:string?", "xs:string"
  };

  NormalizeUnicodeFunction(ExprNamespacePrefixMap namespaceMap)
  throws XPathParseException {
    super("normalize-unicode", namespaceMap, argumentTypes, 1, 2);
  }

  protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item contextItem) {
    // The optional second argument is compiled into a string expression only when present;
    // otherwise null is passed.
    return new NormalizeUnicodeFunctionExpr(args[0].makeStringExpr(),
                                            args.length > 1 ? args[1].makeStringExpr() : null);
  }

  private static class NormalizeUnicodeFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
    private final StringExpr input;

    /**
     * Only the input expression is kept. The second parameter is not stored, so eval never
     * evaluates it.
     */
    NormalizeUnicodeFunctionExpr(StringExpr input, StringExpr args) {
      this.input = input;
    }

    public ItemIterator eval(Item contextItem, ExprContext context)
    throws XPathException {
      AtomicStringValue v = input.eval(contextItem, context);
      // An empty input becomes an empty string, so the call returns a string value instead of an
      // empty sequence.
      if (v == null)
        v = AtomicStringValue.getEmpty(2);
      // The input is returned unchanged; no normalization is applied
      return v.toItemIterator();
    }
  }
}
