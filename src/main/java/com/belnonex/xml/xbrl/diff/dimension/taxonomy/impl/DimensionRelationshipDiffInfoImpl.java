/*
 * Compares one dimensional relationship taken from two taxonomy versions and records whether its
 * user-defined attributes, arcrole or extended link role changed. Each check runs once, and its
 * result is cached in a Boolean field that stays null until first use. Subclasses add their own
 * checks and fold this class's isModified into theirs. Two hook methods enter the relationship,
 * its parent and its child into the shared DiffInfoMap, so that lookups on any of those objects
 * find this diff, and pair the first-side objects with the second-side ones as equivalents.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoMap;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.dimension.common.impl.DimensionDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.DimensionDiffUtils;

public abstract class DimensionRelationshipDiffInfoImpl
    extends DimensionDiffInfoImpl
    implements DimensionRelationshipDiffInfo {
  public DimensionRelationshipDiffInfoImpl(
      DimensionalTaxonomyDiffInfo dimensionalTaxonomyDiffInfo,
      DiffInfo parentDiffInfo,
      Object first,
      Object second,
      InnerInformation inInfo,
      DiffOption option) {
    super(dimensionalTaxonomyDiffInfo, parentDiffInfo, first, second, inInfo,
          option);
    // Running all three checks here fills their caches while construction is under way, so later
    // calls to isModified only read stored results.
    isUserAttrListModified();
    isArcroleModified();
    isXLinkRoleModified();
  }

  public DimensionRelationshipEx getFirstRelationship() {
    return (DimensionRelationshipEx)getFirstObject();
  }

  public DimensionRelationshipEx getSecondRelationship() {
    return (DimensionRelationshipEx)getSecondObject();
  }

  /**
   * Each side that is present registers its wrapped original relationship, its parent and its
   * child under this diff. A null side, such as a relationship that exists in only one version, is
   * skipped, so only the objects of the side that exists point here.
   */
  protected void makeDiffInfoMap_sub() {
    super.makeDiffInfoMap_sub();
    DimensionRelationshipEx xpr1 = getFirstRelationship();
    DimensionRelationshipEx xpr2 = getSecondRelationship();
    DiffInfoMap map = m_inInfo.getDiffInfoMap();
    if (xpr1 != null) {
      map.putDiffInfo(xpr1.getOriginalRelationship(), this);
      map.putDiffInfo(xpr1.getParent(), this);
      map.putDiffInfo(xpr1.getChild(), this);
    }
    if (xpr2 != null) {
      map.putDiffInfo(xpr2.getOriginalRelationship(), this);
      map.putDiffInfo(xpr2.getParent(), this);
      map.putDiffInfo(xpr2.getChild(), this);
    }
  }

  /**
   * Pairs each first-side object with its second-side counterpart: relationship with relationship,
   * parent with parent and child with child. Both relationships are read without a null check, so
   * this expects a relationship on both sides.
   */
  protected void registEquivalentMap_sub() {
    super.registEquivalentMap_sub();
    DimensionRelationshipEx xpr1 = getFirstRelationship();
    DimensionRelationshipEx xpr2 = getSecondRelationship();
    DiffInfoMap map = m_inInfo.getDiffInfoMap();
    map.registEquivalent(xpr1.getOriginalRelationship(),
                         xpr2.getOriginalRelationship());
    map.registEquivalent(xpr1.getParent(), xpr2.getParent());
    map.registEquivalent(xpr1.getChild(), xpr2.getChild());
  }

  private Boolean modified;
  /**
   * The result is the OR of the three checks in order, so evaluation stops at the first that
   * reports a change. It is cached in a field private to this class, separate from any subclass's
   * own cache.
   */
  protected boolean isModified() {
    if (modified == null) {
      modified = isUserAttrListModified() || isArcroleModified() ||
                 isXLinkRoleModified();
    }
    return modified.booleanValue();
  }

  private Boolean userAttrListModified;
  public boolean isUserAttrListModified() {
    if (userAttrListModified == null) {
      DimensionRelationshipEx xpr1 = getFirstRelationship();
      DimensionRelationshipEx xpr2 = getSecondRelationship();
      // Attribute lists are compared only when the option allows user attributes on arcs and
      // isTargetClass accepts the pair; otherwise the answer is fixed at false.
      if (m_option.isProcUserAttrsOfArcEnabled() &&
          isTargetClass(xpr1, xpr2)) {
        userAttrListModified = Boolean.valueOf(!
            DimensionDiffUtils.s_equals(xpr1.getUserAttrList(),
                                        xpr2.getUserAttrList(), m_inInfo,
                                        m_option));
      }
      else {
        userAttrListModified = Boolean.FALSE;
      }
    }
    return userAttrListModified.booleanValue();
  }

  private Boolean arcroleModified;
  public boolean isArcroleModified() {
    if (arcroleModified == null) {
      DimensionRelationshipEx xpr1 = getFirstRelationship();
      DimensionRelationshipEx xpr2 = getSecondRelationship();
      if (isTargetClass(xpr1, xpr2)) {
        String arcrole1 = xpr1.getArcrole();
        String arcrole2 = xpr2.getArcrole();
        // The first arcrole is translated into the second taxonomy's URI through the arcrole map
        // before the comparison, so a mere rename of the URI does not count as a change. For
        // example, if the map sends A1 to A2 and the second side's arcrole is A2, the result is
        // false.
        arcroleModified = Boolean.valueOf(!
            DiffUtils.equals(m_inInfo.getArcroleMap().
                             getSecondURI(arcrole1), arcrole2));
      }
      else {
        arcroleModified = Boolean.FALSE;
      }
    }
    return arcroleModified.booleanValue();
  }

  private Boolean xLinkRoleModified;
  public boolean isXLinkRoleModified() {
    if (xLinkRoleModified == null) {
      DimensionRelationshipEx xpr1 = getFirstRelationship();
      DimensionRelationshipEx xpr2 = getSecondRelationship();
      if (isTargetClass(xpr1, xpr2)) {
        String xLinkRole1 = xpr1.getXLinkRole();
        String xLinkRole2 = xpr2.getXLinkRole();
        // Uses the same translate-then-compare approach as the arcrole check, through the extended
        // link role map instead.
        xLinkRoleModified = Boolean.valueOf(!
            DiffUtils.equals(m_inInfo.getXLinkRoleMap().
                            getSecondURI(xLinkRole1), xLinkRole2));
      }
      else {
        xLinkRoleModified = Boolean.FALSE;
      }
    }
    return xLinkRoleModified.booleanValue();
  }
}
