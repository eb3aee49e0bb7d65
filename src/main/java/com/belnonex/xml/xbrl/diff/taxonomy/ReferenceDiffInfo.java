/*
 * Extends the resource comparison for references with a value-modified flag and a DiffInfoList of
 * differences among its parts.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.ResourceDiffInfo;

/**
 * ReferenceDiffInfo の差分情報。
 */
public interface ReferenceDiffInfo extends ResourceDiffInfo {
  public boolean isValueModified();
  public DiffInfoList getPartDiffInfoList();
}
