/*
 * Wraps a DomainMemberRelationship and re-exposes its target role and usable flag through the Ex
 * layer.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy;


/**
 * DomainMemberRelationshipEx.
 */
public interface DomainMemberRelationshipEx extends DimensionRelationshipEx {
  public DomainMemberRelationship getDomainMemberRelationship();
  public String getTargetRole();
  public boolean isUsable();
}
