/*
 * Adds a single value-modified flag to the resource comparison for labels.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

import com.belnonex.xml.xbrl.diff.common.ResourceDiffInfo;

/**
 * LabelDiffInfo の差分情報。
 */
public interface LabelDiffInfo extends ResourceDiffInfo {
  public boolean isValueModified();
}
