/*
 * A dimension diff node that holds one extended link role string for each side, first and second.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy;

import com.belnonex.xml.xbrl.diff.dimension.common.DimensionDiffInfo;

/**
 * DimensionXLinkRoleDiffInfo の差分情報。
 */
public interface DimensionXLinkRoleDiffInfo extends DimensionDiffInfo {
  public String getFirstXLinkRole();
  public String getSecondXLinkRole();
}
