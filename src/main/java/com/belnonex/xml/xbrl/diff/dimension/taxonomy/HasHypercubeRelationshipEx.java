/*
 * Wraps a HasHypercubeRelationship and adds its context element type, target role, relationship
 * type and closed flag. The base interface supplies the parent, child, role, arcrole and user
 * attributes.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy;

import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;

/**
 * HasHypercubeRelationshipEx.
 */
public interface HasHypercubeRelationshipEx extends DimensionRelationshipEx {
  public HasHypercubeRelationship getHasHypercubeRelationship();
  public ContextElementType getContextElementType();
  public String getTargetRole();
  public HasHypercubeRelationshipType getType();
  public boolean isClosed();
}
