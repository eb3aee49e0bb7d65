/*
 * Column named Arcrole whose value is the arcrole string of the arc that ArcColumnBase finds.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Arc;

public class ArcroleColumn extends ArcColumnBase
{
  public static final String NAME = "Arcrole";

  public String convertArcToString(XBRLQueryContext context, Arc arc)
  {
    return arc.getArcrole();
  }

  public String getName()
  {
    return NAME;
  }
  /**
   * NAME doubles as the description.
   */
  public String getDescription()
  {
    return NAME;
  }

}
