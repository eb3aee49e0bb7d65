/*
 * Extends XBRLDiffInfo for a derived type. It exposes both DerivedType values, flags for a changed
 * name and a changed base, and a DiffInfoList of differences in user attributes.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;

/**
 * DerivedTypeDiffInfo の差分情報。
 */
public interface DerivedTypeDiffInfo extends XBRLDiffInfo {
  public DerivedType getFirstDerivedType();
  public DerivedType getSecondDerivedType();
  public boolean isNameModified();
  public boolean isBaseModified();
  public DiffInfoList getUserAttrDiffInfoList();
}
