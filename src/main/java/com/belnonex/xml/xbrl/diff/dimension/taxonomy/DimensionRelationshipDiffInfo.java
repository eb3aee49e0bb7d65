/*
 * The shared base of the five relationship diff interfaces. It holds the first and second
 * DimensionRelationshipEx, plus flags for the user attribute list and the arcrole.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy;

import com.belnonex.xml.xbrl.diff.dimension.common.DimensionDiffInfo;

/**
 * DimensionRelationshipDiffInfo の差分情報。
 */
public interface DimensionRelationshipDiffInfo extends DimensionDiffInfo {
  public DimensionRelationshipEx getFirstRelationship();
  public DimensionRelationshipEx getSecondRelationship();
  public boolean isUserAttrListModified();
  public boolean isArcroleModified();
}
