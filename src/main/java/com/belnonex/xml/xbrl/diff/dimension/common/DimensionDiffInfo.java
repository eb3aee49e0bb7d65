/*
 * Extends DiffInfo with one accessor that leads from any dimension diff node to its
 * DimensionRootDiffInfo.
 */
package com.belnonex.xml.xbrl.diff.dimension.common;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;

/**
 * DimensionDiffInfo の差分情報。
 */
public interface DimensionDiffInfo extends DiffInfo {
  public DimensionRootDiffInfo getDimensionRootDiffInfo();
}
