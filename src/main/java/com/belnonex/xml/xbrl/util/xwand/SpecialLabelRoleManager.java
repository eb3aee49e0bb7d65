package com.belnonex.xml.xbrl.util.xwand;

/**
 * Judges label roles that need special treatment (negated, period start, period end).
 * @see SpecialLabelRoleManagerDefault
 */
public interface SpecialLabelRoleManager {
  /**
   * Returns whether the label role is a negated label role.
   */
  boolean isNegated(String labelRole);

  /**
   * Returns whether the label role is a period start label role.
   */
  boolean isPeriodStart(String labelRole);

  /**
   * Returns whether the label role is a period end label role.
   */
  boolean isPeriodEnd(String labelRole);
}
