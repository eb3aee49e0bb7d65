/*
 * Reports only whether the value of a compared usedOn entry was modified.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;

/**
 * UsedOnDiffInfo の差分情報。
 */
public interface UsedOnDiffInfo extends XBRLDiffInfo {
  public boolean isValueModified();
}
