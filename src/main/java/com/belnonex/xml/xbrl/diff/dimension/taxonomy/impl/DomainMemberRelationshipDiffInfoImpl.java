/*
 * Extends the generic relationship comparison with two checks that apply only to domain-member
 * arcs: target role and the usable flag. The superclass constructor first runs the arcrole, link
 * role and user-attribute checks, and then this constructor fills the two new caches. isModified
 * combines the inherited result with the two new ones.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DomainMemberRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DomainMemberRelationshipEx;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;

public class DomainMemberRelationshipDiffInfoImpl
    extends DimensionRelationshipDiffInfoImpl
    implements DomainMemberRelationshipDiffInfo {
  public DomainMemberRelationshipDiffInfoImpl(
      DimensionalTaxonomyDiffInfo dimensionalTaxonomyDiffInfo,
      DiffInfo parentDiffInfo,
      DomainMemberRelationshipEx first,
      DomainMemberRelationshipEx second,
      InnerInformation inInfo,
      DiffOption option) {
    super(dimensionalTaxonomyDiffInfo, parentDiffInfo, first, second, inInfo,
          option);
    // Called after super(...) so that all five check caches are filled by the end of construction.
    isTargetRoleModified();
    isUsableModified();
  }

  public DomainMemberRelationshipEx getFirstDomainMemberRelationship() {
    return (DomainMemberRelationshipEx)getFirstObject();
  }

  public DomainMemberRelationshipEx getSecondDomainMemberRelationship() {
    return (DomainMemberRelationshipEx)getSecondObject();
  }

  private Boolean modified;
  protected boolean isModified() {
    if (modified == null) {
      // The superclass result is read through super.isModified, whose cache is separate from this
      // class's own modified field.
      modified = super.isModified() || isTargetRoleModified() ||
                 isUsableModified();
    }
    return modified.booleanValue();
  }

  private Boolean targetRoleModified;
  public boolean isTargetRoleModified() {
    if (targetRoleModified == null) {
      DomainMemberRelationshipEx xpr1 = getFirstDomainMemberRelationship();
      DomainMemberRelationshipEx xpr2 = getSecondDomainMemberRelationship();
      // Target roles are compared only when the target-role option is on. The first one is
      // translated through the extended link role map before the comparison, as the link role
      // check does.
      if (m_option.isProcTargetRoleEnabled() &&
          isTargetClass(xpr1, xpr2)) {
        String targetRole1 = xpr1.getTargetRole();
        String targetRole2 = xpr2.getTargetRole();
        targetRoleModified = Boolean.valueOf(!
            DiffUtils.equals(m_inInfo.getXLinkRoleMap().
                             getSecondURI(targetRole1), targetRole2));
      }
      else {
        targetRoleModified = Boolean.FALSE;
      }
    }
    return targetRoleModified.booleanValue();
  }

  private Boolean usableModified;
  public boolean isUsableModified() {
    if (usableModified == null) {
      DomainMemberRelationshipEx xpr1 = getFirstDomainMemberRelationship();
      DomainMemberRelationshipEx xpr2 = getSecondDomainMemberRelationship();
      if (isTargetClass(xpr1, xpr2)) {
        // A flip in either direction, true to false or false to true, counts as a change.
        usableModified = xpr1.isUsable() == xpr2.isUsable() ? Boolean.FALSE :
            Boolean.TRUE;
      }
      else {
        usableModified = Boolean.FALSE;
      }
    }
    return usableModified.booleanValue();
  }
}
