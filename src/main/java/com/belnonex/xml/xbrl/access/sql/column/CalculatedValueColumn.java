/*
 * Column giving the calculated value of a CalculationException, formatted as text, or as a
 * BigDecimal for object and comparison use.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.util.xwand.CalculationException;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CalculatedValueColumn extends CalculationExceptionColumnBase
{
  public static final String NAME = "CalculatedValue";
  public String convertCalculationExceptionToString(XBRLQueryContext context,
    CalculationException exception)
  {
    // Holds the formatter's lock because DecimalFormat is not thread-safe and one column instance
    // can be shared.
    synchronized (format)
    {
      return format.format(exception.getCalculatedValue().getValue());
    }
  }
  /**
   * Built in the instance initializer with pattern #.# and up to 340 fraction digits.
   */
  private BigDecimalFormat format;
  {
    DecimalFormat decimalFormat = new DecimalFormat("#.#");
    decimalFormat.setMaximumFractionDigits(340);
    format = new BigDecimalFormat(decimalFormat);
  }
  /**
   * Any value that does not unwrap to a CalculationException gives null, with no parsing fallback
   * and no exception thrown.
   */
  public BigDecimal convertToBigDecimal(XBRLQueryContext context, Object obj)
  {
    obj = getObject(obj);
    if (obj instanceof CalculationException)
    {
      return ((CalculationException)obj).getCalculatedValue().getValue();
    }
    return null;
  }

  public Object convertToObject(XBRLQueryContext context, Object obj)
  {
    return convertToBigDecimal(context, obj);
  }
  public Object convertToCompareObject(XBRLQueryContext context, Object obj)
  {
    return convertToBigDecimal(context, obj);
  }

  public String getName()
  {
    return NAME;
  }
  public String getDescription()
  {
    return "Calculated Value";
  }



}
