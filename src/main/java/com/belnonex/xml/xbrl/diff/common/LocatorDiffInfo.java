/*
 * Declares the diff of two locators: a locator type code, flags for id, title, role and label, and
 * title diffs.
 */
package com.belnonex.xml.xbrl.diff.common;

/**
 * LocatorDiffInfo の差分情報。
 */
public interface LocatorDiffInfo extends XBRLDiffInfo {
  public short getLocatorType();
  public boolean isIdModified();
  public boolean isTitleModified();
  public boolean isRoleModified();
  public boolean isLabelModified();
  public DiffInfoList getTitleDiffInfoList();
}
