/*
 * Combines a dimension member with structure information, a depth, domain member names looked up
 * by index, and its concept info.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

public abstract interface DimensionMemberPathHolder
    extends DimensionMemberHolder, StructureInformationHolder{
  public abstract int getDepth();
  public abstract QName getDomainMemberName(int index);
  public abstract ConceptInfo getConceptInfo();
}
