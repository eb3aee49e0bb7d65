/*
 * Declares the diff of two sets of simple link properties, with one flag each for language, title,
 * role, arcrole, show and actuate.
 */
package com.belnonex.xml.xbrl.diff.common;

/**
 * SimpleLinkPropsDiffInfo の差分情報。
 */
public interface SimpleLinkPropsDiffInfo extends XBRLDiffInfo {
  public boolean isLanguageModified();
  public boolean isTitleModified();
  public boolean isRoleModified();
  public boolean isArcroleModified();
  public boolean isShowModified();
  public boolean isActuateModified();
}
