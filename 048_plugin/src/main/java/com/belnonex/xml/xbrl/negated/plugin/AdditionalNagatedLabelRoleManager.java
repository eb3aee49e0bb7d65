/*
 * Answers three yes/no questions about an XBRL label role URI (whether it is negated, a period end
 * role, or a period start role) by checking fixed sets of role URIs built once in the constructor.
 * If a role is not in the local set, the question is passed on to the wrapped manager, so this
 * class can only widen what that manager accepts. With no wrapped manager, unknown roles yield
 * false.
 */
package com.belnonex.xml.xbrl.negated.plugin;

import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManager;

import java.util.HashSet;
import java.util.Set;

public class AdditionalNagatedLabelRoleManager implements SpecialLabelRoleManager {
  
  /**
   * Wrapped manager consulted for any role not found locally; it may be null, in which case only
   * the local sets decide.
   */
  private SpecialLabelRoleManager manager;
  /**
   * Each set holds role URI strings; the constructor fills them and no shown method changes them
   * afterwards.
   */
  private Set negatedLabelRoleSet;
  private Set periodEndLabelRoleSet;
  private Set periodStartRoleSet;
  /**
   * IASB negated roles, copied into negatedLabelRoleSet; the periodEnd and periodStart entries
   * here also reappear in the period sets.
   */
  private static String[] NORMAL_NEGATED_LABEL_ROLES = {
          "http://xbrl.iasb.org/role/label/alternativeLabelNegated",
          "http://xbrl.iasb.org/role/label/labelNegated",
          "http://xbrl.iasb.org/role/label/netLabelNegated",
          "http://xbrl.iasb.org/role/label/presentationGuidanceNegated",
          "http://xbrl.iasb.org/role/label/terseLabelNegated",
          "http://xbrl.iasb.org/role/label/totalLabelNegated",
          "http://xbrl.iasb.org/role/label/periodEndLabelNegated",
          "http://xbrl.iasb.org/role/label/periodStartLabelNegated"
  };
  private static final String LRR_NEGATED = "http://www.xbrl.org/2009/role/negatedLabel";
  private static final String LRR_NEGATED_PERIOD_END_LABEL = "http://www.xbrl.org/2009/role/negatedPeriodEndLabel";
  private static final String LRR_NEGATED_PERIOD_START_LABEL = "http://www.xbrl.org/2009/role/negatedPeriodStartLabel";
  private static final String LRR_NEGATED_TOTAL_LABEL = "http://www.xbrl.org/2009/role/negatedTotalLabel";
  private static final String LRR_NEGATED_NET_LABEL = "http://www.xbrl.org/2009/role/negatedNetLabel";
  private static final String LRR_NEGATED_TERSE_LABEL = "http://www.xbrl.org/2009/role/negatedTerseLabel";
  
  
  /**
   * The negative and positive period roles below go only into the period sets, so for example
   * positivePeriodEndLabel makes isPeriodEnd true but isNegated falls through to the wrapped
   * manager.
   */
  private static final String LRR_NAGATIVE_PERIOD_START_LABEL = "http://www.xbrl.org/2009/role/negativePeriodStartLabel";
  private static final String LRR_NAGATIVE_PERIOD_START_TOTAL_LABEL = "http://www.xbrl.org/2009/role/negativePeriodStartTotalLabel";
  private static final String LRR_NAGATIVE_PERIOD_END_LABEL = "http://www.xbrl.org/2009/role/negativePeriodEndLabel";
  private static final String LRR_NAGATIVE_PERIOD_END_TOTAL_LABEL = "http://www.xbrl.org/2009/role/negativePeriodEndTotalLabel";

  private static final String LRR_POSITIVE_PERIOD_START_LABEL = "http://www.xbrl.org/2009/role/positivePeriodStartLabel";
  private static final String LRR_POSITIVE_PERIOD_START_TOTAL_LABEL = "http://www.xbrl.org/2009/role/positivePeriodStartTotalLabel";
  private static final String LRR_POSITIVE_PERIOD_END_LABEL = "http://www.xbrl.org/2009/role/positivePeriodEndLabel";
  private static final String LRR_POSITIVE_PERIOD_END_TOTAL_LABEL = "http://www.xbrl.org/2009/role/positivePeriodEndTotalLabel";


  
  public AdditionalNagatedLabelRoleManager(SpecialLabelRoleManager manager) {
    super();
    this.manager = manager;
    // Sized for the eight IASB roles, but six more are added after the loop (14 in all), so the
    // HashSet grows past this initial capacity.
    negatedLabelRoleSet = new HashSet(NORMAL_NEGATED_LABEL_ROLES.length);
    int length = NORMAL_NEGATED_LABEL_ROLES.length;
    for (int i = 0; i < length; i++) {
      this.negatedLabelRoleSet.add(NORMAL_NEGATED_LABEL_ROLES[i]);
    }
    this.negatedLabelRoleSet.add(LRR_NEGATED);
    this.negatedLabelRoleSet.add(LRR_NEGATED_NET_LABEL);
    this.negatedLabelRoleSet.add(LRR_NEGATED_PERIOD_END_LABEL);
    this.negatedLabelRoleSet.add(LRR_NEGATED_PERIOD_START_LABEL);
    this.negatedLabelRoleSet.add(LRR_NEGATED_TERSE_LABEL);
    this.negatedLabelRoleSet.add(LRR_NEGATED_TOTAL_LABEL);

    // negatedPeriodEndLabel sits in both this set and negatedLabelRoleSet, so that role answers
    // true to isNegated and isPeriodEnd alike.
    this.periodEndLabelRoleSet = new HashSet(6);
    this.periodEndLabelRoleSet.add("http://xbrl.iasb.org/role/label/periodEndLabelNegated");
    this.periodEndLabelRoleSet.add(LRR_NAGATIVE_PERIOD_END_LABEL);
    this.periodEndLabelRoleSet.add(LRR_NAGATIVE_PERIOD_END_TOTAL_LABEL);
    this.periodEndLabelRoleSet.add(LRR_NEGATED_PERIOD_END_LABEL);
    this.periodEndLabelRoleSet.add(LRR_POSITIVE_PERIOD_END_LABEL);
    this.periodEndLabelRoleSet.add(LRR_POSITIVE_PERIOD_END_TOTAL_LABEL);

    this.periodStartRoleSet = new HashSet(6);
    this.periodStartRoleSet.add("http://xbrl.iasb.org/role/label/periodStartLabelNegated");
    this.periodStartRoleSet.add(LRR_NAGATIVE_PERIOD_START_LABEL);
    this.periodStartRoleSet.add(LRR_NAGATIVE_PERIOD_START_TOTAL_LABEL);
    this.periodStartRoleSet.add(LRR_NEGATED_PERIOD_START_LABEL);
    this.periodStartRoleSet.add(LRR_POSITIVE_PERIOD_START_LABEL);
    this.periodStartRoleSet.add(LRR_POSITIVE_PERIOD_START_TOTAL_LABEL);
  }

  /**
   * A local match returns true without asking the wrapped manager. A null role is not in the
   * HashSet, so it is handed to the wrapped manager or yields false.
   */
  public synchronized boolean isNegated(String role) {
    if (this.negatedLabelRoleSet.contains(role)) {
      return true;
    }
    if (this.manager != null) {
      return this.manager.isNegated(role);
    } else {
      return false;
    }
  }
  
  public synchronized boolean isPeriodEnd(String role){
    if (this.periodEndLabelRoleSet.contains(role)) {
      return true;
    }
    if (this.manager != null) {
      return this.manager.isPeriodEnd(role);
    } else {
      return false;
    }
    
  }
  
  /**
   * Same local-then-delegate lookup as isPeriodEnd, using the period start set; unlike the other
   * two methods it is not synchronized.
   */
  public boolean isPeriodStart(String role){
    if (this.periodStartRoleSet.contains(role)) {
      return true;
    }
    if (this.manager != null) {
      return this.manager.isPeriodStart(role);
    } else {
      return false;
    }

  }
}
