/*
 * Builds calls to max with the shared MaxMinFunctionExpr; it differs from min only in the function
 * instance handed to that expression.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

public class MaxFunction extends MaxMinFunction {
  MaxFunction(ExprNamespacePrefixMap namespaceMap)
  throws XPathParseException {
    super("max", namespaceMap);
  }

  protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item contextItem) {
    // The collation argument is optional. When it is absent, the codepoint collation literal is
    // passed in its place.
    return new MaxMinFunctionExpr(args[0].makeItemIteratorExpr(),
                                  args.length > 1 ? args[1].makeStringExpr()
                                                  : codepointCollationLiteral,
                                  this);
  }
}
