/*
 * Gives typed first and second DomainMemberRelationshipEx accessors with flags for target role and
 * usable, the same pair the dimension-domain diff carries.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy;

/**
 * DomainMemberRelationshipDiffInfo の差分情報。
 */
public interface DomainMemberRelationshipDiffInfo extends DimensionRelationshipDiffInfo {
  public DomainMemberRelationshipEx getFirstDomainMemberRelationship();
  public DomainMemberRelationshipEx getSecondDomainMemberRelationship();
  public boolean isTargetRoleModified();
  public boolean isUsableModified();
}
