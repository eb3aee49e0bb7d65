/*
 * Gives typed first and second hypercube-dimension relationships. It flags changes in target role,
 * dimension item type and the domain element declaration, matching what
 * HypercubeDimensionRelationshipEx adds.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy;

/**
 * HypercubeDimensionRelationshipDiffInfo の差分情報。
 */
public interface HypercubeDimensionRelationshipDiffInfo extends DimensionRelationshipDiffInfo {
  public HypercubeDimensionRelationshipEx getFirstHypercubeDimensionRelationship();
  public HypercubeDimensionRelationshipEx getSecondHypercubeDimensionRelationship();
  public boolean isTargetRoleModified();
  public boolean isTypeModified();
  public boolean isDomainElementDeclModified();
}
