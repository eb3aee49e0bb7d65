package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * Constructs an instance of the <code>fn:seconds-from-time</code> function.
 */
final class SecondsFromTimeFunction extends SecondsFromDateTimeFunction {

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
  SecondsFromTimeFunction(final ExprNamespacePrefixMap nsmap) throws XPathParseException {
    super("seconds-from-time", argumentTypes, 1, 1, nsmap);
  }
}
