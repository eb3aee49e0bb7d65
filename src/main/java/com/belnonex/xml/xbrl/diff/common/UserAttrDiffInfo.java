/*
 * Declares the diff of two user attributes: both attributes and flags for a changed name or value.
 */
package com.belnonex.xml.xbrl.diff.common;

/**
 * UserAttrDiffInfo の差分情報。
 */
public interface UserAttrDiffInfo extends XBRLDiffInfo {
  public UserAttr getFirstUserAttr();
  public UserAttr getSecondUserAttr();
  public boolean isNameModified();
  public boolean isValueModified();
}
