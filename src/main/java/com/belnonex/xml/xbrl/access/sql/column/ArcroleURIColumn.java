/*
 * Column whose string value is the arcrole URI of an ArcroleType.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

public class ArcroleURIColumn extends ArcroleTypeColumnBase
{
  public static final String NAME = "ArcroleURI";

  public String convertArcroleTypeToString(XBRLQueryContext context, ArcroleType arcroleType)
  {
    return arcroleType.getArcroleURI();
  }

  /**
   * The object form is the whole ArcroleType, not the URI string, and is null when the value does
   * not unwrap to an ArcroleType.
   */
  public Object convertToObject(XBRLQueryContext context, Object obj)
  {
    ArcroleType arcroleType = getArcroleType(obj);
    if (arcroleType != null)
    {
      return arcroleType;
    }
    return null;
  }

  public String getName()
  {
    return NAME;
  }
  public String getDescription()
  {
    return "Arcrole URI";
  }

}
