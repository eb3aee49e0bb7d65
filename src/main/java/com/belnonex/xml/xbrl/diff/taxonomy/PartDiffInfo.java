/*
 * Reports whether a compared reference part's name or its value was modified.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;

/**
 * PartDiffInfo の差分情報。
 */
public interface PartDiffInfo extends XBRLDiffInfo {
  public boolean isNameModified();
  public boolean isValueModified();
}
