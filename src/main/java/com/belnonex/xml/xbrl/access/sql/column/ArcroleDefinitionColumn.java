/*
 * Column giving the definition text of an ArcroleType, while ArcroleTypeColumnBase does the
 * unwrapping and type checks.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;

public class ArcroleDefinitionColumn extends ArcroleTypeColumnBase
{
  public static final String NAME = "ArcroleDefinition";

  /**
   * Gives null when the arcrole type has no Definition or its Definition has no value, and gives
   * the value text otherwise.
   */
  public String convertArcroleTypeToString(XBRLQueryContext context, ArcroleType arcroleType)
  {
    Definition definition = arcroleType.getDefinition();
    if (definition != null)
    {
      String def = definition.getValue();
      if (def != null)
      {
        return def;
      }
    }
    return null;
  }

  /**
   * The object form is the Definition object itself rather than its text.
   */
  public Object convertToObject(XBRLQueryContext context, Object obj)
  {
    ArcroleType arcroleType = getArcroleType(obj);
    if (arcroleType != null)
    {
      return arcroleType.getDefinition();
    }
    return null;
  }

  public String getName()
  {
    return NAME;
  }
  public String getDescription()
  {
    return "Arcrole Definition";
  }
}
