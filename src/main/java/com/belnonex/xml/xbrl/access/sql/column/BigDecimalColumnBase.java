/*
 * Base for numeric columns that read values as BigDecimal. convertToBigDecimal unwraps the value,
 * passes a BigDecimal through and parses anything else from its toString. The conversions, the
 * comparison and the formatting all build on it and turn a failed conversion into null or zero.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;

public abstract class BigDecimalColumnBase extends SQLTableColumnBase
{
  public Object convertToObject(XBRLQueryContext context, Object obj)
  {
    try
    {
      return convertToBigDecimal(context, obj);
    }
    catch (QueryConvertException e)
    {
      return null;
    }
  }
  public BigDecimal convertToBigDecimal(XBRLQueryContext context, Object obj) throws QueryConvertException
  {
    obj = getObject(obj);
    if (obj instanceof BigDecimal)
    {
      return (BigDecimal)obj;
    }
    if (obj == null)
    {
      return null;
    }
    // Text that does not parse, such as "abc", gives null instead of an exception.
    try
    {
      return new BigDecimal(obj.toString());
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }
  /**
   * Orders two values numerically, and if either one is missing or cannot be parsed the two count
   * as equal and 0 is returned.
   */
  public int compare(XBRLQueryContext context, Object obj1, Object obj2)
  {
    try
    {
      BigDecimal v1 = convertToBigDecimal(context, obj1);
      BigDecimal v2 = convertToBigDecimal(context, obj2);
      if ((v1 == null) || (v2 == null))
      {
        return 0;
      }
      return v1.compareTo(v2);
    }
    catch (QueryConvertException e)
    {
      return 0;
    }
  }
  public boolean convertToBoolean(XBRLQueryContext context, Object obj) throws QueryConvertException
  {
    return false;
  }
  public Date convertToDate(XBRLQueryContext context, Object obj)
  {
    return null;
  }
  public int convertToInt(XBRLQueryContext context, Object obj)
  {
    try
    {
      BigDecimal value = convertToBigDecimal(context, obj);
      if (value == null)
      {
        return 0;
      }
      // intValue drops any fraction and keeps only the low 32 bits of larger values, so 2.9
      // becomes 2.
      return value.intValue();
    }
    catch (QueryConvertException e)
    {
      return 0;
    }
  }

  /**
   * Set up in the instance initializer from a DecimalFormat with pattern # that allows up to 340
   * fraction digits.
   */
  private BigDecimalFormat decimalFormat;
  {
    DecimalFormat format = new DecimalFormat("#");
    format.setMaximumFractionDigits(340);
    decimalFormat = new BigDecimalFormat(format);
  }
  public String convertToString(XBRLQueryContext context, Object obj)
  {
    // DecimalFormat is not thread-safe, and the column instances ColumnFactory holds are shared,
    // so each format call holds the formatter's lock.
    synchronized (decimalFormat)
    {
      try
      {
        BigDecimal value = convertToBigDecimal(context, obj);
        if (value == null)
        {
          return null;
        }
        return decimalFormat.format(value);
      }
      catch (QueryConvertException e)
      {
        return null;
      }
    }
  }
  public Object convertToCompareObject(XBRLQueryContext context, Object obj)
  {
    try
    {
      return convertToBigDecimal(context, obj);
    }
    catch (QueryConvertException e)
    {
      return null;
    }
  }
  public Class getObjectClass()
  {
    return BigDecimal.class;
  }

  public boolean matchesResultObjectClass(Class test)
  {
    return false;
  }
}
