package com.belnonex.xml.xbrl.dimension;

import com.belnonex.xml.xbrl.xwand.common.LinkInformation;

/**
 * <p>
 * Obtains the xbrldt:targetRole attribute value from the arc of a link.
 * </p>
 *
 */
class TargetRoleUtil {
  
  public static String getTargetRole(LinkInformation linkInformation) {
    // Matched by namespace URI plus local name, so any prefix works.
    return linkInformation.getArc().getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "targetRole");
  }
}
