/*
 * Column listing the elements an ArcroleType may be used on as one comma-joined string, with the
 * UsedOnList as its object form.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;

public class ArcroleUsedOnColumn extends ArcroleTypeColumnBase
{
  public static final String NAME = "ArcroleUsedOn";

  /**
   * Each entry becomes prefix:localName, where the prefix is the one the owning schema maps to the
   * entry's namespace, and an entry with no namespace or a missing or empty prefix gets the bare
   * local name. Commas go only between entries, so two entries give for example
   * link:calculationArc,myArc, and an empty list gives an empty string.
   */
  public String convertArcroleTypeToString(XBRLQueryContext context, ArcroleType arcroleType)
  {
    StringBuffer buf = new StringBuffer();
    UsedOnList usedOnList = arcroleType.getUsedOns();
    int size = usedOnList.size();
    for (int i = 0; i < size; i++)
    {
      UsedOn usedOn = usedOnList.get(i);
      String uri = usedOn.getNamespaceURI();
      String localName = usedOn.getLocalName();
      String prefix = null;
      if (uri != null)
      {
        prefix = arcroleType.getOwnerXMLSchema().getNamespacePrefix(uri);
      }
      if ((prefix != null) && (prefix.length() > 0))
      {
        buf.append(prefix);
        buf.append(':');
      }
      buf.append(localName);
      if (i < size - 1)
      {
        buf.append(',');
      }
    }
    return buf.toString();
  }

  public Object convertToObject(XBRLQueryContext context, Object obj)
  {
    ArcroleType arcroleType = getArcroleType(obj);
    if (arcroleType != null)
    {
      return arcroleType.getUsedOns();
    }
    return null;
  }

  public String getName()
  {
    return NAME;
  }
  public String getDescription()
  {
    return "Arcrole Used On";
  }
}
