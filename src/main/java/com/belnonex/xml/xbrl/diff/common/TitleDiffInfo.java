/*
 * Declares the diff of two titles, flagging a changed name, language or value.
 */
package com.belnonex.xml.xbrl.diff.common;

/**
 * TitleDiffInfo の差分情報。
 */
public interface TitleDiffInfo extends XBRLDiffInfo {
  public boolean isNameModified();
  public boolean isLanguageModified();
  public boolean isValueModified();
}
