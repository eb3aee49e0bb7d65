package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * Constructs an instance of the <code>fn:hours-from-time</code> function.
 */
final class HoursFromTimeFunction extends HoursFromDateTimeFunction {

  /**
   * Only the accepted argument type differs from the dateTime variant. Evaluation is inherited
   * unchanged.
   */
  private static String[] argumentTypes = { "xs:time?" };

  /**
   * Constructor.
   * @param nsmap  The namespace prefix map of the enclosing context.
   * @throws XPathParseException  Thrown if an error occurs while processing the function declaration.
   */
  HoursFromTimeFunction(final ExprNamespacePrefixMap nsmap) throws XPathParseException {
    // This superclass constructor takes the prefix map last, unlike XmlFunctionBase.
    super("hours-from-time", argumentTypes, 1, 1, nsmap);
  }
}
