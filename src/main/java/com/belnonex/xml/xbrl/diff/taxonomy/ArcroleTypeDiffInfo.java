/*
 * Extends XBRLDiffInfo with flags for a changed arcrole URI and a changed id, plus a DiffInfoList
 * of usedOn entries.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;

/**
 * ArcroleTypeDiffInfo の差分情報。
 */
public interface ArcroleTypeDiffInfo extends XBRLDiffInfo {
  public boolean isArcroleURIModified();
  public boolean isIdModified();
  public DiffInfoList getUsedOnDiffInfoList();
}
