/*
 * Extends the derived-type comparison with a nested simple-type comparison and a DiffInfoList of
 * the type's facet differences.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;

/**
 * SimpleTypeDiffInfo の差分情報。
 */
public interface SimpleTypeDiffInfo extends DerivedTypeDiffInfo {
  public SimpleTypeDiffInfo getSimpleTypeDiffInfo();
  public DiffInfoList getFacetDiffInfoList();
}
