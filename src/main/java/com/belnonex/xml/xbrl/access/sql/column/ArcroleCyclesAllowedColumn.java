/*
 * Column giving the cycles-allowed setting of an ArcroleType as its string value.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

public class ArcroleCyclesAllowedColumn extends ArcroleTypeColumnBase
{
  public static final String NAME = "CyclesAllowed";

  public String convertArcroleTypeToString(XBRLQueryContext context, ArcroleType arcroleType)
  {
    return arcroleType.getCyclesAllowed();
  }

  /**
   * The object form is the whole ArcroleType, not the cycles-allowed string, or null when the
   * value is not an ArcroleType.
   */
  public Object convertToObject(XBRLQueryContext context, Object obj)
  {
    return getArcroleType(obj);
  }

  public String getName()
  {
    return NAME;
  }
  public String getDescription()
  {
    return "Cycles Allowed";
  }

}
