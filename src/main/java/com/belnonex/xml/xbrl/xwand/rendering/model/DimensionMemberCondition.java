/*
 * A condition that names one dimension item and a counted, indexed set of member declarations.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface DimensionMemberCondition extends Condition {
  ElementDecl getDimensionItem();
  ElementDecl getMember(int index);
  int getMemberCount();
}
