/*
 * Combines two comparators, each answering TRUE, FALSE or null. The first is always asked. Its
 * answer stands when it is TRUE, or when it is any non-null answer and first priority is on.
 * Otherwise the second is asked, and its answer wins unless it is null, in which case the first
 * one's answer is returned.
 */
package com.belnonex.xml.xbrl.diff.processor.resolver;

import com.belnonex.xml.xbrl.diff.common.ComparisonInfo;
import com.belnonex.xml.xbrl.diff.processor.ObjectComparator;

/**
 * 二つの ObjectComparator をつなぐ。isFirstPriorityEnabled のときは一つ目が判定すればそれに従う。
 * そうでなければ、どちらかが同じと判定すれば TRUE、両方が異なると判定すれば FALSE、
 * 片方だけが判定すればその判定に従う。
 */
public class UnionObjectComparator implements ObjectComparator {

  private final ObjectComparator firstComparator;
  private final ObjectComparator secondComparator;
  private final boolean isFirstPriorityEnabled;

  public UnionObjectComparator(ObjectComparator firstComparator, ObjectComparator secondComparator) {
    // The two-argument form turns first priority on.
    this(firstComparator, secondComparator, true);
  }

  public UnionObjectComparator(ObjectComparator firstComparator, ObjectComparator secondComparator,
                               boolean isFirstPriorityEnabled) {
    this.firstComparator = firstComparator;
    this.secondComparator = secondComparator;
    this.isFirstPriorityEnabled = isFirstPriorityEnabled;
  }

  public ObjectComparator getFirstComparator() {
    return firstComparator;
  }

  public ObjectComparator getSecondComparator() {
    return secondComparator;
  }

  public Boolean isEquivalent(Object obj1, Object obj2, ComparisonInfo comparisonInfo) {
    Boolean b1 = firstComparator.isEquivalent(obj1, obj2, comparisonInfo);
    // Example with priority off: first FALSE and second null give FALSE, while first FALSE and
    // second TRUE give TRUE.
    if (b1 != null && (isFirstPriorityEnabled || b1.booleanValue())) {
      return b1;
    }
    Boolean b2 = secondComparator.isEquivalent(obj1, obj2, comparisonInfo);
    return b2 != null ? b2 : b1;
  }
}
