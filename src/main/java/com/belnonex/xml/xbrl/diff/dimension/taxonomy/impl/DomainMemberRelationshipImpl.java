/*
 * Holds a domain and member pair as a value object. The arc attributes (target role, user
 * attributes, usable, arcrole, link role) are all read from the member. The hash is computed once
 * in the constructor, and equality compares the domain and member.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DomainMemberRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

public class DomainMemberRelationshipImpl
    implements DomainMemberRelationship {
  private final DomainMember domain;
  private final DomainMember member;
  private final int hash;
  public DomainMemberRelationshipImpl(DomainMember domain,
                                      DomainMember member) {
    this.domain = domain;
    this.member = member;
    // The class's hash is the starting value; the hash of each non-null end is added to it.
    // Because addition is commutative, swapping the domain and member gives the same hash, and
    // only equals tells the two apart.
    int hash = DomainMemberRelationship.class.
      hashCode();
    if (getDomain() != null) {
      hash += getDomain().hashCode();
    }
    if (getMember() != null) {
      hash += getMember().hashCode();
    }
    this.hash = hash;
  }

  public DomainMember getDomain() {
    return domain;
  }

  public DomainMember getMember() {
    return member;
  }

  /**
   * The member object carries the arc's attributes, so each of these getters reads from the member
   * and never from the domain.
   */
  public String getTargetRole() {
    return member.getTargetRole();
  }

  public UserAttrList getUserAttrList() {
    return member.getUserAttrList();
  }

  public boolean isUsable() {
    return member.isUsable();
  }

  public String getArcrole() {
    return member.getArcrole();
  }

  public String getXLinkRole() {
    return member.getXLinkRole();
  }

  /**
   * Two instances are equal when both the domain and the member are equal. Any other type falls
   * back to Object identity.
   */
  public boolean equals(Object obj) {
    if (obj instanceof DomainMemberRelationship) {
      DomainMemberRelationship other = (DomainMemberRelationship)obj;
      return other.getDomain().equals(domain) &&
                       other.getMember().equals(member);
    }
    return super.equals(obj);
  }

  public int hashCode() {
    return hash;
  }
}
