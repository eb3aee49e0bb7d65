/*
 * Wraps a HypercubeDimensionRelationship and adds its domain ElementDecl, target role and
 * DimensionItemType. These are the values the matching DiffInfo flags, on top of the parent, child
 * and role from the base interface.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * HypercubeDimensionRelationshipEx.
 */
public interface HypercubeDimensionRelationshipEx extends DimensionRelationshipEx {
  public HypercubeDimensionRelationship getHypercubeDimensionRelationship();
  public ElementDecl getDomainElementDecl();
  public String getTargetRole();
  public DimensionItemType getType();
}
