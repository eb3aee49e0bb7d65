package com.belnonex.xml.xbrl.util.xwand;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;

import java.util.Comparator;

/**
 * Orders link models so that the one whose arc has the highest priority comes first.
 * Links of equal priority are ordered by the arc's order attribute, ascending.
 * Objects that are not link models, or links without an arc, come last.
 */
public class LinkModelComparator implements Comparator {

  public int compare(Object o1, Object o2) {
    Arc arc1 = getArc(o1);
    Arc arc2 = getArc(o2);
    if (arc1 == null || arc2 == null) {
      return (arc1 == null ? 1 : 0) - (arc2 == null ? 1 : 0);
    }
    if (arc1.getPriority() != arc2.getPriority()) {
      return arc1.getPriority() > arc2.getPriority() ? -1 : 1;
    }
    return Double.compare(arc1.getOrder(), arc2.getOrder());
  }

  private static Arc getArc(Object o) {
    if (!(o instanceof LinkModel)) {
      return null;
    }
    LinkInformation info = ((LinkModel)o).getLinkInformation();
    return (info != null) ? info.getArc() : null;
  }
}
