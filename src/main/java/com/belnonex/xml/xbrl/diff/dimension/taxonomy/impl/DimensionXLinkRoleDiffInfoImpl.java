/*
 * Gathers, for one pair of extended link roles (first and second version), the relationship diffs
 * that belong to that role in five kinds: has-hypercube, hypercube-dimension, dimension-domain,
 * dimension-default and domain-member. The five lists are built together by filtering the
 * taxonomy-wide lists held by DimensionalTaxonomyDiffInfoImpl, and the constructor fills them at
 * once. A relationship that exists on only one side gets the missing role inferred through the
 * extended link role map, so that added and deleted arcs still land under the right role pair. The
 * role diff counts as modified when any of its five lists is non-empty.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoListImpl;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.dimension.common.impl.DimensionDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionXLinkRoleDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DimensionXLinkRoleDiffInfoImpl
    extends DimensionDiffInfoImpl
    implements DimensionXLinkRoleDiffInfo {
  public DimensionXLinkRoleDiffInfoImpl(
      DimensionalTaxonomyDiffInfoImpl dimensionalTaxonomyDiffInfo,
      DiffInfo parentDiffInfo,
      String first,
      String second,
      InnerInformation inInfo,
      DiffOption option) {
    super(dimensionalTaxonomyDiffInfo, parentDiffInfo, first, second, inInfo,
          option);
    // Fills all five lists at construction, so the getters after this return cached lists.
    initLists();
  }

  private void initLists() {
    getHasHypercubeRelationshipDiffInfoList();
    getHypercubeDimensionRelationshipDiffInfoList();
    getDimensionDomainRelationshipDiffInfoList();
    getDimensionDefaultRelationshipDiffInfoList();
    getDomainMemberRelationshipDiffInfoList();
  }


  /**
   * Role-level groupings are kept out of both the diff info map and the equivalent map; only the
   * relationship diffs they group are entered there.
   */
  protected boolean isRegistedToDiffInfoMap() {
    return false;
  }

  protected boolean isRegistedToEquivalentMap() {
    return false;
  }

  private Boolean modified;
  protected boolean isModified() {
    if (modified == null) {
      modified = computeModified() ? Boolean.TRUE : Boolean.FALSE;
    }
    return modified.booleanValue();
  }

  /**
   * A role diff counts as modified as soon as any one of its five filtered lists holds an entry.
   */
  private boolean computeModified() {
    initLists();
    return getHasHypercubeRelationshipDiffInfoList().size() > 0 ||
           getHypercubeDimensionRelationshipDiffInfoList().size() > 0 ||
           getDimensionDomainRelationshipDiffInfoList().size() > 0 ||
           getDimensionDefaultRelationshipDiffInfoList().size() > 0 ||
           getDomainMemberRelationshipDiffInfoList().size() > 0;
  }

  public String getFirstXLinkRole() {
    return (String)getFirstObject();
  }

  public String getSecondXLinkRole() {
    return (String)getSecondObject();
  }

  private DiffInfoList hasHypercubeRelationshipDiffInfoList;
  /**
   * Each getter calls fillLists when its own list is null, and that call rebuilds and assigns all
   * five lists at once.
   */
  public DiffInfoList getHasHypercubeRelationshipDiffInfoList() {
    if (hasHypercubeRelationshipDiffInfoList == null) {
      fillLists();
    }
    return hasHypercubeRelationshipDiffInfoList;
  }

  private DiffInfoList hypercubeDimensionRelationshipDiffInfoList;
  public DiffInfoList getHypercubeDimensionRelationshipDiffInfoList() {
    if (hypercubeDimensionRelationshipDiffInfoList == null) {
      fillLists();
    }
    return hypercubeDimensionRelationshipDiffInfoList;
  }

  private DiffInfoList dimensionDomainRelationshipDiffInfoList;
  public DiffInfoList getDimensionDomainRelationshipDiffInfoList() {
    if (dimensionDomainRelationshipDiffInfoList == null) {
      fillLists();
    }
    return dimensionDomainRelationshipDiffInfoList;
  }

  private DiffInfoList dimensionDefaultRelationshipDiffInfoList;
  public DiffInfoList getDimensionDefaultRelationshipDiffInfoList() {
    if (dimensionDefaultRelationshipDiffInfoList == null) {
      fillLists();
    }
    return dimensionDefaultRelationshipDiffInfoList;
  }

  private DiffInfoList domainMemberRelationshipDiffInfoList;
  public DiffInfoList getDomainMemberRelationshipDiffInfoList() {
    if (domainMemberRelationshipDiffInfoList == null) {
      fillLists();
    }
    return domainMemberRelationshipDiffInfoList;
  }

  private Set firstXLinkRoles;
  private Set secondXLinkRoles;
  /**
   * Each role set holds at most the one role this diff was built for, and stays empty when that
   * role is null. The sets are built only once, even if fillLists runs again.
   */
  private void fillLists() {
    if (firstXLinkRoles == null) {
      firstXLinkRoles = new HashSet();
      if (getFirstXLinkRole() != null) {
        firstXLinkRoles.add(getFirstXLinkRole());
      }
    }
    if (secondXLinkRoles == null) {
      secondXLinkRoles = new HashSet();
      if (getSecondXLinkRole() != null) {
        secondXLinkRoles.add(getSecondXLinkRole());
      }
    }
    // The downcast expects the taxonomy diff to be the DimensionalTaxonomyDiffInfoImpl that the
    // constructor's parameter type requires.
    DimensionalTaxonomyDiffInfo diffInfo = getDimensionalTaxonomyDiffInfo();
    hasHypercubeRelationshipDiffInfoList = filterByXLinkRoles(((
        DimensionalTaxonomyDiffInfoImpl)diffInfo).
        getHasHypercubeRelationshipDiffInfoList_int());
    hypercubeDimensionRelationshipDiffInfoList = filterByXLinkRoles(((
        DimensionalTaxonomyDiffInfoImpl)diffInfo).
        getHypercubeDimensionRelationshipDiffInfoList_int());
    dimensionDomainRelationshipDiffInfoList = filterByXLinkRoles(((
        DimensionalTaxonomyDiffInfoImpl)diffInfo).
        getDimensionDomainRelationshipDiffInfoList_int());
    dimensionDefaultRelationshipDiffInfoList = filterByXLinkRoles(((
        DimensionalTaxonomyDiffInfoImpl)diffInfo).
        getDimensionDefaultRelationshipDiffInfoList_int());
    domainMemberRelationshipDiffInfoList = filterByXLinkRoles(((
        DimensionalTaxonomyDiffInfoImpl)diffInfo).
        getDomainMemberRelationshipDiffInfoList_int());
  }

  /**
   * Builds a new list and keeps each relationship diff whose two roles, after inference, match
   * this diff's pair. The order of the source list is kept.
   */
  private DiffInfoList filterByXLinkRoles(DiffInfoList diffInfoList) {
    DiffInfoListImpl list = new DiffInfoListImpl();
    int size = diffInfoList.size();
    for (int i = 0; i < size; i++) {
      DimensionRelationshipDiffInfo r = (DimensionRelationshipDiffInfo)
          diffInfoList.get(i);
      DimensionRelationshipEx firstR = r.getFirstRelationship();
      DimensionRelationshipEx secondR = r.getSecondRelationship();
      String firstXLinkRole = firstR != null ? firstR.getXLinkRole() : null;
      String secondXLinkRole = secondR != null ? secondR.getXLinkRole() : null;
      // Only one side is filled in. For an added arc the first-side role is found by a reverse
      // search of the map. For a deleted arc the second-side role comes from mapping the
      // first-side role forward.
      if (firstXLinkRole == null && secondXLinkRole != null) {
        // secondRole is added.
        // 補正する。
        firstXLinkRole = findFirstXLinkRole(secondXLinkRole);
      }
      else if (secondXLinkRole == null && firstXLinkRole != null) {
        // firstRole is deleted.
        // 補正する。
        secondXLinkRole = mapToSecondXLinkRole(firstXLinkRole);
      }
      // The == test matches a null role against a null role, while the set lookup matches equal
      // strings. Example: this diff pairs R1 with R2, and a deleted arc has first role R1; if the
      // map sends R1 to R2, the inferred second role is R2 and the arc is kept.
      boolean isXLinkRoleSame = (firstXLinkRole == this.getFirstXLinkRole() ||
                                 firstXLinkRoles.contains(firstXLinkRole)) &&
                                (secondXLinkRole == this.getSecondXLinkRole() ||
                                 secondXLinkRoles.contains(secondXLinkRole));
      if (isXLinkRoleSame) {
        list.add(r);
      }
    }
    return list;
  }

  /**
   * Scans the map's first-side URIs linearly and returns the first one, in iterator order, that
   * maps to the given second role. When nothing matches, it falls back to the second role itself.
   */
  private String findFirstXLinkRole(String secondXLinkRole) {
    URIMap uriMap = m_inInfo.getXLinkRoleMap();
    for (Iterator it = uriMap.getFirstURIs(); it.hasNext(); ) {
      String uri = (String)it.next();
      if (DiffUtils.equals(secondXLinkRole, uriMap.getSecondURI(uri))) {
        return uri;
      }
    }
    return secondXLinkRole;
  }

  private String mapToSecondXLinkRole(String firstXLinkRole) {
    URIMap uriMap = m_inInfo.getXLinkRoleMap();
    return uriMap.getSecondURI(firstXLinkRole);
  }
}
