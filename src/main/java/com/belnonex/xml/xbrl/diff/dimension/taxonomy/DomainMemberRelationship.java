/*
 * Describes a domain-member relationship on its own: its domain and member, target role, usable
 * flag, arcrole, extended link role and user attributes. It carries no first or second side.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy;

import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

/**
 * DomainMemberRelationship.
 */
public interface DomainMemberRelationship {
  public DomainMember getDomain();
  public DomainMember getMember();
  public String getTargetRole();
  public UserAttrList getUserAttrList();
  public boolean isUsable();
  public String getArcrole();
  public String getXLinkRole();
}
