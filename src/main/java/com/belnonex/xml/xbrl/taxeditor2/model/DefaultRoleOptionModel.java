/*
 * Stores the default arcrole and resource role URI for each link type and saves them as editor
 * options. Both arrays are indexed by a short type code, where 1 to 6 match the pre, cal, def,
 * lab, ref and foo property keys. The constructor seeds them from the standard XBRL 2003 roles,
 * and loadProperties then overrides any keys that are present. The getters check a stored URI
 * against the standard roles for that type's element, and then against role types declared in the
 * taxonomy set's schemas. If the URI fails both checks, the getter falls back to the built-in
 * default. The setters store the value without checking it.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.io.Serializable;

public final class DefaultRoleOptionModel extends OptionModel implements Serializable
{

  private static String KEY_PRE_ARCROLE = "preArcrole";

  private static String KEY_CAL_ARCROLE = "calArcrole";

  private static String KEY_DEF_ARCROLE = "defArcrole";

  private static String KEY_LAB_ARCROLE = "labArcrole";

  private static String KEY_REF_ARCROLE = "refArcrole";

  private static String KEY_FOO_ARCROLE = "fooArcrole";

  private static String KEY_LAB_RESROLE = "labResrole";

  private static String KEY_REF_RESROLE = "refResrole";

  private static String KEY_FOO_RESROLE = "fooResrole";

  /**
   * Built-in arcroles by type code, used both as starting values and as fallbacks. Slot 0 is null,
   * so a type-0 getter call with nothing stored returns null.
   */
  private static final String[] DEFAULT_ARCROLES =
  {
      null,
      "http://www.xbrl.org/2003/arcrole/parent-child",
      "http://www.xbrl.org/2003/arcrole/summation-item",
      "http://www.xbrl.org/2003/arcrole/general-special",
      "http://www.xbrl.org/2003/arcrole/concept-label",
      "http://www.xbrl.org/2003/arcrole/concept-reference",
      "http://www.xbrl.org/2003/arcrole/fact-footnote"
  };

  /**
   * Only slots 4 to 6 (label, reference, footnote) have a resource role. For types 0 to 3,
   * getDefaultResrole falls back to null.
   */
  private static final String[] DEFAULT_RESROLES =
  {
      null,
      null,
      null,
      null,
      "http://www.xbrl.org/2003/role/label",
      "http://www.xbrl.org/2003/role/reference",
      "http://www.xbrl.org/2003/role/footnote"
  };

  public static final ModelType TYPE = new ModelType(
      OptionModel.TYPE);

  public static final ModelEventType OPTION_DEFAULT_ROLE_CHANGED = new ModelEventType(
      OPTION_CHANGED);

  /**
   * Length 7 lets type codes 0 to 6 be used directly as indexes. Any other code throws
   * ArrayIndexOutOfBoundsException in every getter and setter.
   */
  private String[] m_arcroles = new String[7];

  private String[] m_resroles = new String[7];

  public DefaultRoleOptionModel()
  {
    // Slot 0 is skipped and stays null, which matches DEFAULT_ARCROLES[0].
    for (short i = 1; i <= 6; ++i)
    {
      m_arcroles[i] = DEFAULT_ARCROLES[i];
    }

    // Only the label, reference and footnote slots get a default; slots 0 to 3 stay null.
    for (short i = 4; i <= 6; ++i)
    {
      m_resroles[i] = DEFAULT_RESROLES[i];
    }
  }

  /**
   * Returns the stored arcrole only if the arc element for arcType may use it; otherwise it
   * returns the built-in default. For example, if the stored calArcrole is a custom URI, it is
   * kept only when some schema in tset declares that arcrole with a usedOn entry for the arc name
   * XWandUtils gives for type 2. Otherwise the result is summation-item.
   */
  public String getDefaultArcrole(TaxonomySet tset, short arcType)
  {
    String arcrole = m_arcroles[arcType];
    if (arcrole != null)
    {
      // Type 0 has no arc name to check against, so a stored value is returned unchecked.
      if (arcType == 0)
      {
        return arcrole;
      }
      String targetExpandedName = XWandUtils
          .getExpandedArcName(arcType);

      // Standard arcroles allowed on this arc are accepted before tset is touched. A null tset
      // therefore only fails when the stored value is custom.
      if (XWandUtils.getAvailableStdArcroleList(targetExpandedName).contains(arcrole))
      {
        return arcrole;
      }
      // Schemas are scanned in list order and the first matching declaration ends the search. A
      // declaration that exists but lacks a usedOn entry for this arc does not count.
      XBRLDocumentList schemas = tset.getAllSchemas();
      for (int si = 0, size = schemas.size(); si < size; si++)
      {
        XMLSchema schema = (XMLSchema) schemas.get(si);
        ArcroleType arcroleType = schema.getArcroleTypeByArcroleURI(arcrole);

        if (arcroleType != null)
        {
          if (arcroleType.getUsedOnByExpandedName(targetExpandedName) != null)
          {
            return arcrole;
          }
        }
      }
    }
    // Also reached when nothing is stored, so a cleared slot reads back as the built-in default.
    return DEFAULT_ARCROLES[arcType];
  }

  /**
   * tset is not used here, and a null arcrole resets the slot to its built-in default. Validity is
   * checked only when the value is read back through getDefaultArcrole.
   */
  public void setDefaultArcrole(TaxonomySet tset, short arcType, String arcrole)
  {

    if (arcrole == null)
    {
      arcrole = DEFAULT_ARCROLES[arcType];
    }
    m_arcroles[arcType] = arcrole;
  }

  /**
   * Works like getDefaultArcrole, but uses the standard role list for the resource element and
   * schema roleType declarations.
   */
  public String getDefaultResrole(TaxonomySet tset, short resType)
  {
    String resrole = m_resroles[resType];
    if (resrole != null)
    {
      if (resType == 0)
      {
        return resrole;
      }
      String targetExpandedName = XWandUtils
          .getExpandedResourceName(resType);

      if (XWandUtils.getAvailableStdRoleList(targetExpandedName).contains(resrole))
      {
        return resrole;
      }
      XBRLDocumentList schemas = tset.getAllSchemas();
      for (int si = 0, size = schemas.size(); si < size; si++)
      {
        XMLSchema schema = (XMLSchema) schemas.get(si);
        RoleType roleType = schema.getRoleTypeByRoleURI(resrole);

        if (roleType != null)
        {
          if (roleType.getUsedOnByExpandedName(targetExpandedName) != null)
          {
            return resrole;
          }
        }
      }
    }
    return DEFAULT_RESROLES[resType];
  }

  /**
   * Like setDefaultArcrole: tset is ignored and null restores DEFAULT_RESROLES[resType], which is
   * null for types 0 to 3.
   */
  public void setDefaultResrole(TaxonomySet tset, short resType, String resrole)
  {

    if (resrole == null)
    {
      resrole = DEFAULT_RESROLES[resType];
    }
    m_resroles[resType] = resrole;
  }

  public String getDescription()
  {
    return MessageCreator.createMessage("taxeditor.option.defaultRoleDesc");
  }

  public String getOptionName()
  {
    return MessageCreator.createMessage("taxeditor.option.defaultRoleName");
  }

  /**
   * A key missing from prop leaves the current value, either the constructor default or an earlier
   * setting. Slot 0 and resource slots 1 to 3 are never loaded.
   */
  public void loadProperties(ConfigProperties prop)
  {
    if (prop.getProperty(KEY_PRE_ARCROLE) != null)
    {
      m_arcroles[1] = prop.getProperty(KEY_PRE_ARCROLE);
    }

    if (prop.getProperty(KEY_CAL_ARCROLE) != null)
    {
      m_arcroles[2] = prop.getProperty(KEY_CAL_ARCROLE);
    }

    if (prop.getProperty(KEY_DEF_ARCROLE) != null)
    {
      m_arcroles[3] = prop.getProperty(KEY_DEF_ARCROLE);
    }

    if (prop.getProperty(KEY_LAB_ARCROLE) != null)
    {
      m_arcroles[4] = prop.getProperty(KEY_LAB_ARCROLE);
    }

    if (prop.getProperty(KEY_REF_ARCROLE) != null)
    {
      m_arcroles[5] = prop.getProperty(KEY_REF_ARCROLE);
    }

    if (prop.getProperty(KEY_FOO_ARCROLE) != null)
    {
      m_arcroles[6] = prop.getProperty(KEY_FOO_ARCROLE);
    }

    if (prop.getProperty(KEY_LAB_RESROLE) != null)
    {
      m_resroles[4] = prop.getProperty(KEY_LAB_RESROLE);
    }

    if (prop.getProperty(KEY_REF_RESROLE) != null)
    {
      m_resroles[5] = prop.getProperty(KEY_REF_RESROLE);
    }

    if (prop.getProperty(KEY_FOO_RESROLE) != null)
    {
      m_resroles[6] = prop.getProperty(KEY_FOO_RESROLE);
    }
  }

  /**
   * Writes exactly the nine slots that loadProperties reads, so a save followed by a load restores
   * the same values.
   */
  public void saveProperties(ConfigProperties prop)
  {
    prop.setProperty(KEY_PRE_ARCROLE, m_arcroles[1]);
    prop.setProperty(KEY_CAL_ARCROLE, m_arcroles[2]);
    prop.setProperty(KEY_DEF_ARCROLE, m_arcroles[3]);
    prop.setProperty(KEY_LAB_ARCROLE, m_arcroles[4]);
    prop.setProperty(KEY_REF_ARCROLE, m_arcroles[5]);
    prop.setProperty(KEY_FOO_ARCROLE, m_arcroles[6]);

    prop.setProperty(KEY_LAB_RESROLE, m_resroles[4]);
    prop.setProperty(KEY_REF_RESROLE, m_resroles[5]);
    prop.setProperty(KEY_FOO_RESROLE, m_resroles[6]);
  }

  public static String ID = "option.defaultRole";

  public ModelEventType getChangeEventType()
  {
    return OPTION_DEFAULT_ROLE_CHANGED;
  }

  public ModelType getModelType()
  {
    return TYPE;
  }

  public String getOptionId()
  {
    return ID;
  }

}
