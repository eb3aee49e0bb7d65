/*
 * Checks the collation argument of functions that compare strings, and accepts only the codepoint
 * collation URI. Subclasses pass their signature to the constructor and call checkCollation when
 * they evaluate. They reuse the shared static literal and "eq" expression instead of building new
 * ones.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.LiteralExpr;
import com.belnonex.xml.xpath2.expr.ValueRelationEquals;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * Abstract base class for functions taking a collation argument.
 * Only the Unicode codepoint collation is accepted.
 */
abstract class CodepointCollationFunction extends XmlFunctionBase {
  protected CodepointCollationFunction(String name, ExprNamespacePrefixMap nspm,
				      String[] paramTypes, int minArgs, int maxArgs)
    throws XPathParseException
  {
    super(name, nspm, paramTypes, minArgs, maxArgs);
  }

  protected static void checkCollation(AtomicStringValue uri,
				       ExprContext ctx) throws XPathException
  {
    // A null uri means the call has no collation argument, so the default codepoint collation
    // applies and nothing is reported.
    if (uri == null)
      return;
    else if (!"http://www.w3.org/2005/xpath-functions/collation/codepoint".equals(uri.getStringValue())) {
      // Any other URI string is reported through ctx. The offending string is the message argument
      // and the value's own item iterator is attached.
      XPathFuncException e =
	new XPathFuncException(32,
			       new String[] {uri.getStringValue()},
			       uri.toItemIterator(), (Exception) null);
      e.report(ctx);
    }
  }

  protected final static LiteralExpr codepointCollationLiteral =
    new LiteralExpr("http://www.w3.org/2005/xpath-functions/collation/codepoint");
  /**
   * The value relation expr representing "eq" operator.
   * The object is shared.
   */
  protected final static ValueRelationEquals codepointEqualsExpr =
    new ValueRelationEquals(true);
}
