/*
 * Turns relation data into column values through a single Arc. getArc takes the arc from
 * LinkInformation when there is one, or accepts an Arc given directly, so subclasses only supply
 * convertArcToString.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;

public abstract class ArcColumnBase extends LinkInformationColumnBase
{
  public String convertLinkInformationToString(XBRLQueryContext context, LinkInformation info)
  {
    return convertArcToString(context, getArc(info));
  }
  public String convertObjectToString(XBRLQueryContext context, Object obj)
  {
    // The value is unwrapped with getObject before the arc lookup, so a null arc gives a null
    // string without calling the subclass hook.
    Arc arc = getArc(getObject(obj));
    if (arc != null)
    {
      return convertArcToString(context, arc);
    }
    return null;
  }
  public abstract String convertArcToString(XBRLQueryContext context, Arc arc);

  protected Arc getArc(Object obj)
  {
    LinkInformation info = getLinkInformation(obj);
    if (info != null)
    {
      return info.getArc();
    }
    if (obj instanceof Arc)
    {
      return (Arc)obj;
    }
    return null;
  }
  public boolean isSupportedDataClass(Class cls)
  {
    return super.isSupportedDataClass(cls) ||
      Arc.class
        .isAssignableFrom(cls);
  }
  public Object convertToObject(XBRLQueryContext context, Object obj)
  {
    Arc arc = getArc(obj);
    if (arc != null)
    {
      return arc;
    }
    return null;
  }  
}
