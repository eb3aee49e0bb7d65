/*
 * Controls how contexts are grouped and sorted on a context axis. For each of five aspects
 * (period, scheme, identifier, segment and scenario) it gives an aware flag, an ordering code and
 * a priority.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface ContextGroupingRule extends Rule {
  /**
   * The generic order codes and the date order codes share the values 0 and 1, so a stored 0 means
   * ascending or newest first, and 1 means descending or oldest first, depending on which aspect
   * it belongs to.
   */
  short ORDER_ASCENDING = 0;
  short ORDER_DESCENDING = 1;

  short ORDER_DATE_NEWEST_FIRST = 0;
  short ORDER_DATE_OLDEST_FIRST = 1;

  /**
   * Every aspect repeats the same three getters (aware flag, ordering, priority), and the scheme,
   * identifier, segment and scenario getters below follow the same pattern.
   */
  boolean isPeriodAware();

  short getPeriodOrdering();

  int getPeriodPriority();

  boolean isSchemeAware();

  short getSchemeOrdering();

  int getSchemePriority();

  boolean isIdentifierAware();

  short getIdentifierOrdering();

  int getIdentifierPriority();

  boolean isSegmentAware();

  short getSegmentOrdering();

  int getSegmentPriority();

  boolean isScenarioAware();

  short getScenarioOrdering();

  int getScenarioPriority();
}
