package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * Constructs an instance of the <code>fn:minutes-from-time</code> function.
 */
final class MinutesFromTimeFunction extends MinutesFromDateTimeFunction {

  /**
   * Only the accepted argument type differs from the dateTime variant. Evaluation is inherited
   * unchanged from the superclass.
   */
  private static String[] argumentTypes = { "xs:time?" };

  /**
   * Constructor.
   * @param nsmap  The namespace prefix map of the enclosing context.
   * @throws XPathParseException  Thrown if an error occurs while processing the function declaration.
   */
  MinutesFromTimeFunction(final ExprNamespacePrefixMap nsmap) throws XPathParseException {
    // This superclass constructor takes the prefix map last, unlike XmlFunctionBase.
    super("minutes-from-time", argumentTypes, 1, 1, nsmap);
  }
}
