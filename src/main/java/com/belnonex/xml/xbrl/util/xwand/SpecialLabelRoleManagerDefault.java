/*
 * Provides a process-wide, replaceable SpecialLabelRoleManager that classifies label role URIs as
 * negated, period-start or period-end. getDefault and setDefault are synchronized on the class, so
 * each caller sees the instance most recently set. The built-in manager answers every question by
 * exact string comparison against fixed URIs, so a role that differs only in case or by a trailing
 * slash is not recognised. A negated period role falls into two categories: for example, the US
 * GAAP negatedPeriodStart role makes both isNegated and isPeriodStart return true.
 */
package com.belnonex.xml.xbrl.util.xwand;

import java.util.HashSet;
import java.util.Set;

/**
 * This class holds the default {@link SpecialLabelRoleManager} instance.
 * @see SpecialLabelRoleManager
 */
public final class SpecialLabelRoleManagerDefault {
  // Default manager of special label role information
  private static SpecialLabelRoleManager defaultManager =
    new DefaultSpecialLabelRoleManager();

  /**
   * Returns the default <code>SpecialLabelRoleManager</code> instance.
   * @return
   * The default <code>SpecialLabelRoleManager</code> instance.
   */
  public static synchronized SpecialLabelRoleManager getDefault(){
    return defaultManager;
  }

  /**
   * Sets specified <code>SpecialLabelRoleManager</code> instance
   * to be the default instance.
   * @param specialLabelRoleManager the new default instance
   */
  public static synchronized void setDefault(
      SpecialLabelRoleManager specialLabelRoleManager){
    // Later getDefault calls return this instance in place of the previous one.
    SpecialLabelRoleManagerDefault.defaultManager =
        specialLabelRoleManager;
  }

  private static final class DefaultSpecialLabelRoleManager
      implements SpecialLabelRoleManager {
    /**
     * Holds the fifteen negated role URIs added by the static block; with an initial capacity of
     * 20, all fifteen fit without a resize.
     */
    private static final Set<String> negatedLabelRoles =
      new HashSet<String>(20);

    static {
      // negated label role
      // XBRL US
      negatedLabelRoles.add(
        "http://xbrl.us/us-gaap/role/label/negated");
      negatedLabelRoles.add(
        "http://xbrl.us/us-gaap/role/label/negatedTotal");
      negatedLabelRoles.add(
        "http://xbrl.us/us-gaap/role/label/negatedPeriodEnd");
      negatedLabelRoles.add(
        "http://xbrl.us/us-gaap/role/label/negatedPeriodStart");

      // negated label role
      // IASB
      negatedLabelRoles.add(
        "http://xbrl.iasb.org/role/label/labelNegated");
      negatedLabelRoles.add(
        "http://xbrl.iasb.org/role/label/totalnegatedLabel");
      negatedLabelRoles.add(
        "http://xbrl.iasb.org/role/label/periodEndnegatedLabel");
      negatedLabelRoles.add(
        "http://xbrl.iasb.org/role/label/periodStartnegatedLabel");
      negatedLabelRoles.add(
        "http://xbrl.iasb.org/role/label/tersenegatedLabel");

      // negated label role
      // XBRL International 2009
      negatedLabelRoles.add(
        "http://www.xbrl.org/2009/role/negatedLabel");
      negatedLabelRoles.add(
        "http://www.xbrl.org/2009/role/negatedTotalLabel");
      negatedLabelRoles.add(
        "http://www.xbrl.org/2009/role/negatedPeriodEndLabel");
      negatedLabelRoles.add(
        "http://www.xbrl.org/2009/role/negatedPeriodStartLabel");
      negatedLabelRoles.add(
        "http://www.xbrl.org/2009/role/negatedNetLabel");
      negatedLabelRoles.add(
        "http://www.xbrl.org/2009/role/negatedTerseLabel");
    }

    private DefaultSpecialLabelRoleManager(){
    }

    /**
     * Exact membership test on the set, which is written only in the static block; a null role
     * gives false because no null entry is ever added.
     */
    public synchronized boolean isNegated(String labelRole){
      return negatedLabelRoles.contains(labelRole);
    }

    /**
     * Matches the plain 2003 period-start role and the negated period-start roles of the three
     * role families; a plain IASB or 2009 period-start role is not matched.
     */
    public boolean isPeriodStart(String labelRole){
      // Null is answered up front, though the literal-first equals calls below would also return
      // false for it.
      if(labelRole == null){
        return false;
      }
      // XBRL International
      if("http://www.xbrl.org/2003/role/periodStartLabel".equals(labelRole)){
        return true;
      }
      // XBRL US
      if("http://xbrl.us/us-gaap/role/label/negatedPeriodStart".equals(labelRole)){
        return true;
      }
      // IASB
      if("http://xbrl.iasb.org/role/label/periodStartnegatedLabel".equals(labelRole)){
        return true;
      }
      // XBRL International 2009
      if("http://www.xbrl.org/2009/role/negatedPeriodStartLabel".equals(labelRole)){
        return true;
      }
      return false;
    }

    /**
     * Mirrors isPeriodStart using each family's period-end role, so a negated period-end role is
     * reported by both this method and isNegated.
     */
    public boolean isPeriodEnd(String labelRole){
      if(labelRole == null){
        return false;
      }
      // XBRL International
      if("http://www.xbrl.org/2003/role/periodEndLabel".equals(labelRole)){
        return true;
      }
      // XBRL US
      if("http://xbrl.us/us-gaap/role/label/negatedPeriodEnd".equals(labelRole)){
        return true;
      }
      // IASB
      if("http://xbrl.iasb.org/role/label/periodEndnegatedLabel".equals(labelRole)){
        return true;
      }
      // XBRL International 2009
      if("http://www.xbrl.org/2009/role/negatedPeriodEndLabel".equals(labelRole)){
        return true;
      }
      return false;
    }
  } // class
}
