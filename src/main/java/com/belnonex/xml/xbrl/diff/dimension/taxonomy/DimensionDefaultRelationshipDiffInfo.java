/*
 * Specializes DimensionRelationshipDiffInfo for dimension-default relationships. It gives typed
 * first and second accessors and adds one flag for the default domain member declaration.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy;

/**
 * DimensionDefaultRelationshipDiffInfo の差分情報。
 */
public interface DimensionDefaultRelationshipDiffInfo extends DimensionRelationshipDiffInfo {
  public DimensionDefaultRelationshipEx getFirstDimensionDefaultRelationship();
  public DimensionDefaultRelationshipEx getSecondDimensionDefaultRelationship();
  public boolean isDefaultDomainMemberDeclModified();
}
