/*
 * Base for columns read from ArcroleType objects. convertToString unwraps the value with getObject
 * and passes only an ArcroleType to the subclass hook, so subclasses never receive null there.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

public abstract class ArcroleTypeColumnBase extends StringColumnBase
{
  public String convertToString(XBRLQueryContext context, Object obj)
  {
    ArcroleType arcroleType = getArcroleType(obj);
    if (arcroleType != null)
    {
      return convertArcroleTypeToString(context, arcroleType);
    }
    return null;
  }

  public abstract String convertArcroleTypeToString(XBRLQueryContext context,
    ArcroleType arcroleType);

  protected ArcroleType getArcroleType(Object obj)
  {
    obj = getObject(obj);
    if (obj instanceof ArcroleType)
    {
      return (ArcroleType)obj;
    }
    return null;
  }
  /**
   * Because of this check, ColumnFactory.getColumnsForDataClass offers these columns only for
   * ArcroleType and its subtypes.
   */
  public boolean isSupportedDataClass(Class cls)
  {
    return ArcroleType.class.isAssignableFrom(cls);
  }
}
