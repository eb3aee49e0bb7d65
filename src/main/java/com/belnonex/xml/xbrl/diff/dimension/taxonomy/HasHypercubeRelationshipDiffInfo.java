/*
 * Gives typed first and second has-hypercube relationships. It adds flags for context element
 * type, target role and type, three of the values that HasHypercubeRelationshipEx adds.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy;

/**
 * HasHypercubeRelationshipDiffInfo の差分情報。
 */
public interface HasHypercubeRelationshipDiffInfo extends DimensionRelationshipDiffInfo {
  public HasHypercubeRelationshipEx getFirstHasHypercubeRelationship();
  public HasHypercubeRelationshipEx getSecondHasHypercubeRelationship();
  public boolean isContextElementTypeModified();
  public boolean isTargetRoleModified();
  public boolean isTypeModified();
}
