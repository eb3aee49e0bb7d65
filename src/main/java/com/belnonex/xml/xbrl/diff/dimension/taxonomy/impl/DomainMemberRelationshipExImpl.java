package com.belnonex.xml.xbrl.diff.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DomainMemberRelationship;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DomainMemberRelationshipEx;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

/**
 * Pairs a domain-member relationship with an extended link role. Equality and hash depend on both.
 */
public class DomainMemberRelationshipExImpl
    implements DomainMemberRelationshipEx {

  private final String xLinkRole;
  private final DomainMemberRelationship domainMemberRelationship;
  private final int hash;
  /**
   * コンストラクタ
   * @param xLinkRole xlinkRole
   * @param domainMemberRelationship domain-member 関係
   */
  public DomainMemberRelationshipExImpl(String xLinkRole,
                                    DomainMemberRelationship
                                    domainMemberRelationship) {
    this.xLinkRole = xLinkRole;
    this.domainMemberRelationship = domainMemberRelationship;
    // The hash is seeded with the hash of the interface Class. The role and relationship hashes
    // are then added. Both fields are final, so the value
    // is computed only once.
    int hash = DomainMemberRelationshipEx.class.
      hashCode();
    if (getXLinkRole() != null) {
      hash += getXLinkRole().hashCode();
    }
    if (getDomainMemberRelationship() != null) {
      hash += getDomainMemberRelationship().hashCode();
    }
    this.hash = hash;
  }


  public Object getOriginalRelationship() {
    return domainMemberRelationship;
  }

  /**
   * Parent, child and attribute getters require a non-null relationship.
   */
  public Object getParent() {
    return domainMemberRelationship.getDomain();
  }

  public Object getChild() {
    return domainMemberRelationship.getMember();
  }

  public String getParentName()
  {
    return "Domain";
  }

  public String getChildName()
  {
    return "Member";
  }

  /**
   * 含んでいる {@link DomainMemberRelationship} を返す。
   * @return {@link DomainMemberRelationship}
   */
  public DomainMemberRelationship getDomainMemberRelationship() {
    return domainMemberRelationship;
  }

  /**
   * TargetRole を返す。
   * @return TargetRole
   */
  public String getTargetRole() {
    return domainMemberRelationship.getTargetRole();
  }

  /**
   * User-defined attribute のリストを返す。
   * @return {@link UserAttrList}
   */
  public UserAttrList getUserAttrList() {
    return domainMemberRelationship.getUserAttrList();
  }

  /**
   * Usable 属性の値を返す。
   * @return Usable 属性の値
   */
  public boolean isUsable() {
    return domainMemberRelationship.isUsable();
  }

  /**
   * arcrole を返す。
   * @return arcrole
   */
  public String getArcrole() {
    return domainMemberRelationship.getArcrole();
  }

  public String getXLinkRole()
  {
    return xLinkRole;
  }


  /**
   * Any DomainMemberRelationshipEx with an equal role (nulls allowed) and an equal relationship is
   * equal. The other's relationship must be non-null. Other objects fall back to identity.
   */
  public boolean equals(Object obj) {
    if (obj instanceof DomainMemberRelationshipEx) {
      DomainMemberRelationshipEx other = (DomainMemberRelationshipEx) obj;
      return DiffUtils.equals(other.getXLinkRole(), xLinkRole) &&
             other.getDomainMemberRelationship().equals(domainMemberRelationship);
    }
    return super.equals(obj);
  }

  public int hashCode() {
    return hash;
  }
}
