/*
 * Gives typed first and second accessors for dimension-domain relationships. It adds flags for
 * target role and usable, the two values that DimensionDomainRelationshipEx adds over its base
 * interface.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy;

/**
 * DimensionDomainRelationshipDiffInfo の差分情報。
 */
public interface DimensionDomainRelationshipDiffInfo extends DimensionRelationshipDiffInfo {
  public DimensionDomainRelationshipEx getFirstDimensionDomainRelationship();
  public DimensionDomainRelationshipEx getSecondDimensionDomainRelationship();
  public boolean isTargetRoleModified();
  public boolean isUsableModified();
}
