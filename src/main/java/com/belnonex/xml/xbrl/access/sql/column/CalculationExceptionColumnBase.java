/*
 * Base for columns read from CalculationException objects. The value is unwrapped with getObject,
 * and only a CalculationException is passed to the subclass hook, otherwise the string is null.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.util.xwand.CalculationException;

public abstract class CalculationExceptionColumnBase extends StringColumnBase
{
  public String convertToString(XBRLQueryContext context, Object obj)
  {
    obj = getObject(obj);
    if (obj instanceof CalculationException)
    {
      return convertCalculationExceptionToString(null, (CalculationException)obj);
    }
    return null;
  }
  public abstract String convertCalculationExceptionToString(XBRLQueryContext context,
    CalculationException exception);

  /**
   * These columns are offered only for CalculationException and its subtypes.
   */
  public boolean isSupportedDataClass(Class cls)
  {
    return CalculationException.class.isAssignableFrom(cls);
  }
}
