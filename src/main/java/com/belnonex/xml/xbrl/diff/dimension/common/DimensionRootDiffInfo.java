package com.belnonex.xml.xbrl.diff.dimension.common;

import com.belnonex.xml.xbrl.diff.common.RootDiffInfo;

/**
 * DimensionRootDiffInfo の差分情報。
 */
public interface DimensionRootDiffInfo extends DimensionDiffInfo, RootDiffInfo {
}
