/*
 * The root of the dimensional taxonomy diff. It holds both DimensionalTaxonomy objects and the
 * TaxonomySetDiffInfo. It also keeps one DiffInfoList for each relationship kind, so the
 * relationship diffs are reached from here by kind, not through a single combined list.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.dimension.common.DimensionRootDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;

/**
 * DimensionalTaxonomyDiffInfo の差分情報。
 */
public interface DimensionalTaxonomyDiffInfo extends DimensionRootDiffInfo {
  public DimensionalTaxonomy getFirstDimensionalTaxonomy();
  public DimensionalTaxonomy getSecondDimensionalTaxonomy();
  public TaxonomySetDiffInfo getTaxonomySetDiffInfo();
  /**
   * There are five lists, each named after one of the five relationship DiffInfo interfaces in
   * this package, and all share the _int suffix.
   */
  public DiffInfoList getHasHypercubeRelationshipDiffInfoList_int();
  public DiffInfoList getHypercubeDimensionRelationshipDiffInfoList_int();
  public DiffInfoList getDimensionDomainRelationshipDiffInfoList_int();
  public DiffInfoList getDimensionDefaultRelationshipDiffInfoList_int();
  public DiffInfoList getDomainMemberRelationshipDiffInfoList_int();
}
