/*
 * Extends XBRLDiffInfo for a pair of attribute declarations. Two accessors return the AttrDecl on
 * each side, eight boolean methods each flag a change to one property, and a SimpleTypeDiffInfo
 * carries the differences of the nested type.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

/**
 * AttrDeclDiffInfo の差分情報。
 */
public interface AttrDeclDiffInfo extends XBRLDiffInfo {
  public AttrDecl getFirstAttrDecl();
  public AttrDecl getSecondAttrDecl();
  public boolean isIdModified();
  public boolean isNameModified();
  public boolean isDefaultModified();
  public boolean isFixedModified();
  public boolean isFormModified();
  public boolean isRefModified();
  public boolean isTypeModified();
  public boolean isUseModified();
  public SimpleTypeDiffInfo getSimpleTypeDiffInfo();
}
