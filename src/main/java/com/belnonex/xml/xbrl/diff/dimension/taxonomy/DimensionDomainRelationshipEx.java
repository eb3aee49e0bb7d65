/*
 * Wraps a DimensionDomainRelationship and exposes its target role and usable flag. These are the
 * values that DimensionDomainRelationshipDiffInfo carries modified flags for.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;

/**
 * DimensionDomainRelationshipEx.
 */
public interface DimensionDomainRelationshipEx extends DimensionRelationshipEx {
  public DimensionDomainRelationship getDimensionDomainRelationship();
  public String getTargetRole();
  public boolean isUsable();
}
