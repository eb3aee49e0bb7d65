/*
 * Root of a taxonomy-set comparison: it holds both taxonomy sets and gives schema differences,
 * linkbase differences selected by a short type code, and the separate comparison of the
 * dimensional taxonomy.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * TaxonomySetDiffInfo の差分情報。
 */
public interface TaxonomySetDiffInfo extends XBRLRootDiffInfo {
  public TaxonomySet getFirstTaxonomySet();
  public TaxonomySet getSecondTaxonomySet();
  public DiffInfoList getXMLSchemaDiffInfoList();
  public DiffInfoList getLinkbaseDiffInfoList(short type);
  public DimensionalTaxonomyDiffInfo getDimensionalTaxonomyDiffInfo();
}
