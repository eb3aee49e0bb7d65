/*
 * Adds two things to DimensionRelationshipEx: the wrapped DimensionDefaultRelationship and the
 * ElementDecl of its default domain member. Both give typed access beyond the base interface's
 * Object-typed getters.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDefaultRelationship;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * DimensionDefaultRelationshipEx.
 */
public interface DimensionDefaultRelationshipEx extends DimensionRelationshipEx {
  public DimensionDefaultRelationship getDimensionDefaultRelationship();
  public ElementDecl getDefaultDomainMemberDecl();
}
